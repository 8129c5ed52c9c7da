package net.sf.synomex.core.extension.osgi;

import java.util.AbstractMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

import net.sf.synomex.core.extension.ExtensionRuntime;

/**
 * Builds extensions from the configuration elements of one name.
 * 
 */
public class OSGiExtensionBuilder {

    private final String configurationElementName;

    /**
     * @param configurationElementName
     *            the name of the elements that declare an extension
     */
    public OSGiExtensionBuilder(String configurationElementName) {
        this.configurationElementName = configurationElementName;
    }

    /**
     * Builds the extension that the element declares: its id, and its runtime created from its
     * class attribute.
     * 
     * @return the id and the runtime, or null for an element of another name
     * @throws CoreException
     *             if the runtime cannot be created
     */
    public Map.Entry<String, ExtensionRuntime> build(IConfigurationElement element) throws CoreException {
        if (!configurationElementName.equals(element.getName())) {
            return null;
        }
        return new AbstractMap.SimpleImmutableEntry<String, ExtensionRuntime>(element.getAttribute("id"),
                (ExtensionRuntime) element.createExecutableExtension("class"));
    }

}
