package net.sf.synomex.core.extension;

/**
 * The abstract base of the runtimes that extensions declare.
 * 
 */
public abstract class ExtensionRuntime {
}
