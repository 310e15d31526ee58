/*
 * Shared base for email notifiers. Each public send entry point builds an EmailMessage and hands
 * it to the subclass's sendMessage; the message comes from a report source (optionally with
 * attachment info) or from the test-email template. Delivery failures that arrive as
 * MessagingException or IOException are logged and rethrown as ReportException, and @SneakyThrows
 * lets checked exceptions leave methods that do not declare them. Subclasses that need a MIME
 * message can call buildMimeMessage, which addresses it from the stored sender to every stored
 * recipient and uses a multipart body only when an attachment exists.
 */
package uk.co.mivotor.seospider.email;

import jakarta.mail.Address;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.summary.ReportException;
import uk.co.mivotor.seospider.summary.ReportFormatException;
import uk.co.mivotor.seospider.summary.ReportSource;

/**
 * Base class for email notifiers. Provides common functionality for sending email messages.
 */
public abstract class AbstractEmailNotifier implements EmailNotifier {
    private static final Logger logger = LogManager.getLogger(AbstractEmailNotifier.class);

    /**
     * The sender address is the SMTP username and accessToken is the SMTP password; the Graph
     * notifier sends that value as a bearer token.
     */
    final String senderAddress;
    final Set<String> recipients;
    final String accessToken;

    AbstractEmailNotifier(SmtpSettings smtpSettings, Set<String> recipients) {
        this.senderAddress = smtpSettings.getUsername();
        this.recipients = recipients;
        this.accessToken = smtpSettings.getPassword();
    }

    @Override
    @SneakyThrows
    public final void sendCrawlComplete(ReportSource reportSource) {
        // Loading the report can fail with IOException and sending can fail with
        // MessagingException; both become a ReportException that carries only the message text,
        // while the full cause goes to the log.
        try {
            EmailMessage message = reportSource.load();
            logger.info("Sending Crawl Complete email");
            this.sendMessage(message);
        } catch (MessagingException | IOException ex) {
            logger.warn("Failed to send email notification", ex);
            throw new ReportException(ex.getMessage());
        }
    }

    @Override
    @SneakyThrows
    public final void sendCrawlComplete(ReportSource reportSource, AttachmentInfo attachmentInfo) {
        try {
            // This works like the single-argument overload, except that the report source builds
            // the message around the given attachment info.
            EmailMessage message = reportSource.loadWith(attachmentInfo);
            logger.info("Sending Crawl Complete email with attachment info: {}", attachmentInfo);
            this.sendMessage(message);
        } catch (MessagingException | IOException ex) {
            logger.warn("Failed to send email notification with attachment", ex);
            throw new ReportException(ex.getMessage());
        }
    }

    @Override
    @SneakyThrows
    public final void sendTestEmail() {
        try {
            // An IOException while reading the bundled template surfaces here as a
            // ReportException, just as a send failure does.
            EmailMessage message = TestEmailFactory.createTestEmail();
            this.sendMessage(message);
        } catch (MessagingException | IOException ex) {
            logger.warn("Failed to send test email notification", ex);
            throw new ReportException(ex.getLocalizedMessage());
        }
    }

    /**
     * Template method for sending an email message.
     */
    abstract void sendMessage(EmailMessage message) throws MessagingException;

    /**
     * Constructs a {@link MimeMessage} from the provided {@link EmailMessage} ready to be sent via JavaMail API.
     *
     * @param emailMessage the email message to build from
     * @param properties   SMTP properties
     * @param authenticator authenticator to use, or null
     * @return the built MimeMessage
     */
    @SneakyThrows
    final MimeMessage buildMimeMessage(EmailMessage emailMessage, Properties properties, SmtpAuthenticator authenticator) throws MessagingException {
        // A new session is made for each message; a subclass that passes empty properties and a
        // null authenticator uses it only to build the MIME structure.
        Session session = Session.getInstance(properties, authenticator);
        MimeMessage message = new MimeMessage(session);
        
        message.setFrom(new InternetAddress(senderAddress));
        // Each recipient string is parsed into an InternetAddress, so a malformed one throws
        // AddressException before anything is sent, and duplicate addresses collapse in the set.
        Set<Address> recipientAddresses = new HashSet<>();
        for (String recipient : recipients) {
            recipientAddresses.add(new InternetAddress(recipient));
        }
        message.setRecipients(Message.RecipientType.TO, recipientAddresses.toArray(new Address[0]));
        message.setSubject(emailMessage.getSubject());

        // With an attachment, the content becomes a two-part multipart with the HTML text first
        // and the file second; without one, the HTML body is the whole content.
        if (emailMessage.getOptionalAttachment().isPresent()) {
            File attachment = emailMessage.getAttachment();

            MimeMultipart multipart = new MimeMultipart();

            // Text body part
            MimeBodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setContent(emailMessage.getBody(), "text/html");
            multipart.addBodyPart(messageBodyPart);

            // Attachment part
            MimeBodyPart attachmentPart = new MimeBodyPart();
            try {
                attachmentPart.attachFile(attachment);
            } catch (IOException ex) {
                logger.error("Failed to attach file {}", attachment, ex);
                throw new ReportFormatException(ex.getMessage());
            }
            multipart.addBodyPart(attachmentPart);

            message.setContent(multipart);
        } else {
            message.setContent(emailMessage.getBody(), "text/html");
        }

        return message;
    }
}
