/*
 * Reverses FilterInstaller in a Javadoc directory. If index_original.html exists, it deletes
 * index.html and the two SolvaVik pages, then renames index_original.html back to index.html.
 * Without that file it does nothing.
 */
package org.solvavik;

import java.io.File;

public class FilterUninstaller {

	/**
	 * args[0] : doc directory path
	 */
	public static void main(String[] args) {
		if (args.length == 0) {
			System.err.println("Please specify doc directory");
			System.exit(1);
		}


		File docDir = new File(args[0]);
		if (!docDir.exists()) {
			throw new IllegalArgumentException(docDir + " doesn't exist or is not a directory");
		}
		
		System.out.println("Uninstalling SolvaVik from Javadoc at " + docDir);
		
		FilterUninstaller fu = new FilterUninstaller();
		fu.uninstall(docDir);

		System.out.println("SolvaVik uninstalled");		
	}
	
	public void uninstall(File docDir) {
		File f = new File(docDir, "index_original.html");
		if (!f.exists()) {
			return;
		}
		// Deleting comes first so that index.html is free as the rename target. Results of delete
		// and renameTo are ignored, so failures are not reported.
		eraseFiles(docDir);
		renameFile(docDir);
	}
	
	private void eraseFiles(File docDir) {
		File f = new File(docDir, "index.html");		
		f.delete();
		f = new File(docDir, "solvavik.html");		
		f.delete();
		f = new File(docDir, "solvavik-about.html");		
		f.delete();
	}
	
	private void renameFile(File docDir) {
		File src = new File(docDir, "index_original.html");
		File dst = new File(docDir, "index.html");
		src.renameTo(dst);
	}
	
}
