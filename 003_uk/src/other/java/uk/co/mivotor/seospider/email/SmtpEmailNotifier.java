package uk.co.mivotor.seospider.email;

import jakarta.mail.MessagingException;
import jakarta.mail.Transport;
import jakarta.mail.internet.MimeMessage;

import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import javax.annotation.Nonnull;

public final class SmtpEmailNotifier extends AbstractEmailNotifier {

	@Nonnull
	private Properties smtpProperties;

	/**
	 * Create an {@link SmtpEmailNotifier} from email settings.
	 * <p>
	 * If SMTP properties are not defined, then a NullPointerException will be thrown.
	 * </p>
	 *
	 * @param emailSettings to enclose
	 * @param destinationEmails recipients of the emails
	 */
	public SmtpEmailNotifier (EmailSettings emailSettings, Set<String> destinationEmails) {
		super(emailSettings, destinationEmails);
		// Fails at construction, not at send time, when the SMTP properties are missing.
		Objects.requireNonNull(emailSettings.getSmtpProperties(), "SMTP settings are required to send email via SMTP");
		smtpProperties = emailSettings.getSmtpProperties();
	}

	/**
	 * Send an email using the SMTP protocol.
	 */
	@Override
	final void sendMessage (EmailMessage crawlEmailMessage) throws MessagingException {
		// A new authenticator and session are made for every send.
		final SmtpAuthenticator authenticator = new SmtpAuthenticator(this);
		final MimeMessage crawlMessage = createMimeMessage(crawlEmailMessage, smtpProperties, authenticator);
		Transport.send(crawlMessage);
	}
}
