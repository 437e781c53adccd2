/*
 * Drives FilterInstallerTask and FilterUninstallerTask through real Ant builds. run writes the
 * BUILD text to a fresh file in the temporary folder, sets docdir, parses the file and executes
 * one target. The tests check that install followed by uninstall restores PAGE byte for byte, that
 * both tasks fail with the same message when docdir is missing, and that uninstalling a folder
 * never installed into leaves its index.html alone.
 */
package org.solvavik.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.solvavik.FilterInstallerTest;

public class FilterTasksTest {

    /**
     * The install and uninstall targets take the folder from the docdir property, and the two
     * -nowhere targets leave the attribute out to reach the tasks' missing-docdir check.
     */
    static final String BUILD = "<project>\n"
            + "<taskdef name='install' classname='org.solvavik.tasks.FilterInstallerTask'/>\n"
            + "<taskdef name='uninstall' classname='org.solvavik.tasks.FilterUninstallerTask'/>\n"
            + "<target name='install'><install docdir='${docdir}'/></target>\n"
            + "<target name='uninstall'><uninstall docdir='${docdir}'/></target>\n"
            + "<target name='install-nowhere'><install/></target>\n"
            + "<target name='uninstall-nowhere'><uninstall/></target>\n"
            + "</project>\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private void run(File docDir, String target) throws IOException {
        // Each call makes a new build file, so one test can call run several times without a name
        // clash.
        File buildFile = folder.newFile();
        FilterInstallerTest.write(buildFile, BUILD);
        Project project = new Project();
        // init loads Ant's default task and type definitions, and docdir is set before the targets
        // run so that ${docdir} expands to the temporary folder.
        project.init();
        project.setUserProperty("docdir", docDir.getPath());
        ProjectHelper.configureProject(project, buildFile);
        project.executeTarget(target);
    }

    @Test
    public void installsAndUninstallsWithAnt() throws IOException {
        File docDir = folder.newFolder();
        File index = new File(docDir, "index.html");
        FilterInstallerTest.write(index, FilterInstallerTest.PAGE);
        run(docDir, "install");
        FilterInstallerTest.assertInstalled(docDir);
        run(docDir, "uninstall");
        assertEquals(Arrays.asList("index.html"), Arrays.asList(docDir.list()));
        assertArrayEquals(FilterInstallerTest.PAGE.getBytes("UTF-8"), Files.readAllBytes(index.toPath()));
    }

    @Test
    public void failsWithoutDocdirAndLeavesAnUninstalledFolderAlone() throws IOException {
        File docDir = folder.newFolder();
        // Both tasks must reject a missing docdir with exactly this message, raised as
        // BuildException.
        for (String target : new String[] { "install-nowhere", "uninstall-nowhere" }) {
            try {
                run(docDir, target);
                fail(target + " ran without docdir");
            } catch (BuildException expected) {
                assertEquals("docDir must be set.", expected.getMessage());
            }
        }
        File index = new File(docDir, "index.html");
        FilterInstallerTest.write(index, FilterInstallerTest.PAGE);
        // This folder has no index_original.html, so uninstall must complete without an error and
        // leave PAGE in index.html untouched.
        run(docDir, "uninstall");
        assertEquals(Arrays.asList("index.html"), Arrays.asList(docDir.list()));
        assertArrayEquals(FilterInstallerTest.PAGE.getBytes("UTF-8"), Files.readAllBytes(index.toPath()));
    }
}
