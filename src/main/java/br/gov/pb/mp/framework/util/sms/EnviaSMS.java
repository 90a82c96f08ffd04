/*
 * Sends SMS through the gateway client library, and each call builds its own client with fixed
 * account and proxy settings. One method sends a single message; the other packs a whole
 * collection into one list upload. A ClientHumanException from a send is printed, not thrown.
 */
package br.gov.pb.mp.framework.util.sms;

import com.human.gateway.client.bean.ListResource;
import com.human.gateway.client.bean.ProxyConfiguration;
import com.human.gateway.client.bean.SimpleMessage;
import com.human.gateway.client.enumerator.LayoutTypeEnum;
import com.human.gateway.client.exception.ClientHumanException;
import com.human.gateway.client.service.MultipleMessageService;
import com.human.gateway.client.service.SimpleMessageService;

import java.util.Collection;
import java.util.Date;

public class EnviaSMS {
	
	public static void enviar(String remetente, String telefone, String mensagem) {

		
		SimpleMessageService client = new SimpleMessageService("SMS_ACCOUNT_PLACEHOLDER",
				"SMS_PASSWORD_PLACEHOLDER");
		ProxyConfiguration prox = new ProxyConfiguration();
		prox.setHost("203.0.113.10");
		prox.setPort(3128);
		prox.setUsername("PROXY_USER_PLACEHOLDER");
		prox.setPassword("PROXY_PASSWORD_PLACEHOLDER");

		client.setProxy(prox);

		SimpleMessage simpleMessage = new SimpleMessage();
		simpleMessage.setTo(telefone);
		simpleMessage.setFrom(remetente);
		simpleMessage.setMessage(mensagem);
		// Schedules the message for the moment of the call, so it is due at once.
		simpleMessage.setSchedule(new Date());
		try {
			client.send(simpleMessage);
		} catch (ClientHumanException e) {
			System.out.println(e);
		}
	}
	
	
	/**
	 * Returns at once for an empty collection. This also keeps the trim below from calling
	 * substring with -1, since an empty string has no newline.
	 */
	public static void enviar(Collection<Mensagem> mensagens) throws Exception {
		if (mensagens.isEmpty()) {
			return;
		}
		MultipleMessageService client = new MultipleMessageService("SMS_ACCOUNT_PLACEHOLDER", "SMS_PASSWORD_PLACEHOLDER");
		ProxyConfiguration prox = new ProxyConfiguration();
		prox.setHost("203.0.113.10");
		prox.setPort(3128);
		prox.setUsername("PROXY_USER_PLACEHOLDER");
		prox.setPassword("PROXY_PASSWORD_PLACEHOLDER");

		client.setProxy(prox);

		// One line per message: telefone;mensagem;remetente
		String data = "";
		for (Mensagem mensagem : mensagens) {
			data += mensagem.getTelefone() + ";";
			data += mensagem.getMensagem() + ";";
			data += mensagem.getRemetente() + "\n";
		}
		// Drops the final newline. For example, "111;oi;x\n222;ola;y\n" becomes
		// "111;oi;x\n222;ola;y".
		data = data.substring(0, data.lastIndexOf("\n"));
		ListResource resource = new ListResource(data, LayoutTypeEnum.TYPE_B);
		try {
			client.send(resource);
		} catch (ClientHumanException ex) {
			System.out.println(ex);
		}

	}
}
