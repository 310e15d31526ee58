/*
 * Turns the notification config into SmtpSettings. Custom SMTP accounts take host, port,
 * encryption, username and password straight from the config, while provider accounts pair the
 * configured address with an OAuth access token. createAccount validates first and returns an
 * empty Optional when settings are incomplete, an address is malformed or token acquisition fails,
 * logging a warning rather than throwing.
 */
package uk.co.mivotor.seospider.email;

import java.util.Optional;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.EmailNotificationConfig;

import uk.co.mivotor.utils.oauth.OAuthException;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class EmailSenderFactory {

    private static final Logger logger = LogManager.getLogger(EmailSenderFactory.class);

    private EmailSenderFactory() {
    }

    public static Optional<SmtpSettings> createAccount(EmailNotificationConfig config) {
        Optional<SmtpSettings> account = Optional.empty();

        ValidationResult validation;
        // Custom SMTP needs a non-blank host, username and password, and the username must also
        // parse as an email address.
        if (config.isUseCustomSmtp()) {
            validation = hasValidSmtpSettings(config) ?
                    EmailAddresses.validateAddress(config.getSmtpUsername()) :
                    ValidationResult.invalid("SMTP settings look invalid");
        } else {
            EmailProvider provider = config.getEmailProvider();
            String emailAccount = config.getEmailAccount();
            // Provider mode needs a provider other than NONE and a non-blank account; for example,
            // OUTLOOK with a blank account is rejected here and the method returns empty.
            if (provider != EmailProvider.NONE && !emailAccount.isBlank()) {
                validation = EmailAddresses.validateAddress(emailAccount);
            } else {
                logger.warn("Invalid email settings found - provider: {}, email: {}", provider, emailAccount);
                validation = ValidationResult.invalid("Provider or email account not configured");
            }
        }

        if (validation.isValid()) {
            // Only validated settings reach account creation, and custom SMTP takes precedence
            // over any configured provider.
            account = config.isUseCustomSmtp() ?
                    createCustomSmtpAccount(config) :
                    config.getEmailProvider() != EmailProvider.NONE ?
                            createOAuthAccount(config) :
                            Optional.empty();
        } else {
            logger.warn("Invalid email settings: {}", validation.getMessage());
        }

        return account;
    }

    private static Optional<SmtpSettings> createOAuthAccount(EmailNotificationConfig config) {
        Optional<SmtpSettings> account = Optional.empty();

        EmailProvider provider = config.getEmailProvider();
        String username = config.getEmailAccount();
        try {
            // A token failure is logged without the exception and leaves the Optional empty, so
            // from the return value alone it looks like invalid settings.
            String accessToken = AccessTokenProvider.getAccessToken(provider, username);
            account = Optional.of(new SmtpSettings(username, accessToken));
        } catch (OAuthException ex) {
            logger.warn("Failed to retrieve access token for account {}", username);
        }

        return account;
    }

    private static Optional<SmtpSettings> createCustomSmtpAccount(EmailNotificationConfig config) {
        Optional<SmtpSettings> account = Optional.empty();

        if (hasValidSmtpSettings(config)) {
            // The connection properties are built once here and carried inside the settings
            // alongside the credentials.
            Properties properties = SmtpProperties.build(
                    config.getSmtpHost(),
                    config.getSmtpPort(),
                    config.getSmtpEncryption(),
                    null
            );
            String username = config.getSmtpUsername();
            String password = config.getSmtpPassword();
            account = Optional.of(new SmtpSettings(username, password, properties));
        }

        return account;
    }

    private static boolean hasValidSmtpSettings(EmailNotificationConfig config) {
        var hostBlank = config.getSmtpHost().isBlank();
        var usernameBlank = config.getSmtpUsername().isBlank();
        var passwordBlank = config.getSmtpPassword().isBlank();
        // All three blank flags go into one warning, so a single log line shows every missing
        // field.
        boolean valid = !(hostBlank ||  usernameBlank || passwordBlank);
        if (!valid) {
            logger.warn("Invalid SMTP settings found - host blank: {}, username blank: {}, password blank: {}",
                    hostBlank, usernameBlank, passwordBlank);
        }
        return valid;
    }
}
