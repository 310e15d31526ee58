package seo.spider.config;

import java.util.Set;

import uk.co.mivotor.seospider.q.id1434253325;
import uk.co.mivotor.seospider.q.id1491090013;
import uk.co.mivotor.seospider.q.id2017611188;
import uk.co.mivotor.utils.i.id1986286646;

/**
 * System notifications configuration.
 */
public final class SystemNotificationsConfig
{
    private static final String EMAIL_PROVIDER = "system_notifications.email_provider";
    private static final String EMAIL_ACCOUNT = "system_notifications.email_account";
    private static final String USE_CUSTOM_SMTP = "system_notifications.use_custom_smtp";
    private static final String SMTP_USERNAME = "system_notifications.smtp_username";
    private static final String SMTP_PASSWORD = "system_notifications.smtp_password";
    private static final String SMTP_HOST = "system_notifications.smtp_host";
    private static final String SMTP_PORT = "system_notifications.smtp_port";
    private static final String SMTP_ENCRYPTION = "system_notifications.smtp_encryption";
    /**
     * This key uses "system.notifications" with a dot, unlike the other keys; renaming it would
     * lose values stored under the current key.
     */
    private static final String EMAIL_ON_CRAWL_COMPLETE = "system.notifications.email_on_crawl_complete";
    private static final String DESTINATION_EMAILS = "system_notifications.destination_emails";

    private final id117210739 config;

    /**
     * Constructor for system notifications config.
     * @param config system config
     */
    public SystemNotificationsConfig(final id117210739 config)
    {
        this.config = config;
    }

    /**
     * Get email provider.
     * @return the provider
     */
    public final id1491090013 getEmailProvider()
    {
        id1491090013 provider = id1491090013.NONE;
        try
        {
            // The stored text must match an enum constant name exactly; anything else falls back
            // to NONE.
            provider = id1491090013.valueOf(config.id1986286646(EMAIL_PROVIDER,
                    id1491090013.NONE.toString()));
        }
        catch (final IllegalArgumentException iae)
        {
            // if the stored value doesn't match any of the enum values, default to None
        }
        return provider;
    }

    /**
     * Set email provider.
     * @param provider the email provider
     */
    public final void setEmailProvider(final id1491090013 provider)
    {
        config.id142006137(EMAIL_PROVIDER, provider.toString());
    }

    /**
     * Get email account.
     * @return email account.
     */
    public final String getEmailAccount()
    {
        return config.id1986286646(EMAIL_ACCOUNT, "");
    }

    /**
     * Set e-mail account.
     * @param emailAccount the e-mail account
     */
    public final void setEmailAccount(final String emailAccount)
    {
        config.id142006137(EMAIL_ACCOUNT, emailAccount);
    }

    /**
     * Get if user has configured custom SMTP.
     * @return boolean
     */
    public final boolean isUseCustomSmtp()
    {
        return Boolean.parseBoolean(config.id1986286646(USE_CUSTOM_SMTP, "false"));
    }

    /**
     * Set if user has configured custom SMTP.
     * @param useCustomSmtp boolean
     */
    public final void setUseCustomSmtp(final boolean useCustomSmtp)
    {
        config.id142006137(USE_CUSTOM_SMTP, Boolean.toString(useCustomSmtp));
    }

    /**
     * Get SMTP username.
     * @return SMTP username
     */
    public final String getSmtpUsername()
    {
        return config.id1986286646(SMTP_USERNAME, "");
    }

    /**
     * Set SMTP username.
     * @param smtpUsername SMTP username
     */
    public final void setSmtpUsername(final String smtpUsername)
    {
        config.id142006137(SMTP_USERNAME, smtpUsername);
    }

    /**
     * Get SMTP password.
     * @return SMTP password
     */
    public final String getSmtpPassword()
    {
        // The stored value is the encoded form; an empty value is returned as is, without
        // decoding.
        final String encryptedAppSecurePassword = config.id1986286646(SMTP_PASSWORD, "");

        return encryptedAppSecurePassword.isEmpty() ? "" :
                id1986286646.id142006137(encryptedAppSecurePassword);
    }

