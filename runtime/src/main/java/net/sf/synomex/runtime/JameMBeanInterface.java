package net.sf.synomex.runtime;

/**
 * Getters and setters become JMX attributes: AuthorName is read-only, Value is read-write.
 */
public interface JameMBeanInterface {

	/**
	 * @return the author name
	 */
	String getAuthorName();

	void setValue(int value);

	int getValue();
}
