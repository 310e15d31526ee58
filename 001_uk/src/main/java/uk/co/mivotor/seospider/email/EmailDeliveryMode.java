package uk.co.mivotor.seospider.email;

/**
 * Chooses whether and how crawl notifications are delivered.
 */
public enum EmailDeliveryMode {
    /*
        Disabled: Notifications are disabled
        Provider: The user has opted to use a pre-configured email provider (Gmail, Outlook) with OAuth2
        SMTP:     The user has opted to use a custom SMTP server, using explicit credentials
     */
    DISABLED, PROVIDER, SMTP
}
