package net.sf.synomex.core.extension.osgi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.RegistryFactory;

import net.sf.synomex.core.extension.ExtensionRuntime;

/**
 * Holds the extensions declared for one extension point in the default extension registry.
 * 
 */
public class OSGiExtensionRegistry<T extends ExtensionRuntime> {

    private final Map<String, T> runtimes = new LinkedHashMap<String, T>();

    /**
     * Builds the extensions declared for the extension point; one whose runtime cannot be created
     * is left out.
     */
    @SuppressWarnings("unchecked")
    public OSGiExtensionRegistry(String extensionPointName, OSGiExtensionBuilder builder) {
        for (IConfigurationElement element : RegistryFactory.getRegistry().getConfigurationElementsFor(
                extensionPointName)) {
            try {
                Map.Entry<String, ExtensionRuntime> extension = builder.build(element);
                if (extension != null) {
                    runtimes.put(extension.getKey(), (T) extension.getValue());
                }
            } catch (CoreException e) {
                System.err.println("Extension left out: " + e.getMessage());
            }
        }
    }

    /**
     * @return the runtime of the extension with this id, or null
     */
    public T getRuntime(String id) {
        return runtimes.get(id);
    }

    /**
     * @return the runtimes of all extensions
     */
    public List<T> getRuntimes() {
        return new ArrayList<T>(runtimes.values());
    }

}
