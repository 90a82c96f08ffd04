package br.gov.pb.mp.framework.util.reflection;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of one template entry, looked up by the full placeholder name.
 */
public class ModeloProperties {

	private Map<String, Object> parametros;

	public ModeloProperties() {
		this.parametros = new HashMap<String, Object>();
	}

	public void putParametro(String nome, Object valor) {
		this.parametros.put(nome, valor);
	}

	public Map<String, Object> getParametros() {
		return parametros;
	}

}
