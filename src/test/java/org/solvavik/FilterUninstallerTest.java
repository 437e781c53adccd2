/*
 * Calls FilterUninstaller.main on a folder laid out as after an install, with placeholder
 * contents, and checks that the two extra pages are removed and index_original.html comes back as
 * index.html.
 */
package org.solvavik;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilterUninstallerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void uninstallsFromTheShell() throws IOException {
		File docDir = folder.getRoot();
		FilterInstallerTest.write(new File(docDir, "index_original.html"), "original");
		for (String name : new String[] { "index.html", "solvavik.html", "solvavik-about.html" }) {
			FilterInstallerTest.write(new File(docDir, name), "filter");
		}
		FilterUninstaller.main(new String[] { docDir.getPath() });
		// A sole index.html holding "original" proves that the backup was moved rather than
		// copied.
		assertEquals(Arrays.asList("index.html"), Arrays.asList(docDir.list()));
		assertEquals("original", FilterInstallerTest.read(new File(docDir, "index.html")));
	}
}
