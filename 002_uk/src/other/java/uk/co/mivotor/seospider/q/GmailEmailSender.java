/*
 * Sends an email through the Gmail API. The MIME message built by the inherited
 * id1986286646(email) is written to bytes and Base64url-encoded into the raw field of a Gmail
 * Message, which is then sent as user "me".
 */
package uk.co.mivotor.seospider.q;

import com.google.api.services.gmail.model.Message;

import jakarta.mail.MessagingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Gmail email sender. */
public class GmailEmailSender extends id1986286646 {
  private static final Logger LOGGER = LogManager.getLogger(GmailEmailSender.class);

  GmailEmailSender(id account, Set<String> recipients) {
    super(account, recipients);
  }

  @Override
  final void id142006137(id185793919 email)
      throws MessagingException {
    try {
      var gmail = seo.spider.google.a.id1986286646.id1986286646(id1986286646_2);
      var mimeMessage = id1986286646(email);
      var baos = new ByteArrayOutputStream();
      mimeMessage.writeTo(baos);

      byte[] bytes = baos.toByteArray();
      // Gmail's raw field takes URL-safe Base64, so the URL encoder is used instead of the basic
      // one.
      String encodedMail = Base64.getUrlEncoder().encodeToString(bytes);

      var message = new Message();
      message.setRaw(encodedMail);
      gmail.users().messages().send("me", message).execute();
    } catch (GeneralSecurityException | IOException e) {
      LOGGER.warn(e);
      throw new MessagingException(uk.co.mivotor.seospider.w.id1986286646.id1986286646("notification.email.failure"));
    }
  }
}
