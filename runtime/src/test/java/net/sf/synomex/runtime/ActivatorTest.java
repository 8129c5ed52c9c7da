/*
 * Checks that Activator.start registers a bean on the platform MBean server under a fixed name and
 * stop unregisters it, and that start and stop can be repeated in pairs.
 */
package net.sf.synomex.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.management.ManagementFactory;

import javax.management.Attribute;
import javax.management.InstanceAlreadyExistsException;
import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;

public class ActivatorTest {

	@Test
	public void startExposesTheBeanUntilStop() throws Exception {
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		ObjectName name = new ObjectName("jame:name=JameMBean");
		Activator activator = new Activator();

		// A null bundle context is enough, so start is expected not to use it.
		activator.start(null);
		assertTrue(mbs.isRegistered(name));
		assertEquals("Sample Author", mbs.getAttribute(name, "AuthorName"));
		mbs.setAttribute(name, new Attribute("Value", 42));
		assertEquals(42, mbs.getAttribute(name, "Value"));
		try {
			// A write to AuthorName must fail with a JMException, which makes it read-only while
			// Value can be written.
			mbs.setAttribute(name, new Attribute("AuthorName", "Other"));
			fail("AuthorName is read-only");
		} catch (JMException expected) {
		}
		try {
			// The name is still registered, so a second start is expected to fail instead of
			// replacing the bean.
			activator.start(null);
			fail("a second start without a stop registers the name twice");
		} catch (InstanceAlreadyExistsException expected) {
		}

		activator.stop(null);
		assertFalse(mbs.isRegistered(name));
		// After a stop, the name can be registered again.
		activator.start(null);
		activator.stop(null);
		assertFalse(mbs.isRegistered(name));
	}
}
