/*
 * Plain holder for one SMS: destination phone, message text and sender, each read and written
 * through its own accessor with no checks or defaults.
 */
package br.gov.pb.mp.framework.util.sms;

/**
 * One SMS for EnviaSMS.enviar(Collection).
 */
public class Mensagem {

	private String telefone;

	private String mensagem;

	private String remetente;

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getRemetente() {
		return remetente;
	}

	public void setRemetente(String remetente) {
		this.remetente = remetente;
	}
}
