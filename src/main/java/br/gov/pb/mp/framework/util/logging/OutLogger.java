/*
 * Writes timestamped ERROR and INFO lines to standard output, each prefixed with the simple name
 * of the class given at construction; the error overloads also print the stack trace of any
 * non-null exception first.
 */
package br.gov.pb.mp.framework.util.logging;

import java.util.Date;

public class OutLogger {

	private Class clazz;

	public OutLogger(Class clazz) {
		this.clazz = clazz;
	}
	
	public void error(Exception e) {
		if (e != null) {
			e.printStackTrace();
		}
		print("[ERROR] " + getName() + (e == null ? "nulo" : e.getMessage()));
	}

	public void error(String msg) {
		print("[ERROR] " + getName() + msg);
	}

	private String getName() {
		
		// No separator is added, so the name runs straight into the text, e.g. "[INFO] Foomsg".
		return clazz.getSimpleName();
	}

	public void info(String msg) {
		print("[INFO] " + getName() + msg);
	}

	private void print(String mensagem) {
		Date agora = new Date();
		System.out.println(agora + " -- " + mensagem);
	}

	public static OutLogger getLogger(Class clazz) {
		return new OutLogger(clazz);
	}

	public void error(Throwable t) {
		if (t != null) {
			t.printStackTrace();
		}
		print("[ERROR] " + getName() + (t == null ? "nulo" : t.getMessage()));
	}

	public void error(String msg, Exception e) {
		if (e != null) {
			e.printStackTrace();
		}
		error(msg + " - " + (e == null ? "nula excecao" : e.getMessage()));
	}
	
}
