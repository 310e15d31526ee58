/*
 * Sends an email through the Gmail API for the sender account. The message is built as a MIME
 * message, serialized to bytes, encoded as URL-safe Base64 and sent as a raw Gmail message.
 */
package uk.co.mivotor.seospider.email;

import com.google.api.services.gmail.Gmail;
import com.google.api.services.gmail.model.Message;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.google.auth.GmailAuth;
import uk.co.mivotor.seospider.messages.Messages;

public class GmailSender extends AbstractEmailNotifier {

  private static final Logger LOG = LogManager.getLogger(GmailSender.class);

  GmailSender(EmailSettings emailSettings, Set<String> recipients) {
    super(emailSettings, recipients);
  }

  @Override
  final void sendMessage(EmailMessage emailMessage) throws MessagingException {
    try {
      Gmail gmailService = GmailAuth.getGmailService(this.fromAddress);
      MimeMessage message = this.createMessage(emailMessage);

      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      message.writeTo(buffer);
      byte[] bytes = buffer.toByteArray();
      // The raw field takes base64url text, which is why the URL-safe encoder is used.
      String encodedEmail = Base64.getUrlEncoder().encodeToString(bytes);

      Message gmailMessage = new Message();
      gmailMessage.setRaw(encodedEmail);

      // "me" addresses the user whose credentials built the Gmail service.
      gmailService.users().messages().send("me", gmailMessage).execute();
    } catch (GeneralSecurityException | IOException e) {
      // Auth and I/O errors are logged and rethrown as a MessagingException with a translated
      // message, so callers handle one exception type.
      LOG.warn(e);
      throw new MessagingException(Messages.get("notification.email.failure"));
    }
  }
}