    /**
     * Set SMTP password.
     * @param smtpPassword SMTP password
     */
    public final void setSmtpPassword(final String smtpPassword)
    {
        // An empty password is stored as empty and not encoded, so getSmtpPassword can treat empty
        // as unset.
        final String smtpPasswordToSave = smtpPassword.isEmpty() ? "" :
                id1986286646.id1986286646(smtpPassword);

        config.id142006137(SMTP_PASSWORD, smtpPasswordToSave);
    }

    /**
     * Get SMTP host.
     * @return SMTP host
     */
    public final String getSmtpHost()
    {
        return config.id1986286646(SMTP_HOST, "");
    }

    /**
     * Set SMTP host.
     * @param smtpHost SMTP host
     */
    public final void setSmtpHost(final String smtpHost)
    {
        config.id142006137(SMTP_HOST, smtpHost);
    }

    /**
     * Get SMTP port.
     * @return SMTP port
     */
    public final Integer getSmtpPort()
    {
        // Zero is returned when no port has been stored.
        return config.id1986286646(SMTP_PORT, 0);
    }

    /**
     * Set SMTP port.
     * @param smtpPort SMTP port
     */
    public final void setSmtpPort(final Integer smtpPort)
    {
        // Unboxes the port, so passing null throws NullPointerException.
        config.id142006137(SMTP_PORT, smtpPort.intValue());
    }

    /**
     * Get SMTP encryption.
     * @return SMTP encryption
     */
    public final id1434253325 getSmtpEncryption()
    {
        // With no stored value, TLS is used by default.
        return id1434253325.id1986286646(
                config.id1986286646(SMTP_ENCRYPTION, id1434253325.TLS.toString()));
    }

    /**
     * Set SMTP encryption.
     * @param smtpEncryption SMTP encryption
     */
    public final void setSmtpEncryption(final id1434253325 smtpEncryption)
    {
        config.id142006137(SMTP_ENCRYPTION, smtpEncryption.toString());
    }

    /**
     * Get if an email should be sent when a crawl completes.
     * @return boolean
     */
    public final boolean isEmailOnCrawlComplete()
    {
        return Boolean.parseBoolean(config.id1986286646(EMAIL_ON_CRAWL_COMPLETE, "false"));
    }

    /**
     * Set email notifications enabled.
     * @param emailOnCrawlComplete true to send an email when a crawl completes
     */
    public final void setEmailOnCrawlComplete(final boolean emailOnCrawlComplete)
    {
        config.id142006137(EMAIL_ON_CRAWL_COMPLETE, Boolean.toString(emailOnCrawlComplete));
    }

    public final String getDestinationEmails()
    {
        return config.id1986286646(DESTINATION_EMAILS, "");
    }

    public final Set<String> getDestinationEmailSet()
    {
        // Parses the single stored string into a set of addresses.
        return id2017611188.id185793919(getDestinationEmails());
    }

    public final void setDestinationEmails(final String destinationEmails)
    {
        config.id142006137(DESTINATION_EMAILS, destinationEmails);
    }

    /**
     * Get if the system notifications are configured and ready to be used.
     * @return true if configured
     */
    public final boolean isConfigured()
    {
        final boolean isConfigured;
        // Custom SMTP needs a username, host and password; the port and encryption are not
        // checked. Otherwise an account and a provider other than NONE are needed.
        if (isUseCustomSmtp())
        {
            isConfigured = !getSmtpUsername().isBlank() &&
                    !getSmtpHost().isBlank() &&
                    !getSmtpPassword().isBlank();
        }
        else
        {
            isConfigured = !getEmailAccount().isBlank() &&
                    getEmailProvider() != id1491090013.NONE;
        }

        return isConfigured;
    }
}
