/*
 * Checks that EnviaSMS sends one message and a collection of Mensagem by reading the output
 * recorded by the SaidaCapturada rule, which must hold one line per message in the form SMS to=…
 * from=… text=…, and stay empty for an empty collection.
 */
package br.gov.pb.mp.framework.util.sms;

import static org.junit.Assert.assertEquals;

import br.gov.pb.mp.framework.util.SaidaCapturada;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;

public class EnviaSMSTest {

	@Rule
	public SaidaCapturada saida = new SaidaCapturada();

	/**
	 * Every message gets sender MP, so each expected line reads from=MP.
	 */
	private static Mensagem mensagem(String telefone, String texto) {
		Mensagem m = new Mensagem();
		m.setTelefone(telefone);
		m.setMensagem(texto);
		m.setRemetente("MP");
		return m;
	}

	@Test
	public void enviaUmaMensagem() {
		EnviaSMS.enviar("MP", "8399990000", "oi");
		assertEquals("SMS to=8399990000 from=MP text=oi", saida.toString().trim());
	}

	@Test
	public void enviaColecao() throws Exception {
		EnviaSMS.enviar(Arrays.asList(mensagem("1", "a"), mensagem("2", "b")));
		// \R matches any line break, so the split works whatever line separator the platform
		// prints.
		assertEquals(Arrays.asList("SMS to=1 from=MP text=a", "SMS to=2 from=MP text=b"),
				Arrays.asList(saida.toString().trim().split("\\R")));
		// Clears the record so the empty-list check sees only its own output.
		saida.limpar();
		EnviaSMS.enviar(new ArrayList<Mensagem>());
		assertEquals("", saida.toString());
	}
}
