package seo.spider.config;

import java.util.Optional;
import java.util.Set;

import uk.co.mivotor.seospider.email.EmailAddresses;
import uk.co.mivotor.seospider.email.EmailDeliveryMode;
import uk.co.mivotor.seospider.email.EmailEncryption;
import uk.co.mivotor.seospider.email.EmailProvider;
import uk.co.mivotor.utils.crypto.AesGcmCipher;

/**
 * Email notification configuration — delivery method, provider account, SMTP settings, crawl-complete toggle and
 * destination addresses.
 */
public final class EmailNotificationConfig {

    private static final String EMAIL_METHOD_KEY = "system_notifications.email_method";

    private static final String EMAIL_PROVIDER_KEY = "system_notifications.email_provider";

    private static final String EMAIL_ACCOUNT_KEY = "system_notifications.email_account";

    private static final String USE_CUSTOM_SMTP_KEY = "system_notifications.use_custom_smtp";

    private static final String SMTP_USERNAME_KEY = "system_notifications.smtp_username";

    private static final String SMTP_PASSWORD_KEY = "system_notifications.smtp_password";

    private static final String SMTP_HOST_KEY = "system_notifications.smtp_host";

    private static final String SMTP_PORT_KEY = "system_notifications.smtp_port";

    private static final String SMTP_ENCRYPTION_KEY = "system_notifications.smtp_encryption";

    /**
     * This key uses "system." where its siblings use "system_notifications."; renaming it would
     * orphan values already saved under this key.
     */
    private static final String EMAIL_ON_CRAWL_COMPLETE_KEY = "system.notifications.email_on_crawl_complete";

    private static final String DESTINATION_EMAILS_KEY = "system_notifications.destination_emails";

    private final ConfigStore store;

    public EmailNotificationConfig(final ConfigStore store) {
        this.store = store;
    }

    /**
     * An unset or unrecognised stored name falls back to a mode derived from the other settings
     * rather than failing.
     */
    public EmailDeliveryMode getEmailMethod() {
        final String methodName = store.getString(EMAIL_METHOD_KEY, "");
        return parseEmailMethod(methodName)
            .orElseGet(this::defaultEmailMethod);
    }

    /**
     * Returns empty for an empty string or a name that is not an EmailDeliveryMode constant;
     * valueOf is case-sensitive, so "smtp" also yields empty.
     */
    private static Optional<EmailDeliveryMode> parseEmailMethod(final String methodName) {
        Optional<EmailDeliveryMode> method = Optional.empty();
        if (!methodName.isEmpty()) {
            try {
                method = Optional.of(EmailDeliveryMode.valueOf(methodName));
            } catch (IllegalArgumentException ignored) {
                // fall through to default
            }
        }
        return method;
    }

    /**
     * Default email delivery mode when no explicit mode is stored. Custom SMTP wins if enabled, else the provider
     * path wins if a provider is configured, else disabled.
     */
    private EmailDeliveryMode defaultEmailMethod() {
        // Order matters: with custom SMTP enabled and a provider set, SMTP is chosen.
        final EmailDeliveryMode defaultMode;
        if (isUseCustomSmtp()) {
            defaultMode = EmailDeliveryMode.SMTP;
        } else if (getEmailProvider() != EmailProvider.NONE) {
            defaultMode = EmailDeliveryMode.PROVIDER;
        } else {
            defaultMode = EmailDeliveryMode.DISABLED;
        }
        return defaultMode;
    }

    public void setEmailMethod(final EmailDeliveryMode method) {
        store.setString(EMAIL_METHOD_KEY, method.toString());
        // Keeps the legacy custom-SMTP flag in step with the mode, so defaultEmailMethod agrees
        // with the last explicit choice if the mode key is later cleared.
        store.setString(USE_CUSTOM_SMTP_KEY, Boolean.toString(method == EmailDeliveryMode.SMTP));
    }

    /**
     * An unknown stored provider name reads as NONE instead of throwing.
     */
    public EmailProvider getEmailProvider() {
        try {
            return EmailProvider.valueOf(store.getString(EMAIL_PROVIDER_KEY, EmailProvider.NONE.toString()));
        } catch (IllegalArgumentException ignored) {
            return EmailProvider.NONE;
        }
    }

