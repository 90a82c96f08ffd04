package br.gov.pb.mp.framework.util.reflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.pb.mp.framework.util.exception.SystemException;

import org.junit.Test;

public class BeanTest {

	public static class Endereco {
		private String rua;
		public String getRua() { return rua; }
		public void setRua(String rua) { this.rua = rua; }
	}

	public static class Pessoa {
		private String nome;
		private Boolean ativo;
		private Endereco end;
		public String getNome() { return nome; }
		public void setNome(String nome) { this.nome = nome; }
		public Boolean getAtivo() { return ativo; }
		public void setAtivo(Boolean ativo) { this.ativo = ativo; }
		public Endereco getEnd() { return end; }
		public void setEnd(Endereco end) { this.end = end; }
	}

	@Test
	public void substituiModeloPreencheTagsPadraoETernario() {
		ModeloFormatter modelo = new ModeloFormatter();
		modelo.getMainProperties().putParametro("autor", "Fulano");
		ModeloPropertiesGroup grupo = new ModeloPropertiesGroup();
		ModeloProperties a = new ModeloProperties();
		a.putParametro("nome", "Beltrano");
		a.putParametro("flag", "true");
		grupo.adicionaModeloProperties("um", a);
		ModeloProperties b = new ModeloProperties();
		b.putParametro("flag", "false");
		grupo.adicionaModeloProperties("dois", b);
		modelo.putProperty("lista", grupo);

		String texto = "{autor}:<lista><um>[{nome} {flag|sim|não}]</um><dois>[{nome|ninguém} {flag|sim|não}]</dois></lista>.";
		String saida = Bean.substituiModelo(modelo, texto, "lista");

		assertTrue(saida, saida.startsWith("Fulano:"));
		assertTrue(saida, saida.contains("[Beltrano sim]"));
		assertTrue(saida, saida.contains("[ninguém não]"));
		assertEquals(saida, "Fulano:[Beltrano sim][ninguém não].".length(), saida.length());
		try {
			Bean.substituiModelo(modelo, "{autor} sem bloco", "lista");
			fail();
		} catch (SystemException e) {
			assertTrue(e.getMessage().contains("<lista>"));
		}
	}

	@Test
	public void setPropertyConverteBooleanoECriaIntermediario() {
		Pessoa p = new Pessoa();
		Bean.setProperty(p, "ativo", "true");
		assertEquals(Boolean.TRUE, p.getAtivo());
		Bean.setProperty(p, "end.rua", "Rua A");
		assertEquals("Rua A", p.getEnd().getRua());
	}
}
