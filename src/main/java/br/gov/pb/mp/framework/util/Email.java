/*
 * Sends one text or HTML message over SMTP, once for each address in the recipient list. Callers
 * fill the fields through setters (SMTP host, port, sender, subject, body, MIME type, optional
 * reply-to) and then call send. send builds a single multipart message and reuses it, replacing
 * only the TO header before each transmission. Recipients are handled in list order, with a short
 * pause between sends. main shows the full sequence with a sample HTML letter.
 */
package br.gov.pb.mp.framework.util;

import br.gov.pb.mp.framework.util.logging.OutLogger;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class Email {

    private static final OutLogger logger = OutLogger.getLogger(Email.class);

    /**
     * Each entry gets its own transmission, so no recipient sees the others.
     */
    private List<String> to;
    private String from;
    private String subject;
    private String message;
    /**
     * SMTP host name or IP, placed under mail.smtp.host when send runs.
     */
    private String address;
    /**
     * Combined with a utf-8 charset when the body part is built, e.g. "text/html" becomes
     * "text/html; charset=utf-8".
     */
    private String mime = "text/plain";
    /**
     * Kept as a string because it goes straight into the mail Properties.
     */
    private String port = "25";
    /**
     * Not read by send; only stored and returned through setObj and getObj.
     */
    private Object obj;
    private String replyTo;

    /**
     * Needs address, from and to to be set first; a null list makes the for-each loop throw
     * NullPointerException.
     */
    public void send() throws MessagingException {
        boolean debug = false;

        Properties props = new Properties();
        props.put("mail.smtp.host", address);
         props.put("mail.smtp.port", port);

        Multipart masterPart = new MimeMultipart();
        MimeBodyPart bodyPart = new MimeBodyPart();
        // The header and the content both declare utf-8, so accented text in the body reaches the
        // client intact.
        bodyPart.setHeader("Content-Type", mime + "; charset=\"utf-8\"");
        bodyPart.setContent(message, mime + "; charset=utf-8");
        bodyPart.setHeader("Content-Transfer-Encoding", "quoted-printable");
        masterPart.addBodyPart(bodyPart);

        // A new Session is built from these properties on every call, so port or host changes take
        // effect on the next send.
        Session session = Session.getInstance(props);
        session.setDebug(debug);

        Message msg = new MimeMessage(session);
        InternetAddress addressFrom = new InternetAddress(from);
        // One-slot array that is reused: each iteration overwrites slot 0 with the current
        // recipient.
        Address[] toArray = new InternetAddress[1];

        msg.setFrom(addressFrom);
        msg.setSubject(subject);

        // Content, sender and subject are set once and shared by every transmission in the loop.
        msg.setContent(masterPart);

        // one message per recipient
        for (String email : to) {
            toArray[0] = new InternetAddress(email);
            // setRecipients replaces the previous TO list, so each sent copy carries exactly one
            // recipient.
            msg.setRecipients(Message.RecipientType.TO, toArray);
            // A null or empty replyTo leaves the message without a Reply-To header.
            if (replyTo != null && !replyTo.equals("")) {
                Address[] replyToArray = new InternetAddress[1];
                replyToArray[0] = new InternetAddress(replyTo);
                msg.setReplyTo(replyToArray);
            }
            // A MessagingException here leaves the loop and the method, so later recipients get
            // nothing while earlier ones were already sent.
            Transport.send(msg);
            try {
                // 100 ms pause between sends; an interruption is only logged and the loop goes on
                // to the next recipient.
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                logger.error(ex);
            }
        }

    }

    public void setTo(List<String> to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Demo entry point: host and port come from the mail.smtp.host and mail.smtp.port system
     * properties, with built-in defaults, and one HTML letter goes to a single address.
     */
    public static void main(String[] args) throws MessagingException {
        Email email = new Email();
        email.setAddress(System.getProperty("mail.smtp.host", "203.0.113.10"));
        email.setPort(System.getProperty("mail.smtp.port", "25"));
        email.setFrom("nao_responda@orgao.example");

        String nome = "NOME DO PROMOTOR";
        String matricula = "MATRICULA SEM TRACOS";
        
        String periodoEscolhido = "jan/2014";
        String msg = "<p>"
                + "A<br/>"
                + "Procuradoria Geral de Justiça<br/>"
                + "Exmo. Dr. Fulano de Tal<br/>"
                + "<br/>"
                + "REQUERIMENTO PARA CONVERSÃO DE FÉRIAS EM ABONO PECUNIÁRIO<br/>"
                + "<br/>"
                + "Ao cumprimenta-lo,<br/>"
                + "<br/>"
                + "E em conformidade com o art. 2 da resolução CPJ 009 de 12 de abril de 2012, venho através desta requerer a V. Exª.<br/>"
                + "a conversão em abono pecuniário de 1/3 das minhas férias não gozadas no 1o. Periodo de 2001, devido a suspensão da mesma por interesse da instituição.<br/>"
                + "<br/>"
                + "Informo ainda que a parte não convetida será gozada, conforme disposto no art. 1º do ato PGJ nº 033 de 12 de setembro de 2012, no mês de "+ periodoEscolhido +".<br/>"
                + "<br/>"
                + "Observação: Os membros que já tiverem indicado gozo de férias para o exercício 2013 e 2014 em períodos coincidentes com os agora indicados,<br/>"
                + "terão aqueles desconsiderados pela administração, prevalecendo os períodos definidos neste ato de validação da conversão.<br/>"
                + "<br/>"
                + "Observação 2: Nas promotorias com mais de um promotor, será respeitado o limite previsto no art. 3º da portaria PGJ 1957/2009.<br/>"
                + "<br/>"
                + ""+ nome + "<br/>"
                + ""+ matricula +""
                + "</p>";

        email.setMessage(msg);
        // HTML type so the <br/> and <p> tags in the body are rendered, not shown as text.
        email.setMime("text/html");
        email.setSubject("[ORG] CONVERSAO DE FERIAS: " + nome);
        String[] to = new String[]{"destinatario@orgao.example" };
        email.setTo(Arrays.asList(to));

        email.send();
    }

    /**
     * @return the mime
     */
    public String getMime() {
        return mime;
    }

    /**
     * @param mime the mime to set
     */
    public void setMime(String mime) {
        this.mime = mime;
    }

    /**
     * @param port the port to set
     */
    public void setPort(String port) {
        this.port = port;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return the to
     */
    public List<String> getTo() {
        return to;
    }

    /**
     * @return the subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * @return the obj
     */
    public Object getObj() {
        return obj;
    }

    /**
     * @param obj the obj to set
     */
    public void setObj(Object obj) {
        this.obj = obj;
    }

    /**
     * @return the replyTo
     */
    public String getReplyTo() {
        return replyTo;
    }

    /**
     * @param replyTo the replyTo to set
     */
    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }
}
