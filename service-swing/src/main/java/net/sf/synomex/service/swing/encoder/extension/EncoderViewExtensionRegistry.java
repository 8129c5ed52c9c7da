package net.sf.synomex.service.swing.encoder.extension;

import net.sf.synomex.core.extension.osgi.OSGiExtensionBuilder;
import net.sf.synomex.core.extension.osgi.OSGiExtensionRegistry;

/**
 * This registry takes care of all extensions for the EncoderView.
 * 
 */
public class EncoderViewExtensionRegistry extends OSGiExtensionRegistry<EncoderViewExtensionRuntime> {

    /** Extension point name */
    public static final String EXTENSION_POINT_NAME = "net.sf.synomex.service.swing.extensions";

    /** Configuration element name */
    public static final String CONFIGURATION_ELEMENT_NAME = "encoderView";

    /**
     * Default constructor
     */
    public EncoderViewExtensionRegistry() {
        // Both names must match those under which encoder view extensions are declared, or those
        // extensions will not be picked up.
        super(EXTENSION_POINT_NAME, new OSGiExtensionBuilder(CONFIGURATION_ELEMENT_NAME));
    }

}
