/*
 * Runs ReportUtil's print methods against one report that is compiled once from
 * classpath:reports/pessoas.jrxml, and checks each resulting PDF by extracting its text with
 * PDFBox. The data comes from a bean list, a map data source, an empty data source and a database
 * connection, and a missing report is shown to fail.
 */
package br.gov.pb.mp.framework.util.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.gov.pb.mp.framework.util.io.ResourceUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.BeforeClass;
import org.junit.Test;

public class ReportUtilTest {

	private static final String RELATORIO = "classpath:reports/pessoas.jasper";

	public static class Pessoa {
		private final String nome;
		public Pessoa(String nome) { this.nome = nome; }
		public String getNome() { return nome; }
	}

	@BeforeClass
	public static void compilar() throws Exception {
		// The compiled file is written beside the source file, where RELATORIO's classpath path
		// looks for it.
		File jrxml = ResourceUtil.getFile("classpath:reports/pessoas.jrxml");
		JasperCompileManager.compileReportToFile(jrxml.getPath(),
				new File(jrxml.getParentFile(), "pessoas.jasper").getPath());
	}

	private static String texto(byte[] pdf) throws Exception {
		// A PDF begins with the bytes %PDF. ISO-8859-1 maps each byte to one char, so the check
		// reads the raw bytes.
		assertEquals("%PDF", new String(pdf, 0, 4, "ISO-8859-1"));
		try (PDDocument doc = PDDocument.load(pdf)) {
			return new PDFTextStripper().getText(doc);
		}
	}

	/**
	 * TITULO is the report parameter, so finding the title in the PDF text shows that parameters
	 * reach the report.
	 */
	private static Map<String, Object> titulo(String titulo) {
		Map<String, Object> parametros = new HashMap<String, Object>();
		parametros.put("TITULO", titulo);
		return parametros;
	}

	@Test
	public void imprimeListaDeBeans() throws Exception {
		String texto = texto(ReportUtil.imprimirRelatorioLista(RELATORIO, titulo("Lista"),
				Arrays.asList(new Pessoa("Ana"), new Pessoa("Bruno"))));
		assertTrue(texto, texto.contains("Lista") && texto.contains("Ana") && texto.contains("Bruno"));
	}

	@Test
	public void imprimeDataSourceEVazio() throws Exception {
		Map<String, Object> linha = new HashMap<String, Object>();
		linha.put("nome", "Carla");
		// Null parameters are accepted, and the map key nome fills the same field the bean getter
		// fills.
		String texto = texto(ReportUtil.imprimirRelatorioDataSource(RELATORIO, null,
				new JRMapCollectionDataSource(Collections.<Map<String, ?>>singletonList(linha))));
		assertTrue(texto, texto.contains("Carla"));
		texto = texto(ReportUtil.imprimirRelatorioBytesEmptyDataSource(RELATORIO, titulo("Sem dados")));
		assertTrue(texto, texto.contains("Sem dados"));
	}

	@Test
	public void imprimeDaConexaoDoHibernateProperties() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this connection closes, so
		// the table and rows are still there for the report's own connection.
		try (Connection c = DriverManager.getConnection("jdbc:h2:mem:relatorio;DB_CLOSE_DELAY=-1", "sa", "");
				Statement s = c.createStatement()) {
			s.execute("create table pessoa (nome varchar(50))");
			s.execute("insert into pessoa values ('Davi'), ('Eva')");
		}
		String texto = texto(ReportUtil.imprimirRelatorioBytes(RELATORIO, titulo("Banco")));
		assertTrue(texto, texto.contains("Banco") && texto.contains("Davi") && texto.contains("Eva"));
	}

	@Test(expected = NullPointerException.class)
	public void relatorioForaDoClassPath() throws Exception {
		// A compiled report missing from the classpath ends in a NullPointerException.
		ReportUtil.imprimirRelatorioBytesEmptyDataSource("classpath:reports/nao-existe.jasper", null);
	}
}
