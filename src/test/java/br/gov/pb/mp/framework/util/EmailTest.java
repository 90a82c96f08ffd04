/*
 * Tests Email against a GreenMail SMTP server that is started once for the class and stopped after
 * it. Each test builds a message with the email helper, sends it, then inspects what the server
 * received. Mailboxes are purged before every test, so received counts start at zero. The cases
 * are: one message per recipient, an AddressException for a bad sender with nothing delivered, and
 * no delivery for an empty recipient list.
 */
package br.gov.pb.mp.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.ServerSocket;
import java.util.Arrays;

import javax.mail.Message;
import javax.mail.internet.AddressException;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One SMTP server on 127.0.0.1, on a free port, serves every test here.
 */
public class EmailTest {

    private static GreenMail servidor;
    private static int porta;

    @BeforeClass
    public static void iniciar() throws Exception {
        // Port 0 makes the operating system choose a free port. The socket is closed before
        // GreenMail starts so that GreenMail can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            porta = s.getLocalPort();
        }
        servidor = new GreenMail(new ServerSetup(porta, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        servidor.start();
    }

    @AfterClass
    public static void parar() {
        servidor.stop();
    }

    @Before
    public void limpar() throws Exception {
        // Without this purge, messages from an earlier test would still be counted by
        // getReceivedMessages.
        servidor.purgeEmailFromAllMailboxes();
    }

    /**
     * Points an Email at the local test server with a fixed subject; each test supplies the sender
     * and recipients.
     */
    private static Email email(String from, String... to) {
        Email email = new Email();
        email.setAddress("127.0.0.1");
        email.setPort(String.valueOf(porta));
        email.setFrom(from);
        email.setSubject("Assunto");
        email.setTo(Arrays.asList(to));
        return email;
    }

    @Test
    public void enviaUmaMensagemPorDestinatario() throws Exception {
        Email email = email("origem@orgao.example", "a@orgao.example", "b@orgao.example");
        email.setMime("text/html");
        email.setMessage("<p>Olá</p>");
        email.setReplyTo("resposta@orgao.example");
        email.send();

        MimeMessage[] recebidas = servidor.getReceivedMessages();
        // Two recipients give two separate messages, each with a single TO address, received in
        // the order the recipients were listed.
        assertEquals(2, recebidas.length);
        for (int i = 0; i < 2; i++) {
            MimeMessage m = recebidas[i];
            assertEquals(1, m.getRecipients(Message.RecipientType.TO).length);
            assertEquals(i == 0 ? "a@orgao.example" : "b@orgao.example",
                    m.getRecipients(Message.RecipientType.TO)[0].toString());
            assertEquals("Assunto", m.getSubject());
            assertEquals("resposta@orgao.example", m.getReplyTo()[0].toString());
            MimeMultipart corpo = (MimeMultipart) m.getContent();
            // The pattern accepts the charset with or without quotes, so either way of writing the
            // parameter passes.
            assertTrue(corpo.getBodyPart(0).getContentType().toLowerCase().matches("text/html; charset=\"?utf-8\"?"));
            assertEquals("<p>Olá</p>", corpo.getBodyPart(0).getContent());
        }
    }

    @Test
    public void remetenteInvalidoNaoEnviaNada() throws Exception {
        Email email = email("origem@@", "a@orgao.example");
        email.setMessage("x");
        try {
            email.send();
            fail();
        } catch (AddressException e) {
            assertEquals(0, servidor.getReceivedMessages().length);
        }
    }

    @Test
    public void listaVaziaNaoEnviaNada() throws Exception {
        // With no recipients, setTo gets an empty list; send returns normally and nothing is
        // delivered.
        Email email = email("origem@orgao.example");
        email.setMessage("x");
        email.send();
        assertEquals(0, servidor.getReceivedMessages().length);
    }
}
