/*
 * Shared base for notifiers that send email. The two public entry points build either the
 * crawl-complete or the test content and pass it to the subclass's send; in SmtpEmailSender, send
 * builds a MimeMessage through createMessage and transmits it. Failures in building or sending are
 * logged and rethrown as id142006137 carrying the exception's message.
 */
package uk.co.mivotor.seospider.q;

import jakarta.mail.Address;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.io.IOException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.D.id142006137;
import uk.co.mivotor.seospider.D.id1986286646;

/**
 * Provides the ability to email the crawl summary.
 *
 */
public abstract class EmailSender implements Notifier {

    private static final Logger LOG = LogManager.getLogger(EmailSender.class);

    /**
     * The address used to send the email from
     */
    final String sender;

    /**
     * The set of recipient addresses
     */
    final Set<String> recipients;

    final String server;

    /**
     * Sender and server are copied from the settings, while the recipient set is kept as the same
     * object that was passed in.
     */
    EmailSender(EmailSettings settings, Set<String> recipients) {
        this.sender = settings.getSender();
        this.recipients = recipients;
        this.server = settings.getServer();
    }

    @Override
    @SneakyThrows
    public final void notifyCrawlComplete(id1986286646 crawl) {
        try {
            var content = CrawlCompleteEmail.create(crawl);
            LOG.info("Sending Crawl Complete email");
            send(content);
        } catch (MessagingException | IOException ex) {
            LOG.warn("Failed to send email notification", ex);
            throw new id142006137(ex.getMessage());
        }

    }

    @Override
    @SneakyThrows
    public final void sendTest() {
        try {
            var content = TestEmail.create();
            send(content);
        } catch (MessagingException | IOException ex) {
            LOG.warn("Failed to send test email notification", ex);
            // The test path passes the localized message, whereas the crawl path passes
            // getMessage.
            throw new id142006137(ex.getLocalizedMessage());
        }
    }

    /**
     * Subclasses deliver the finished message; the public methods catch and wrap any
     * MessagingException.
     */
    abstract void send(EmailContent content) throws MessagingException;

    /**
     * Creates the email message with empty session properties.
     */
    final MimeMessage createMessage(EmailContent content) throws MessagingException {
        // Uses empty session properties and no authenticator.
        return createMessage(content, new Properties(), null);
    }

    /**
     * Creates the email message.
     */
    final MimeMessage createMessage(EmailContent content, Properties props, id762949364 auth) throws MessagingException {
        // Session.getInstance builds a new session on every call, so each message carries its own
        // properties and authenticator.
        var session = Session.getInstance(props, auth);
        var msg = new MimeMessage(session);

        // subject, from, to
        msg.setFrom(new InternetAddress(this.sender));
        msg.setRecipients(Message.RecipientType.TO, toAddresses());
        msg.setSubject(content.getSubject());

        // set body
        msg.setContent(content.getBody(), "text/html");

        return msg;
    }

    /**
     * Parses each stored recipient; one malformed entry throws AddressException and stops message
     * creation. The HashSet drops equal addresses, so the array order is unspecified.
     */
    private Address[] toAddresses() throws MessagingException {
        var addrs = new HashSet<Address>();
        for (var recipient : this.recipients) {
            addrs.add(new InternetAddress(recipient));
        }

        return addrs.toArray(new Address[]{});
    }
}
