package uk.co.mivotor.seospider.email;

import java.util.Optional;
import java.util.Set;

import javax.annotation.Nonnull;

import seo.spider.config.NotificationConfig;

public final class EmailNotifierFactory {

	/**
	 * Empty when there are no recipients or no email settings.
	 */
	public static Optional<EmailNotifier> createNotifier (NotificationConfig config) {
		return createNotifier(config, config.getDestinationEmailSet());
	}

	public static Optional<EmailNotifier> createNotifier (final NotificationConfig config, final Set<String> destinationEmails) {
		final Optional<EmailSettings> emailSettingsOptional = EmailSourceFactory.create(config);

		AbstractEmailNotifier emailNotifier = null;

		// Both conditions are needed; otherwise no notifier is built and the result is empty.
		if (!destinationEmails.isEmpty() && emailSettingsOptional.isPresent()) {
			final EmailSettings emailSettings = emailSettingsOptional.get();

			// The custom SMTP setting takes precedence over the chosen provider.
			if (config.isUseCustomSmtp()) {
				emailNotifier = createSmtpNotifier(emailSettings, destinationEmails);
			} else {
				emailNotifier = createNotifier(emailSettings, config.getEmailProvider(), destinationEmails);
			}
		}

		return Optional.ofNullable(emailNotifier);
	}

	/**
	 * Create an {@link SmtpEmailNotifier} from email settings.
	 * <p>
	 * If SMTP properties are not defined, then a NullPointerException will be thrown.
	 * </p>
	 *
	 * @param emailSettingsOptional to create notifier from
	 * @param destinationEmails recipients of the emails
	 * @return {@link EmailNotifier}
	 */
	public static SmtpEmailNotifier createSmtpNotifier (final EmailSettings emailSettingsOptional, final Set<String> destinationEmails) {
		return new SmtpEmailNotifier(emailSettingsOptional, destinationEmails);
	}

	/**
	 * Create an {@link AbstractEmailNotifier} from email settings and an email provider.
	 * <p>
	 * If the provider is {@link EmailProvider#NONE}, then an IllegalArgumentException will be thrown.
	 * </p>
	 *
	 * @param emailSettingsOptional valid email settings
	 * @param provider the email provider to send with
	 * @param destinationEmails recipients of the emails
	 * @return {@link AbstractEmailNotifier}
	 */
	public static AbstractEmailNotifier createNotifier (final EmailSettings emailSettingsOptional, @Nonnull final EmailProvider provider,
			final Set<String> destinationEmails) {
		final EmailProvider emailProvider = provider;

		return switch (emailProvider) {
		// Outlook and Office365 both go through Graph.
		case OFFICE365, OUTLOOK -> new GraphEmailNotifier(emailSettingsOptional, destinationEmails);
		case GMAIL -> new GmailSender(emailSettingsOptional, destinationEmails);
		case NONE -> throw new IllegalArgumentException("Email provider should not be none");
		};
	}
}
