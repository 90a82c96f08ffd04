package br.gov.pb.mp.framework.util.chart;

import java.awt.Color;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Classe para geração de gráficos a partir da biblioteca JFreeChart
 *
 */
public class Chart {

    /**
     * Tipos de gráficos disponíveis
     *
     */
    public static enum Modelo {

        BARRA_VERTICAL_3D, BARRA_VERTICAL, LINHA, LINHA_3D
    }
    private DefaultCategoryDataset defaultCategoryDataset;

    /**
     * Cria uma nova instância da classe Chart
     */
    public Chart() {
        // One dataset per instance, so every chart generated from it uses all values added so far.
        defaultCategoryDataset = new DefaultCategoryDataset();
    }

    /**
     * Método para a coleta de dados
     *
     * @param eixoX valor para o eixo X
     * @param eixoY Valor para o eixo Y
     * @param legenda Legenda
     */
    public void add(Comparable eixoX, Number eixoY, Comparable legenda) {
        // eixoX becomes the dataset row key and legenda the column key. Adding the same pair again
        // replaces the earlier value.
        defaultCategoryDataset.addValue(eixoY, eixoX, legenda);
    }

    /**
     * Método para a geração do gráfico
     *
     * @param titulo Título final do gráfico
     * @param tituloEixoX Título do eixo X
     * @param tituloEixoY Título do eixo Y
     * @param tipo tipo de gráfico
     *
     * @return Objeto do tipo JFreeChart com o gráfico montado
     *
     * @throws Exception Exceção
     */
    public JFreeChart gerarGrafico(String titulo, String tituloEixoX, String tituloEixoY, Modelo tipo) throws Exception {
        JFreeChart chart = null;
        try {
            switch (tipo) {
                case BARRA_VERTICAL_3D:
                    // The three flags ask for a legend, no tooltips and no URLs, and the same
                    // holds for every type.
                    chart = ChartFactory.createBarChart3D(titulo, tituloEixoX, tituloEixoY, defaultCategoryDataset, PlotOrientation.VERTICAL, true, false, false);
                    break;
                case LINHA:
                    chart = ChartFactory.createLineChart(titulo, tituloEixoX, tituloEixoY, defaultCategoryDataset, PlotOrientation.VERTICAL, true, false, false);
                    break;
                case LINHA_3D:
                    chart = ChartFactory.createLineChart3D(titulo, tituloEixoX, tituloEixoY, defaultCategoryDataset, PlotOrientation.VERTICAL, true, false, false);
                    break;
                // BARRA_VERTICAL has no case of its own and is drawn here as a plain bar chart.
                default:
                    chart = ChartFactory.createBarChart(titulo, tituloEixoX, tituloEixoY, defaultCategoryDataset, PlotOrientation.VERTICAL, true, false, false);
            }

            chart.setBorderVisible(true);
            chart.setBorderPaint(Color.black);

        } catch (Exception e) {
            // Any failure here, including a null tipo, is only printed, and the method then
            // returns null instead of throwing.
            e.printStackTrace();
        }
        return chart;

    }
}
