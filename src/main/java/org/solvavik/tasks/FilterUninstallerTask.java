/*
 * Ant task that runs FilterUninstaller on the directory given by its docDir attribute. Uninstall
 * returns quietly when nothing is installed, so the task prints success in that case too.
 */
package org.solvavik.tasks;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.solvavik.FilterUninstaller;

public class FilterUninstallerTask extends Task {

    private File docDir;
    
    
    public File getDocDir() {
        return docDir;
    }

    public void setDocDir(File docDir) {
        this.docDir = docDir;
    }

    public void execute() throws BuildException {
        // A missing attribute fails the build before any file is touched.
        if (docDir == null) {
            throw new BuildException("docDir must be set.");
        }
        FilterUninstaller fu = new FilterUninstaller();
        fu.uninstall(docDir);
        System.out.println("SolvaVik uninstalled");
    }
    
    
}
