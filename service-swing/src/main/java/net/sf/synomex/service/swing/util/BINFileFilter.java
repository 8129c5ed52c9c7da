package net.sf.synomex.service.swing.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * FileFilter implementation for BIN files.
 * 
 */
public class BINFileFilter extends FileFilter {

    /**
     * returns the default BIN suffix
     * 
     * @return the default BIN suffix
     */
    public static String getSuffix() {
        // Kept lowercase with its leading dot because accept compares it against a lowercased
        // name, so "cabin" is rejected.
        return ".bin";
    }

    /**
     * Returns true if the file has the default BIN suffix
     * 
     * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
     */
    public boolean accept(File pathname) {
        // Case-insensitive, so "DATA.BIN" matches.
        return pathname.getName().toLowerCase().endsWith(getSuffix());
    }

    /**
     * Returns the description of this file filter
     * 
     * @see javax.swing.filechooser.FileFilter#getDescription()
     */
    public String getDescription() {
        return "Binary file";
    }

}
