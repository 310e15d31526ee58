/*
 * Sends notification emails over SMTP using the session properties held in the settings, and
 * authenticates with this sender's own address and token.
 */
package uk.co.mivotor.seospider.email;

import jakarta.mail.MessagingException;
import jakarta.mail.Transport;
import jakarta.mail.internet.MimeMessage;

import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import javax.annotation.Nonnull;

public final class SmtpEmailSender extends AbstractEmailNotifier {

	/** required */
	@Nonnull
	private Properties properties;

	public SmtpEmailSender(SmtpSettings smtpSettings, Set<String> recipients) {
		super(smtpSettings, recipients);
		
		Objects.requireNonNull(smtpSettings.getProperties(),
			"SMTP settings are required to send email via SMTP");
		
		properties = smtpSettings.getProperties();
	}

	@Override
	final void sendMessage(EmailMessage emailMessage) throws MessagingException {
		// A fresh authenticator is made for each message and reads this sender's fields when
		// JavaMail asks; Transport.send opens and closes the connection itself.
		final var authenticator = new SmtpAuthenticator(this);
		final MimeMessage message = buildMimeMessage(emailMessage, properties, authenticator);
		Transport.send(message);
	}

}
