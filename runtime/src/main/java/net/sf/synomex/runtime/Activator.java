package net.sf.synomex.runtime;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	@Override
	public void start(final BundleContext context) throws Exception {
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		// Construct the ObjectName for the MBean we will register
		ObjectName name = new ObjectName("jame:name=JameMBean");
		// Throws InstanceAlreadyExistsException if this name is still registered, so start
		// succeeds again only after stop.
		mbs.registerMBean(new JameMBean(), name);
	}

	@Override
	public void stop(final BundleContext context) throws Exception {
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		// Construct the ObjectName for the MBean we will unregister
		ObjectName name = new ObjectName("jame:name=JameMBean");
		// Must match the name used in start; throws InstanceNotFoundException if nothing is
		// registered.
		mbs.unregisterMBean(name);
	}
}
