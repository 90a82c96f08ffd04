/*
 * JUnit rule that swaps System.out for an in-memory stream before each test and restores the
 * previous stream afterwards; toString returns everything printed since the start or since the
 * last limpar.
 */
package br.gov.pb.mp.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.rules.ExternalResource;

/**
 * Captures System.out during a test.
 */
public class SaidaCapturada extends ExternalResource {

	private final ByteArrayOutputStream saida = new ByteArrayOutputStream();
	private PrintStream original;

	@Override
	protected void before() {
		original = System.out;
		System.setOut(new PrintStream(saida, true));
	}

	@Override
	protected void after() {
		System.setOut(original);
	}

	public void limpar() {
		saida.reset();
	}

	@Override
	public String toString() {
		return saida.toString();
	}
}
