/*
 * Fills compiled JasperReports templates found through ResourceUtil and renders them to PDF bytes,
 * from a bean list, a given data source, a JDBC connection or an empty data source. Each public
 * method first runs getParameter, which adds REPORT_PATH, then loads the template with JRLoader
 * and calls JasperRunManager. A JRException is printed and the method returns null instead of
 * bytes; other exceptions reach the caller.
 */
package br.gov.pb.mp.framework.util.report;

import br.gov.pb.mp.framework.util.io.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.JasperRunManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

public class ReportUtil {
	
	
	/**
	 * Wraps the list so that each element is one report row, with fields read from its bean
	 * properties, then hands off to imprimirRelatorioDataSource.
	 */
	@SuppressWarnings("unchecked")
	public static byte[] imprimirRelatorioLista(String pathReport, Map<String, Object> parametros, List lista) throws Exception {

		JRDataSource dataSource = new JRBeanCollectionDataSource(lista);
		return imprimirRelatorioDataSource(pathReport,parametros,dataSource);
	
	}
	
	public static byte[] imprimirRelatorioDataSource(String pathReport, Map<String, Object> parametros, JRDataSource dataSource) throws Exception {

		URL relatorioURL = ResourceUtil.getResource(pathReport);
		parametros = getParameter(parametros);

		byte[] bytes = null;
		try {

			JasperReport relatorioJasper = (JasperReport) JRLoader.loadObject(relatorioURL);

			bytes = JasperRunManager.runReportToPdf(relatorioJasper, parametros, dataSource);

		} catch (JRException e) {
			e.printStackTrace();
		}
		
		return bytes;
	}	
	
	/**
	 * Runs the report's own query against a connection built from hibernate.properties. The
	 * finally block closes the connection whether filling succeeds or not.
	 */
	public static byte[] imprimirRelatorioBytes (String pathReport, Map<String, Object> parametros) throws Exception {

		URL relatorioURL = ResourceUtil.getResource(pathReport);
		parametros = getParameter(parametros);

		Connection conn = getConnection();
		byte[] bytes = null;
		try {

			JasperReport relatorioJasper = (JasperReport) JRLoader.loadObject(relatorioURL);

			bytes = JasperRunManager.runReportToPdf(relatorioJasper, parametros, conn);

		} catch (JRException e) {
			e.printStackTrace();
		} finally {
			conn.close();
		}
		
		return bytes;
	}
	
	/**
	 * For templates that need no rows, such as pages built only from parameters; JREmptyDataSource
	 * supplies a single empty record.
	 */
	public static byte[] imprimirRelatorioBytesEmptyDataSource (String pathReport, Map<String, Object> parametros) throws Exception {

		URL relatorioURL = ResourceUtil.getResource(pathReport);
		parametros = getParameter(parametros);

		byte[] bytes = null;
		try {

			JasperReport relatorioJasper = (JasperReport) JRLoader.loadObject(relatorioURL);

			bytes = JasperRunManager.runReportToPdf(relatorioJasper, parametros, new JREmptyDataSource());

		} catch (JRException e) {
			e.printStackTrace();
		}
		
		return bytes;
	}	
	
	/**
	 * Creates a map when none is given. Otherwise it writes into the caller's own map, so the
	 * caller sees REPORT_PATH afterwards and any earlier value under that key is overwritten. The
	 * value is the file path of classpath:/reports.
	 */
	private static Map<String, Object> getParameter(Map<String, Object> parametros) {
		
		if (parametros == null) {
			parametros = new HashMap<String, Object>();
		}

		URL reportURL = ResourceUtil.getResource("classpath:/reports");
		String reportDir = reportURL.getFile();

		parametros.put("REPORT_PATH", reportDir);
		return parametros;
	}	
	
	/**
	 * Reads the URL, user, password and driver class from hibernate.properties through the context
	 * class loader, loads the driver class, and opens a new connection through DriverManager. The
	 * caller must close the connection.
	 */
	private static Connection getConnection() throws ClassNotFoundException, SQLException {

		String url = null;
		String user = null;
		String password = null;
		String driver = null;		

		Properties properties = new Properties();
		try (InputStream stream = Thread.currentThread().getContextClassLoader().getResourceAsStream("hibernate.properties")) {
			properties.load(stream);
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		url = properties.getProperty("hibernate.connection.url");
		user = properties.getProperty("hibernate.connection.username");
		password = properties.getProperty("hibernate.connection.password");		
		driver = properties.getProperty("hibernate.connection.driver_class");

		Class.forName(driver);
		Connection conn = DriverManager.getConnection(url, user, password);
		return conn;
	}
}
