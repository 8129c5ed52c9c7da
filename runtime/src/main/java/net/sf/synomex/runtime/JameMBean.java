/*
 * Exposes a fixed author name and a settable integer as JMX attributes, with StandardMBean
 * deriving the attributes from JameMBeanInterface.
 */
package net.sf.synomex.runtime;

import javax.management.NotCompliantMBeanException;
import javax.management.StandardMBean;

public class JameMBean extends StandardMBean implements JameMBeanInterface {
	/**
	 * Reads as zero until setValue is called.
	 */
	private int value;

	/**
	 * Constructor.
	 * @throws NotCompliantMBeanException 
	 */
	public JameMBean() throws NotCompliantMBeanException {
		// StandardMBean checks this class against the interface and throws
		// NotCompliantMBeanException on mismatch.
		super(JameMBeanInterface.class);
	}

	@Override
	public String getAuthorName() {
		return "Sample Author";
	}

	@Override
	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}
}
