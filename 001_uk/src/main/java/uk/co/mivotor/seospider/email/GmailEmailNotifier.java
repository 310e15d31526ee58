/*
 * Delivers messages through the Gmail API instead of SMTP. It gets an authorized Gmail client from
 * the stored token directory for the sender address, renders the message as raw MIME through the
 * base class, and posts it as a base64url string.
 */
package uk.co.mivotor.seospider.email;

import com.google.api.services.gmail.Gmail;
import com.google.api.services.gmail.model.Message;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Properties;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.google.gmail.GmailAuthorizer;

import uk.co.mivotor.seospider.i18n.Messages;

public class GmailEmailNotifier extends AbstractEmailNotifier {
    private static final Logger logger = LogManager.getLogger(GmailEmailNotifier.class);

    private final Path tokenDirectory;

    GmailEmailNotifier(Path tokenDirectory, SmtpSettings smtpSettings, Set<String> recipients) {
        super(smtpSettings, recipients);
        this.tokenDirectory = tokenDirectory;
    }

    @Override
    final void sendMessage(EmailMessage emailMessage) throws MessagingException {
        try {
            Gmail gmailService = GmailAuthorizer.getGmailService(tokenDirectory, this.senderAddress);

            // Empty properties and no authenticator are enough because the session only serialises
            // the message; the API call below does the transport.
            MimeMessage mimeMessage = this.buildMimeMessage(emailMessage, new Properties(), null);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            mimeMessage.writeTo(buffer);
            byte[] rawMessageBytes = buffer.toByteArray();
            // The Gmail API's raw field takes URL-safe base64 of the full RFC 822 message bytes.
            String encodedEmail = Base64.getUrlEncoder().encodeToString(rawMessageBytes);

            Message message = new Message();
            message.setRaw(encodedEmail);

            gmailService.users().messages().send("me", message).execute();
        } catch (Exception ex) {
            logger.warn(ex);
            throw new MessagingException(Messages.translate("notification.email.failure"));
        }
    }
}
