/*
 * Installs SolvaVik's pages into a Javadoc output directory. It first reads the page title from
 * the existing index.html, then moves that file to index_original.html. Next it writes three HTML
 * pages from classpath resources under html/, and finally puts the saved title into the first
 * ${title} placeholder of the new index.html. The steps in install must run in that order: the
 * title has to be read before the rename, and the placeholder only exists after extraction. main
 * takes the directory as its first argument and exits with status 1 when the argument is missing
 * or an IOException occurs.
 */
package org.solvavik;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SolvaVik installer
 */
public class FilterInstaller {

	/**
	 * args[0] : doc directory path
	 */
	public static void main(String[] args) {
		if (args.length == 0) {
			System.err.println("Please specify doc directory");
			System.exit(1);
		}


		File docDir = new File(args[0]);
		// Only existence is tested, so a path that is not a directory gets through here and then
		// fails in extractTitle with FileNotFoundException for index.html.
		if (!docDir.exists()) {
			throw new IllegalArgumentException(docDir + " doesn't exist or is not a directory");
		}
		
		System.out.println("Installing SolvaVik to Javadoc at " + docDir);
		
		FilterInstaller fi = new FilterInstaller();
		try {
			fi.install(docDir);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}

		System.out.println("SolvaVik installed");		
	}
	
	public void install(File docDir) throws IOException {
		// The title is read before copyFiles, because copyFiles moves index.html away and
		// overwrites it.
		String title = extractTitle(docDir);
		copyFiles(docDir);
		replaceTitle(docDir, title);
	}
	
	private String extractTitle(File docDir) throws IOException {
		File indexFile = new File(docDir, "index.html");
		if (!indexFile.exists()) {
			throw new FileNotFoundException("index.html doesn't exist in " + docDir);
		}
		
		BufferedReader reader = new BufferedReader(new FileReader(indexFile));
		StringBuffer sb = new StringBuffer();
		String line;
		// Lines are joined without separators, and reading stops at the first line containing
		// </TITLE>; both tags are found in any case. A title split across lines comes back with
		// its lines run together.
		while ((line = reader.readLine()) != null) {
			sb.append(line);
			if (line.toUpperCase().indexOf("</TITLE>") != -1) {
				break;
			}
		}
		reader.close();

		// Both tags are matched case-insensitively at their first occurrence. For example, with
		// "<title>Foo</title>" the start is 0 + 7 = 7 and the end is 10, which gives "Foo".
		int startIndex = indexOfIgnoreCase(sb, "<TITLE>");
		int endIndex = indexOfIgnoreCase(sb, "</TITLE>");
		if (startIndex == -1 || endIndex == -1) {
			throw new IOException("index.html structure error, <TITLE> element not found");
		}
		startIndex += "<TITLE>".length();
		return sb.substring(startIndex, endIndex);
	}
	
	private static int indexOfIgnoreCase(StringBuffer sb, String tag) {
		// Pattern.quote makes the tag match literally rather than as a regular expression.
		Matcher matcher = Pattern.compile(Pattern.quote(tag), Pattern.CASE_INSENSITIVE).matcher(sb);
		return matcher.find() ? matcher.start() : -1;
	}
	
	private void copyFiles(File docDir) throws IOException {
		File src = new File(docDir, "index.html");
		File dst = new File(docDir, "index_original.html");
		// The moved index_original.html is the marker the uninstaller checks, and the file it
		// restores, so an existing one means SolvaVik is installed and must not be overwritten.
		if (dst.exists()) {
			throw new IOException("SolvaVik is already installed in " + docDir);
		}
		// renameTo reports failure by returning false rather than throwing, so the result is
		// checked here.
		if (!src.renameTo(dst)) {
			throw new IOException("index.html can't be renamed to " + dst);
		}
		// The bundled index.html replaces the moved page and carries the ${title} placeholder
		// filled in later.
		extractFile(docDir, "index.html");
		extractFile(docDir, "solvavik.html");
		extractFile(docDir, "solvavik-about.html");
	}

	private void extractFile(File docDir, String name) throws IOException {
		InputStream is = 
			getClass().getClassLoader().getResourceAsStream("html/" + name);
		if (is == null) {
			throw new FileNotFoundException(name + " is not found");
		}
		BufferedInputStream bis = new BufferedInputStream(is);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int b;
		// The resource is buffered in memory byte by byte and then written in one call, so the
		// file content is copied unchanged.
		while ((b = bis.read()) != -1) {
			bytes.write(b);
		}
		bis.close();
		
		File output = new File(docDir, name);
		// FileOutputStream creates the file or truncates an existing one.
		BufferedOutputStream bos = new BufferedOutputStream (new FileOutputStream(output));
		bos.write(bytes.toByteArray());
		bos.close();
	}
	
	private void replaceTitle(File docDir, String title) throws IOException {
		File indexFile = new File(docDir, "index.html");
		BufferedReader reader = new BufferedReader(new FileReader(indexFile));
		StringBuffer sb = new StringBuffer();
		String line;
		// Lines are rejoined with "\n", so the rewritten file always uses "\n" line endings and
		// ends with a newline.
		while ((line = reader.readLine()) != null) {
			sb.append(line);
			sb.append("\n");
		}
		reader.close();
		
		// Only the first placeholder is replaced. If there is none, the file is left exactly as
		// extracted.
		int pos = sb.indexOf("${title}");
		if (pos == -1) {
			return;
		}
		sb.replace(pos, pos + "${title}".length(), title);
		
		BufferedWriter writer = new BufferedWriter(new FileWriter(indexFile));
		writer.write(sb.toString());
		writer.close();
	}
	
}
