/*
 * Checks FilterInstaller by installing into a temporary docs folder whose index.html holds a known
 * page, then comparing what is left there with the bundled files under src/main/resources/html.
 * The UTF-8 helpers read and write and the check assertInstalled are public static so that the
 * other test classes can reuse them. The tests cover the command-line entry point, a second
 * install that must fail and leave the folder as it was, title tags in either case, and a page
 * without a title that must fail and leave only index.html.
 */
package org.solvavik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilterInstallerTest {

	/**
	 * Its title, My Docs, is the value assertInstalled expects in place of ${title}, so
	 * assertInstalled only fits a folder that started with this page.
	 */
	public static final String PAGE = "<html>\n<head>\n<title>My Docs</title>\n</head>\n<body>classes</body>\n</html>\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	public static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	public static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	/** Checks what installing into docDir, whose index.html was PAGE, has left there. */
	public static void assertInstalled(File docDir) throws IOException {
		// A relative path resolves against the working directory, so these checks need the tests
		// to run from the project root.
		File bundled = new File("src/main/resources/html");
		assertEquals(PAGE, read(new File(docDir, "index_original.html")));
		assertEquals(read(new File(bundled, "index.html")).replace("${title}", "My Docs"),
				read(new File(docDir, "index.html")));
		for (String name : new String[] { "solvavik.html", "solvavik-about.html" }) {
			// The two extra pages must be copied byte for byte, with no title substitution.
			assertArrayEquals(Files.readAllBytes(new File(bundled, name).toPath()),
					Files.readAllBytes(new File(docDir, name).toPath()));
		}
	}

	@Test
	public void installsFromTheShell() throws IOException {
		File docDir = folder.getRoot();
		write(new File(docDir, "index.html"), PAGE);
		FilterInstaller.main(new String[] { docDir.getPath() });
		assertInstalled(docDir);
		// A second install must throw IOException, and the repeated check proves nothing was
		// overwritten, for example that index_original.html still holds PAGE.
		try {
			new FilterInstaller().install(docDir);
			fail("installed twice");
		} catch (IOException expected) {
			assertInstalled(docDir);
		}
	}

	@Test
	public void takesTheTitleInAnyCaseAndFailsWithoutOne() throws IOException {
		for (String page : new String[] { "<title>Overview</title>", "<TITLE>Overview</TITLE>" }) {
			File docDir = folder.newFolder();
			write(new File(docDir, "index.html"), "<html><head>" + page + "</head></html>\n");
			new FilterInstaller().install(docDir);
			assertTrue(read(new File(docDir, "index.html")).contains("<title>Overview</title>"));
		}
		File docDir = folder.newFolder();
		// The page has only a closing tag and no opening title tag, so install is expected to
		// fail.
		String noTitle = "<html><head></title></head><body>x</body></html>\n";
		write(new File(docDir, "index.html"), noTitle);
		try {
			new FilterInstaller().install(docDir);
			fail("a page without a title was installed into");
		} catch (IOException expected) {
			// The listing holding just index.html shows that no backup or extra page was left
			// behind by the failed install.
			assertEquals(Arrays.asList("index.html"), Arrays.asList(docDir.list()));
			assertEquals(noTitle, read(new File(docDir, "index.html")));
		}
	}
}
