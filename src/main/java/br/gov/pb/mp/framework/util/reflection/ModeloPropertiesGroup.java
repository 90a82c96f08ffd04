/*
 * Keeps a map from tag name to a list of ModeloProperties, and each list keeps its entries in the
 * order they were added.
 */
package br.gov.pb.mp.framework.util.reflection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModeloPropertiesGroup {
	
	private Map<String, List<ModeloProperties>> modeloProperties;
	
	public ModeloPropertiesGroup() {
		 this.modeloProperties = new HashMap<String, List<ModeloProperties>>();
	}	
	
	
	/**
	 * Creates the list for tagNome on its first use, so later calls append to it. Adding the same
	 * object twice keeps both entries.
	 */
	public void adicionaModeloProperties(String tagNome, ModeloProperties modeloProperties) {
		
		List<ModeloProperties> lista = this.modeloProperties.get(tagNome);
		if (lista == null) {
			lista = new ArrayList<ModeloProperties>();
			this.modeloProperties.put(tagNome, lista);
		}
		lista.add(modeloProperties);
	}
	
	/**
	 * Returns null for a tag that was never added.
	 */
	public List<ModeloProperties> getModeloProperties(String tagNome) {
		 return this.modeloProperties.get(tagNome);
	}
	
	public Map<String, List<ModeloProperties>> getModeloProperties() {
		return this.modeloProperties;
	}

}
