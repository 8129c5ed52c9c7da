package net.sf.synomex.service.swing.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * FileFilter implementation for XML files
 * 
 */
public class XMLFileFilter extends FileFilter {

    /**
     * returns the default XML suffix
     * 
     * @return the default .xml suffix
     */
    public static String getSuffix() {
        // Kept lowercase with its leading dot because accept compares against a lowercased name,
        // so "toxml" is rejected.
        return ".xml";
    }

    /**
     * Returns true if the file has the default XML suffix
     * 
     * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
     */
    public boolean accept(File pathname) {
        // Lowercasing first makes "Scene.XML" match.
        return pathname.getName().toLowerCase().endsWith(getSuffix());
    }

    /**
     * Returns the description of this file filter
     * 
     * @see javax.swing.filechooser.FileFilter#getDescription()
     */
    public String getDescription() {
        return "XML file";
    }

}
