/*
 * Chooses how crawl notification emails are sent: a plain SMTP sender when the config asks for
 * custom SMTP, otherwise a notifier for the configured mail provider. The result is empty when the
 * recipient set is empty or no account settings can be made from the config, even if the other
 * condition holds.
 */
package uk.co.mivotor.seospider.email;

import java.nio.file.Path;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;

import seo.spider.config.EmailNotificationConfig;

public final class EmailSenderFactory2 {
	
	public static Optional<EmailNotifier> createSender(Path configDir, EmailNotificationConfig notificationConfig) {
		return createSender(configDir, notificationConfig, notificationConfig.getDestinationEmailSet());
	}

	public static Optional<EmailNotifier> createSender(
		 Path configDir, EmailNotificationConfig notificationConfig, Set<String> recipients) {
		
		final var accountSettings = EmailSenderFactory.createAccount(notificationConfig);

		EmailNotifier emailNotifier = null;

		if (!recipients.isEmpty() && accountSettings.isPresent()) {

			final var smtpSettings = accountSettings.get();
			
			emailNotifier = notificationConfig.isUseCustomSmtp() ?
				createSmtpSender(smtpSettings, recipients) :
				// send using well-known mail providers
				createSender(configDir, smtpSettings, notificationConfig.getEmailProvider(), recipients);
			
		}
		
		return Optional.ofNullable(emailNotifier);
	}
	
	public static SmtpEmailSender createSmtpSender(SmtpSettings smtpSettings, Set<String> recipients) {
		return new SmtpEmailSender(smtpSettings, recipients);
	}
	
	public static AbstractEmailNotifier createSender(
		Path configDir, 
		SmtpSettings smtpSettings, 
		@Nonnull EmailProvider emailProvider, 
		Set<String> recipients) {

		AbstractEmailNotifier out = null;
		
		switch (emailProvider) {
		case GMAIL    -> out = new GmailEmailNotifier(configDir, smtpSettings, recipients);
		case OFFICE365,
		     OUTLOOK  -> out = new GraphEmailNotifier(smtpSettings, recipients);
		// Choosing NONE here throws, so callers on the provider path must have a real provider
		// set; a null provider fails in the switch with NullPointerException.
		case NONE     -> throw new IllegalArgumentException("Email provider should not be none");
		}
		
		return out;
	}

}
