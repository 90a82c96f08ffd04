/*
 * Tests ObjectDiffUtil.diff and ObjectSerializer on a bean with a string, a date, a nested bean
 * and a string list. Diffs are keyed by property path: dotted for nested beans and [n].value for
 * list elements. One test runs diff concurrently to check that equal dates stay equal across
 * threads. Another shows that different classes are refused. The XML test checks the prev and curr
 * elements, CDATA wrapping, and what is left out when values are empty or null.
 */
package br.gov.pb.mp.framework.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.gov.pb.mp.framework.util.reflection.BeanTest.Endereco;
import br.gov.pb.mp.framework.util.reflection.ReflectionException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class ObjectDiffTest {

	/**
	 * Holds one property of each kind that diff produces a path for.
	 */
	public static class Registro {
		private String nome;
		private Date data;
		private Endereco end;
		private List<String> tel;
		public String getNome() { return nome; }
		public void setNome(String nome) { this.nome = nome; }
		public Date getData() { return data; }
		public void setData(Date data) { this.data = data; }
		public Endereco getEnd() { return end; }
		public void setEnd(Endereco end) { this.end = end; }
		public List<String> getTel() { return tel; }
		public void setTel(List<String> tel) { this.tel = tel; }
	}

	/**
	 * Passing no phone numbers leaves tel null rather than an empty list, so a test can see the
	 * list grow from null.
	 */
	private static Registro registro(String nome, long data, String rua, String... tel) {
		Registro r = new Registro();
		r.setNome(nome);
		r.setData(new Date(data));
		r.setEnd(new Endereco());
		r.getEnd().setRua(rua);
		r.setTel(tel.length == 0 ? null : Arrays.asList(tel));
		return r;
	}

	/**
	 * Keys each diff by property name in a TreeMap as previous>new, so results compare regardless
	 * of the order diff returns them. A null value prints as "null".
	 */
	private static Map<String, String> porNome(List<ObjectDiff> diffs) {
		Map<String, String> mapa = new TreeMap<String, String>();
		for (ObjectDiff d : diffs) {
			mapa.put(d.getPropertyName(), d.getPreviousPropertyValue() + ">" + d.getNewPropertyValue());
		}
		return mapa;
	}

	@Test
	public void diffListaAsMudancas() throws Exception {
		Map<String, String> esperado = new TreeMap<String, String>();
		esperado.put("nome", "a>b");
		esperado.put("end.rua", "x>y");
		// The 500 ms change in data is not listed here, but the 1000 ms change below is: 1,000,000
		// and 1,000,500 ms fall in the same second, 1,001,000 ms does not.
		esperado.put("tel[0].value", "null>9");
		assertEquals(esperado, porNome(ObjectDiffUtil.diff(registro("a", 1000000, "x"),
				registro("b", 1000500, "y", "9"))));

		List<ObjectDiff> data = ObjectDiffUtil.diff(registro("a", 1000000, "x"), registro("a", 1001000, "x"));
		assertEquals(1, data.size());
		assertEquals("data", data.get(0).getPropertyName());

		Registro novo = registro("a", 0, "x");
		novo.setTel(new ArrayList<String>(Arrays.asList("9", "7", "6")));
		esperado.clear();
		esperado.put("tel[1].value", "8>7");
		esperado.put("tel[2].value", "null>6");
		// Old list 9,8 and new list 9,7,6: index 0 is unchanged and left out, index 1 gives 8>7,
		// and the new index 2 gives null>6.
		assertEquals(esperado, porNome(ObjectDiffUtil.diff(registro("a", 0, "x", "9", "8"), novo)));
	}

	@Test
	public void datasEmVariasThreads() throws Exception {
		// Four threads each diff two equal records 2000 times, with dates about 12.7 years apart
		// between threads (400,000,000,000 ms). Every returned count must be 0.
		ExecutorService threads = Executors.newFixedThreadPool(4);
		List<Future<Integer>> falsos = new ArrayList<Future<Integer>>();
		for (int t = 0; t < 4; t++) {
			final long data = t * 400000000000L;
			falsos.add(threads.submit(() -> {
				int n = 0;
				for (int i = 0; i < 2000; i++) {
					n += ObjectDiffUtil.diff(registro("a", data, "x"), registro("a", data, "x")).size();
				}
				return n;
			}));
		}
		for (Future<Integer> f : falsos) {
			assertEquals(Integer.valueOf(0), f.get());
		}
		threads.shutdown();
	}

	@Test(expected = ReflectionException.class)
	public void classesDiferentes() throws Exception {
		// Objects of different classes cannot be compared and raise ReflectionException.
		ObjectDiffUtil.diff(new Registro(), new Endereco());
	}

	@Test
	public void serializaEmXml() throws Exception {
		// Arguments are the previous and current objects. Each changed property gets a prop
		// element with prev and curr children, and values containing & or < are wrapped in CDATA.
		String xml = new String(ObjectSerializer.serialize(registro("a", 0, "x"), registro("a & b", 0, "<y>")), "UTF-8");
		assertTrue(xml, xml.startsWith("<obj>\n") && xml.endsWith("</obj>"));
		assertTrue(xml, xml.contains("<prop name=\"nome\">\n        <prev>a</prev>\n        <curr><![CDATA[a & b]]></curr>"));
		assertTrue(xml, xml.contains("<prop name=\"end.rua\">\n        <prev>x</prev>\n        <curr><![CDATA[<y>]]></curr>"));
		// Two nulls give an empty obj element.
		assertEquals("<obj/>", new String(ObjectSerializer.serialize(null, null), "UTF-8"));

		// With no previous object only curr elements appear. The empty nome gets no prop at all,
		// and 8 keeps index 2 after the null at index 1.
		Registro novo = registro("", 0, "z", "9", null, "8");
		xml = new String(ObjectSerializer.serialize(null, novo), "UTF-8");
		assertTrue(xml, xml.contains("<prop name=\"end.rua\">\n        <curr>z</curr>"));
		assertTrue(xml, xml.contains("<prop name=\"tel[0].value\">\n        <curr>9</curr>")
				&& xml.contains("<prop name=\"tel[2].value\">\n        <curr>8</curr>"));
		assertFalse(xml, xml.contains("name=\"nome\"") || xml.contains("<prev>"));
	}
}
