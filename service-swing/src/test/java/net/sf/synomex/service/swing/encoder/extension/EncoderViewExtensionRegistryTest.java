/*
 * Builds its own extension registry, makes it the default, and checks that
 * EncoderViewExtensionRegistry keeps only the encoderView elements of its own extension point
 * whose class can be created.
 */
package net.sf.synomex.service.swing.encoder.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.junit.Test;

import net.sf.synomex.service.encoder.EncoderContext;

public class EncoderViewExtensionRegistryTest {

    /**
     * Public and static, with a default constructor, so the registry can create it by name from
     * the class attribute.
     */
    public static class LabelView extends EncoderViewExtensionRuntime {
        public JComponent getView(EncoderContext context) {
            return new JLabel("view");
        }
    }

    @Test
    public void picksUpTheEncoderViewsOfItsExtensionPoint() throws Exception {
        Object token = new Object();
        // The token is the registry's master key, and each addContribution call must pass the same
        // object.
        IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, null);
        // The resource plugin.xml is contributed under net.sf.synomex.service.swing, the namespace
        // of the extension point used below.
        registry.addContribution(getClass().getResourceAsStream("/plugin.xml"),
                ContributorFactorySimple.createContributor("net.sf.synomex.service.swing"), false, "plugin.xml", null,
                token);
        String view = "class=\"" + LabelView.class.getName() + "\"/>";
        // Of the four elements, one names a class that does not exist, one has the element name
        // otherView, and one belongs to the point test.other, so only label should be kept.
        String contribution = "<plugin><extension-point id=\"other\"/>"
                + "<extension point=\"net.sf.synomex.service.swing.extensions\">"
                + "<encoderView id=\"missing\" class=\"no.such.View\"/>"
                + "<encoderView id=\"label\" " + view
                + "<otherView id=\"other name\" " + view
                + "</extension><extension point=\"test.other\">"
                + "<encoderView id=\"other point\" " + view
                + "</extension></plugin>";
        registry.addContribution(new ByteArrayInputStream(contribution.getBytes(StandardCharsets.UTF_8)),
                ContributorFactorySimple.createContributor("test"), false, "test", null, token);
        // Swaps in this registry so that RegistryFactory.getRegistry returns it inside the
        // registry's constructor.
        RegistryFactory.setDefaultRegistryProvider(() -> registry);

        EncoderViewExtensionRegistry extensions = new EncoderViewExtensionRegistry();

        // A size of 1 shows that each of the other three elements was left out.
        assertEquals(1, extensions.getRuntimes().size());
        assertTrue(extensions.getRuntime("label").getView(null) instanceof JLabel);
    }

}
