/*
 * Checks how ParamException and its subclasses split a key from its parameters, and how
 * WebserviceException.create turns raw error text into a key and parameters.
 */
package br.gov.pb.mp.framework.util.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import br.gov.pb.mp.framework.util.reflection.ReflectionException;
import br.gov.pb.mp.framework.util.ws.WebserviceException;

import java.util.Arrays;

import org.junit.Test;

public class ExceptionsTest {

	@Test
	public void paramExceptionDevolveChaveEParametros() {
		Exception causa = new Exception("c");
		// The ReflectionException sits in a ParamException array and must give the same message,
		// key and parameters as the base class.
		ParamException[] excecoes = { new ParamException("k", "a", null, "b"),
				new ReflectionException(causa, "k", "a", null, "b") };
		for (ParamException e : excecoes) {
			// The message is key:p1|p2, and null parameters are left out of both the message and
			// the list.
			assertEquals("k:a|b", e.getMessage());
			assertEquals("k", e.getKey());
			assertEquals(Arrays.asList("a", "b"), e.getParameters());
		}
		assertSame(causa, excecoes[1].getCause());
		assertEquals("k", new ParamException("k", null, null).getKey());
		// A colon inside a parameter is kept as it is.
		assertEquals(Arrays.asList("a:b", "c"), new ParamException("k", "a:b", "c").getParameters());
	}

	@Test
	public void fileExceptionSeparaAChave() {
		assertEquals("k", new FileException("k", "texto").getKey());
	}

	@Test(expected = NullPointerException.class)
	public void exceptionParametersRecusaMensagemVazia() {
		// An empty message is refused with a NullPointerException.
		new ExceptionParameters("");
	}

	@Test
	public void webserviceExceptionCreate() {
		assertEquals("error.svc.unknown", WebserviceException.create(null, "svc").getMessage());
		assertEquals("error.svc.connection-refused",
				WebserviceException.create("java.net.ConnectException: Connection refused", "svc").getMessage());
		WebserviceException e = WebserviceException.create("err.x:a|b", "svc");
		assertEquals("err.x", e.getMessage());
		assertEquals(Arrays.asList("a", "b"), e.getParameters());
		assertEquals(Arrays.asList("http://h", "b"), WebserviceException.create("err.x:http://h|b", "svc").getParameters());
	}
}
