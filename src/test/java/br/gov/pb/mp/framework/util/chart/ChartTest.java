/*
 * Checks that Chart.gerarGrafico builds a JFreeChart for every Chart.Modelo value from the same
 * two data points, keeps the given title and axis labels, and returns null when no model is given.
 */
package br.gov.pb.mp.framework.util.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.category.LineRenderer3D;
import org.junit.Test;

public class ChartTest {

	@Test
	public void geraCadaModelo() throws Exception {
		Chart chart = new Chart();
		chart.add("2013", 10, "Processos");
		chart.add("2014", 12.5, "Processos");
		// The expected renderer classes follow the declaration order of Chart.Modelo, so
		// values()[i] pairs with renderers[i]. Adding or reordering constants means changing this
		// array too.
		Class<?>[] renderers = { BarRenderer3D.class, BarRenderer.class, LineAndShapeRenderer.class,
				LineRenderer3D.class };
		Chart.Modelo[] modelos = Chart.Modelo.values();
		for (int i = 0; i < modelos.length; i++) {
			JFreeChart grafico = chart.gerarGrafico("Título", "Ano", "Total", modelos[i]);
			CategoryPlot plot = grafico.getCategoryPlot();
			assertSame(modelos[i].name(), renderers[i], plot.getRenderer().getClass());
			assertEquals("Título", grafico.getTitle().getText());
			assertEquals("Ano", plot.getDomainAxis().getLabel());
			assertEquals("Total", plot.getRangeAxis().getLabel());
			// The fractional 12.5 comes back exactly, so the values reach the dataset without
			// rounding.
			assertEquals(12.5, plot.getDataset().getValue("2014", "Processos").doubleValue(), 0.0);
		}
		assertNull(chart.gerarGrafico("t", "x", "y", null));
	}
}
