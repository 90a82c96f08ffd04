/*
 * Logged operation kinds, each with a short code from getOperacao; for example, UPDATE gives
 * "UPDT".
 */
package br.gov.pb.mp.framework.util.log;

public enum TipoOperacao {

	UPDATE("UPDT"), INSERT("INS"), DELETE("DEL"), LOGIN("LGN"), REPORT("RPT"), DENIED_ACCESS("XSIS"), ACCESSED_METHOD("METH"), BAD_LOGIN("XLGN");
	private String operacao;
	
	private TipoOperacao(String operacao) {
		this.operacao = operacao;
	}

	public String getOperacao() {
		return operacao;
	}
	
}
