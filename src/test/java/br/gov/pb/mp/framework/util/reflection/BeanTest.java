/*
 * Tests Bean's reflection helpers on small beans. It covers template filling with ModeloFormatter,
 * setting properties with type conversion and creation of missing intermediates, selective and
 * recursive copying, property listing and lookup, reflective calls, setIfNull and brace
 * expressions. Pessoa extends Base so inherited properties and fields are exercised. It also has a
 * setter-only property and a plain method for the error and call paths.
 */
package br.gov.pb.mp.framework.util.reflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.pb.mp.framework.util.exception.SystemException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BeanTest {

	public static class Endereco {
		private String rua;
		public String getRua() { return rua; }
		public void setRua(String rua) { this.rua = rua; }
	}

	public static class Base {
		private Long id;
		public Long getId() { return id; }
		public void setId(Long id) { this.id = id; }
	}

	public static class Pessoa extends Base {
		private String nome;
		private Boolean ativo;
		private Endereco end;
		private List<String> apelidos;
		public String getNome() { return nome; }
		public void setNome(String nome) { this.nome = nome; }
		public Boolean getAtivo() { return ativo; }
		public void setAtivo(Boolean ativo) { this.ativo = ativo; }
		public Endereco getEnd() { return end; }
		public void setEnd(Endereco end) { this.end = end; }
		public List<String> getApelidos() { return apelidos; }
		public void setApelidos(List<String> apelidos) { this.apelidos = apelidos; }
		/**
		 * A setter with no getter: reading it through getProperty fails with a
		 * NoSuchMethodException cause.
		 */
		public void setSemGetter(String valor) { }
		public String saudar(String quem) { return "olá " + quem; }
	}

	/**
	 * Shared fixture with id 7, name Ana and an address on Rua A. ativo and apelidos stay null.
	 */
	private static Pessoa pessoa() {
		Pessoa p = new Pessoa();
		p.setId(7L);
		p.setNome("Ana");
		p.setEnd(new Endereco());
		p.getEnd().setRua("Rua A");
		return p;
	}

	@Test
	public void substituiModeloPreencheTagsPadraoETernario() {
		// Main properties fill top-level placeholders. A group stored under a name fills the block
		// tagged with that name.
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

		// Inside <lista>, <um> takes its values from a and <dois> from b. {x|d} falls back to d
		// when x is absent, and {flag|sim|não} picks sim for true and não for false.
		String texto = "{autor}:<lista><um>[{nome} {flag|sim|não}]</um><dois>[{nome|ninguém} {flag|sim|não}]</dois></lista>.";
		String saida = Bean.substituiModelo(modelo, texto, "lista");

		assertTrue(saida, saida.startsWith("Fulano:"));
		assertTrue(saida, saida.contains("[Beltrano sim]"));
		assertTrue(saida, saida.contains("[ninguém não]"));
		// Matching the expected length shows that no tag text is left in the result.
		assertEquals(saida, "Fulano:[Beltrano sim][ninguém não].".length(), saida.length());
		assertEquals("Fulano", Bean.substituiModelo(modelo, "{autor}"));
		ModeloPropertiesGroup fim = new ModeloPropertiesGroup();
		fim.adicionaModeloProperties("x", a);
		modelo.putProperty("fim", fim);
		// Several block names can be handled in one call; each block is filled from its own group.
		saida = Bean.substituiModelo(modelo, texto + "<fim><x>{nome}</x></fim>!", "lista", "fim");
		assertEquals(saida, "Fulano:[Beltrano sim][ninguém não].Beltrano!".length(), saida.length());
		try {
			// Naming a block the text does not contain raises SystemException mentioning the
			// missing tag.
			Bean.substituiModelo(modelo, "{autor} sem bloco", "lista");
			fail();
		} catch (SystemException e) {
			assertTrue(e.getMessage().contains("<lista>"));
		}
	}

	@Test
	public void setPropertyConverteBooleanoECriaIntermediario() {
		Pessoa p = new Pessoa();
		// "true" is converted to Boolean for ativo. The null address is created so that end.rua
		// can be set.
		Bean.setProperty(p, "ativo", "true");
		assertEquals(Boolean.TRUE, p.getAtivo());
		Bean.setProperty(p, "end.rua", "Rua A");
		assertEquals("Rua A", p.getEnd().getRua());
	}

	@Test
	public void copiaPropriedades() {
		Pessoa destino = new Pessoa();
		// The list names properties to skip: nome stays null while id, inherited from Base, is
		// copied.
		Bean.copyProperties(destino, pessoa(), Arrays.asList("nome"));
		assertNull(destino.getNome());
		assertEquals(Long.valueOf(7), destino.getId());

		// New instances of the given class receive only the named paths, so id stays null.
		List<?> copias = Bean.copyPropertiesList(Pessoa.class, Arrays.asList(pessoa()), "nome", "end.rua");
		Pessoa copia = (Pessoa) copias.get(0);
		assertEquals("Ana", copia.getNome());
		assertEquals("Rua A", copia.getEnd().getRua());
		assertNull(copia.getId());

		Pessoa origem = pessoa();
		origem.setApelidos(new ArrayList<String>(Arrays.asList("Aninha")));
		destino = new Pessoa();
		// Recursive copy gives the destination its own Endereco with the same content, copies the
		// list, and skips id.
		Bean.copyPropertiesRecursive(destino, origem, Arrays.asList("id"));
		assertNotSame(origem.getEnd(), destino.getEnd());
		assertEquals("Rua A", destino.getEnd().getRua());
		assertEquals(Arrays.asList("Aninha"), destino.getApelidos());
		assertNull(destino.getId());
	}

	@Test
	public void lePropriedades() throws Exception {
		Map<String, Object> mapa = Bean.getPropertiesMap(pessoa());
		assertEquals("Ana", mapa.get("nome"));
		// The map includes class from getClass. setSemGetter adds no property because it has no
		// getter.
		assertEquals(Pessoa.class, mapa.get("class"));
		assertEquals(new HashSet<String>(Arrays.asList("id", "nome", "ativo", "end", "apelidos", "class")),
				new HashSet<String>(Bean.getPropertiesList(new Pessoa())));
		// A fresh Endereco counts as all null; one with rua set does not.
		assertTrue(Bean.hasOnlyNullProperties(new Endereco()));
		assertFalse(Bean.hasOnlyNullProperties(pessoa().getEnd()));
		assertEquals("Ana", Bean.getAttribute(pessoa(), "nome"));
		// getField searches superclasses, so id is found on Base. An unknown name gives null.
		assertEquals(Base.class, Bean.getField(Pessoa.class, "id").getDeclaringClass());
		assertNull(Bean.getField(Pessoa.class, "inexistente"));
		// Invokes the named method reflectively with the given arguments and returns its result.
		assertEquals("olá Bia", Bean.call(new Pessoa(), "saudar", "Bia"));
		try {
			Bean.getProperty(new Pessoa(), "semGetter");
			fail();
		} catch (SystemException e) {
			assertTrue(e.getCause() instanceof NoSuchMethodException);
		}
	}

	@Test
	public void setIfNullSoPreencheNulo() {
		Pessoa p = pessoa();
		// The existing nome is kept, and the null ativo is filled.
		Bean.setIfNull(p, "nome", "Outra");
		Bean.setIfNull(p, "ativo", Boolean.FALSE);
		assertEquals("Ana", p.getNome());
		assertEquals(Boolean.FALSE, p.getAtivo());
	}

	@Test
	public void objExpression() {
		assertEquals("Ana mora na Rua A", Bean.objExpression(pessoa(), "{nome} mora na {end.rua}"));
		// A null along the path gives empty text rather than an error. A default after | replaces
		// a null value, and an unknown property raises SystemException naming it.
		assertEquals("", Bean.objExpression(new Pessoa(), "{end.rua}"));
		assertEquals("fulano na rua", Bean.objExpression(new Pessoa(), "{nome|fulano} na {end.rua|rua}"));
		try {
			Bean.objExpression(pessoa(), "{desconhecida}");
			fail();
		} catch (SystemException e) {
			assertTrue(e.getMessage().contains("desconhecida"));
		}
	}
}
