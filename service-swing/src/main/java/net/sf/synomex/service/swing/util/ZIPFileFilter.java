package net.sf.synomex.service.swing.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ZIPFileFilter extends FileFilter {

    /**
     * returns the default ZIP suffix
     * 
     * @return the default .zip suffix
     */
    public static String getSuffix() {
        // Lowercase with its leading dot, so "unzip" is rejected.
        return ".zip";
    }

    /**
     * Returns true if the file has the default ZIP suffix
     * 
     * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
     */
    public boolean accept(File pathname) {
        // Matches any case, e.g. "DATA.ZIP". Only the final suffix counts, so "a.zip.part" is
        // rejected.
        return pathname.getName().toLowerCase().endsWith(getSuffix());
    }

    /**
     * Returns the description of this file filter
     * 
     * @see javax.swing.filechooser.FileFilter#getDescription()
     */
    public String getDescription() {
        return "ZIP file";
    }

}
