/*
 * One changed property for audit logging. It holds the dotted property name, the old and new
 * values as text, and a unique flag marking entries produced from a single object rather than a
 * comparison.
 */
package br.gov.pb.mp.framework.util.log;

public class ObjectDiff {

	private String propertyName;

	private String newPropertyValue;

	private String previousPropertyValue;

	/**
	 * ObjectDiffUtil sets this for a creation and then drops entries whose new value is blank.
	 */
	private boolean unique;

	public ObjectDiff(String propertyName, String newPropertyValue, String previousPropertyValue, boolean unique) {
		this.propertyName = propertyName;
		this.newPropertyValue = newPropertyValue;
		this.unique = unique;
		this.previousPropertyValue = previousPropertyValue;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getNewPropertyValue() {
		return newPropertyValue;
	}

	public void setNewPropertyValue(String newPropertyValue) {
		this.newPropertyValue = newPropertyValue;
	}

	public String getPreviousPropertyValue() {
		return previousPropertyValue;
	}

	public void setPreviousPropertyValue(String previousPropertyValue) {
		this.previousPropertyValue = previousPropertyValue;
	}

	@Override
	public String toString() {
		// For example, "[nome] | antes: A | depois: B"; an absent side prints as null.
		return "[" + propertyName + "] | antes: " + previousPropertyValue + " | depois: " + newPropertyValue;
	}

	public boolean getUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}
}
