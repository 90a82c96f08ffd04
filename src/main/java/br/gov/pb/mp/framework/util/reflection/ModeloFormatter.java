/*
 * Holds one main ModeloProperties and a map of named ModeloPropertiesGroup objects. Both start
 * empty, and callers read and change the live instances through the getters.
 */
package br.gov.pb.mp.framework.util.reflection;

import java.util.HashMap;
import java.util.Map;

public class ModeloFormatter {

	private ModeloProperties mainProperties;

	private Map<String, ModeloPropertiesGroup> properties;

	public ModeloFormatter() {
		this.mainProperties = new ModeloProperties();
		this.properties = new HashMap<String, ModeloPropertiesGroup>();
	}

	public ModeloProperties getMainProperties() {
		return mainProperties;
	}

	public void setMainProperties(ModeloProperties mainProperties) {
		this.mainProperties = mainProperties;
	}

	/**
	 * Putting a second group under the same listName replaces the first.
	 */
	public void putProperty(String listName, ModeloPropertiesGroup property) {
		this.properties.put(listName, property);

	}

	public Map<String, ModeloPropertiesGroup> getProperties() {
		return properties;
	}

}