    public void setEmailProvider(final EmailProvider provider) {
        store.setString(EMAIL_PROVIDER_KEY, provider.toString());
    }

    public String getEmailAccount() {
        return store.getString(EMAIL_ACCOUNT_KEY, "");
    }

    public void setEmailAccount(final String account) {
        store.setString(EMAIL_ACCOUNT_KEY, account);
    }

    public boolean isUseCustomSmtp() {
        // Any stored text other than "true" (case-insensitive) reads as false.
        return Boolean.parseBoolean(store.getString(USE_CUSTOM_SMTP_KEY, Boolean.FALSE.toString()));
    }

    public String getSmtpUsername() {
        return store.getString(SMTP_USERNAME_KEY, "");
    }

    public void setSmtpUsername(final String username) {
        store.setString(SMTP_USERNAME_KEY, username);
    }

    public String getSmtpPassword() {
        // Stored encrypted; an empty stored value means no password and is never passed to
        // decrypt.
        final String encrypted = store.getString(SMTP_PASSWORD_KEY, "");
        return encrypted.isEmpty() ? "" : AesGcmCipher.decrypt(encrypted);
    }

    public void setSmtpPassword(final String password) {
        // An empty password is stored as empty rather than encrypted, matching the empty check in
        // getSmtpPassword.
        final String encrypted = password.isEmpty() ? "" : AesGcmCipher.encrypt(password);
        store.setString(SMTP_PASSWORD_KEY, encrypted);
    }

    public String getSmtpHost() {
        return store.getString(SMTP_HOST_KEY, "");
    }

    public void setSmtpHost(final String host) {
        store.setString(SMTP_HOST_KEY, host);
    }

    public Integer getSmtpPort() {
        // Returns 0 when no port has been saved.
        return store.getInt(SMTP_PORT_KEY, 0);
    }

    public void setSmtpPort(final Integer port) {
        store.setInt(SMTP_PORT_KEY, port);
    }

    public EmailEncryption getSmtpEncryption() {
        // Defaults to TLS when nothing is stored.
        return EmailEncryption.parse(store.getString(SMTP_ENCRYPTION_KEY, EmailEncryption.TLS.toString()));
    }

    public void setSmtpEncryption(final EmailEncryption encryption) {
        store.setString(SMTP_ENCRYPTION_KEY, encryption.toString());
    }

    public boolean isEmailOnCrawlComplete() {
        return Boolean.parseBoolean(store.getString(EMAIL_ON_CRAWL_COMPLETE_KEY, Boolean.FALSE.toString()));
    }

    public void setEmailOnCrawlComplete(final boolean enabled) {
        store.setString(EMAIL_ON_CRAWL_COMPLETE_KEY, Boolean.toString(enabled));
    }

    /**
     * Returns the raw destination-emails string as last saved. Prefer {@link #getDestinationEmailSet()} when you
     * need the parsed address list.
     *
     * @return the persisted string, or the empty string when nothing has been saved
     */
    public String getDestinationEmails() {
        return store.getString(DESTINATION_EMAILS_KEY, "");
    }

    /**
     * Returns the destination emails parsed into a {@link Set} of addresses.
     *
     * @return the parsed destination email addresses
     */
    public Set<String> getDestinationEmailSet() {
        return EmailAddresses.parseValidAddresses(getDestinationEmails());
    }

    public void setDestinationEmails(final String emails) {
        store.setString(DESTINATION_EMAILS_KEY, emails);
    }

    /**
     * @return true iff the configured delivery mode has enough account state to send mail. PROVIDER mode requires
     *     the account address plus a provider other than NONE; SMTP requires the username, host, and password;
     *     DISABLED always reports false.
     */
    public boolean isConfigured() {
        // The switch has no default, so adding an EmailDeliveryMode constant fails compilation
        // here until it is handled. Blank checks treat whitespace-only values as missing.
        final boolean configured = switch (getEmailMethod()) {
            case DISABLED -> false;
            case PROVIDER -> !getEmailAccount().isBlank()
                && getEmailProvider() != EmailProvider.NONE;
            case SMTP -> !getSmtpUsername().isBlank()
                && !getSmtpHost().isBlank()
                && !getSmtpPassword().isBlank();
        };
        return configured;
    }
}
