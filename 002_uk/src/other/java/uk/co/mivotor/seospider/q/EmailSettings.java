/*
 * Immutable holder for the sender address, the server name and optional SMTP session properties,
 * read by EmailSender and its SMTP subclass.
 */
package uk.co.mivotor.seospider.q;

import java.util.Properties;

import javax.annotation.Nullable;

/**
 * A container class for email settings
 *
 */
public final class EmailSettings {

    private final String sender;
    private final String server;
    private final Properties smtpProperties;

    public EmailSettings(String sender, String server, @Nullable Properties smtpProperties) {
        this.sender = sender;
        this.server = server;
        this.smtpProperties = smtpProperties;
    }

    /**
     * Leaves the SMTP properties null, which SmtpEmailSender rejects at construction.
     */
    public EmailSettings(String sender, String server) {
        this(sender, server, null);
    }

    public String getSender() {
        return this.sender;
    }

    public String getServer() {
        return this.server;
    }

    public @Nullable Properties getSmtpProperties() {
        return this.smtpProperties;
    }
}
