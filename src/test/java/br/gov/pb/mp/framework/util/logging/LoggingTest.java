/*
 * Captures System.out to check the text printed by LogTime and OutLogger, and also checks a thread
 * helper and two-decimal number formatting.
 */
package br.gov.pb.mp.framework.util.logging;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.gov.pb.mp.framework.util.SaidaCapturada;
import br.gov.pb.mp.framework.util.string.FormatUtil;
import br.gov.pb.mp.framework.util.thread.ThreadUtil;

import org.junit.Rule;
import org.junit.Test;

public class LoggingTest {

	@Rule
	public SaidaCapturada saida = new SaidaCapturada();

	@Test
	public void ticToc() {
		LogTime logTime = new LogTime(LoggingTest.class);
		logTime.tic("etapa");
		logTime.toc();
		// A second toc without a new tic prints the notice that tic() must run first instead of a
		// time, so each tic is consumed by one toc.
		logTime.toc();
		String texto = saida.toString();
		assertTrue(texto, texto.matches("(?s)Tempo de execução de \\d+ ms \\(LoggingTest:ticToc\\) \\[etapa\\]\\R"
				+ "É necessário executar o método tic\\(\\) primeiro \\(LoggingTest:ticToc\\)\\.\\R"));
		assertNull(ThreadUtil.getLastMethodName(Integer.class));
	}

	@Test
	public void outLoggerErro() {
		OutLogger.getLogger(LoggingTest.class).error("falhou", new Exception("motivo"));
		// The logger name and the message are printed with nothing between them, followed by " - "
		// and the cause's message.
		assertTrue(saida.toString(), saida.toString().trim().endsWith("[ERROR] LoggingTestfalhou - motivo"));
	}

	@Test
	public void formatDoubleComDuasCasas() {
		// The decimal separator follows the default locale, so both dot and comma are accepted.
		assertTrue(FormatUtil.formatDouble(1234.5).matches("1234[.,]50"));
	}
}
