/*
 * One loop checks three file filters against parallel arrays of their suffixes and descriptions,
 * in lower and upper case.
 */
package net.sf.synomex.service.swing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import org.junit.Test;

public class FileFilterTest {

    @Test
    public void eachFilterAcceptsItsSuffixInAnyCaseAndNothingElse() {
        FileFilter[] filters = { new BINFileFilter(), new XMLFileFilter(), new ZIPFileFilter() };
        String[] suffixes = { "bin", "xml", "zip" };
        String[] descriptions = { "Binary file", "XML file", "ZIP file" };
        for (int i = 0; i < filters.length; i++) {
            assertTrue(filters[i].accept(new File("data." + suffixes[i])));
            assertTrue(filters[i].accept(new File("DATA." + suffixes[i].toUpperCase())));
            // A name that ends in the suffix without a dot, such as cabin, must be rejected, and
            // so must one with more after the suffix.
            assertFalse(filters[i].accept(new File("ca" + suffixes[i])));
            assertFalse(filters[i].accept(new File("data." + suffixes[i] + ".part")));
            // (i + 1) % 3 picks the next filter's suffix and wraps from zip back to bin.
            assertFalse(filters[i].accept(new File("data." + suffixes[(i + 1) % 3])));
            assertEquals(descriptions[i], filters[i].getDescription());
        }
    }

}
