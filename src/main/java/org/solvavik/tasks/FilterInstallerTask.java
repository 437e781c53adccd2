/*
 * Ant task that runs FilterInstaller on the directory given by its docDir attribute. Any
 * IOException is wrapped in a BuildException so that the build fails.
 */
package org.solvavik.tasks;

import java.io.File;
import java.io.IOException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.solvavik.FilterInstaller;

public class FilterInstallerTask extends Task {

    private File docDir;
    
    
    public File getDocDir() {
        return docDir;
    }

    /**
     * Ant calls this setter for the task's docDir attribute.
     */
    public void setDocDir(File docDir) {
        this.docDir = docDir;
    }

    public void execute() throws BuildException {
        // The task stops the build before installing anything if the attribute is missing.
        if (docDir == null) {
            throw new BuildException("docDir must be set.");
        }
        FilterInstaller fi = new FilterInstaller();
        try {
            fi.install(docDir);
        } catch (IOException e) {
            throw new BuildException(e);
        }
        System.out.println("SolvaVik installed");
    }
    
    
}
