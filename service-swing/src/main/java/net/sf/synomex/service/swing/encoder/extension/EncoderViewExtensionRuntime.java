package net.sf.synomex.service.swing.encoder.extension;

import javax.swing.JComponent;

import net.sf.synomex.core.extension.ExtensionRuntime;
import net.sf.synomex.service.encoder.EncoderContext;

/**
 * This extension runtime must be extended to add custom views to the encoder.
 * 
 */
public abstract class EncoderViewExtensionRuntime extends ExtensionRuntime {

    /**
     * Provides the view for the given encoder context.
     * 
     * @param context
     *            the context of the current encoder.
     * @return the component containing the view for this encoder
     */
    public abstract JComponent getView(EncoderContext context);

}
