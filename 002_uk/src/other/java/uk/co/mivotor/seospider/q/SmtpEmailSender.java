/*
 * Delivers email over SMTP using the session properties taken from the settings, which must be
 * present.
 */
package uk.co.mivotor.seospider.q;

import jakarta.mail.MessagingException;
import jakarta.mail.Transport;

import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import javax.annotation.Nonnull;

public final class SmtpEmailSender extends EmailSender {

    /**
     * JavaMail properties for the SMTP session
     */
    @Nonnull
    private Properties props;

    public SmtpEmailSender(EmailSettings settings, Set<String> recipients) {
        super(settings, recipients);
        // fail fast if not set
        this.props = Objects.requireNonNull(settings.getSmtpProperties(), "SMTP settings are required to send email via SMTP");
    }

    @Override
    void send(EmailContent content) throws MessagingException {
        // A new id762949364 is built from this sender for every message and handed to the session.
        var authenticator = new id762949364(this);
        var msg = createMessage(content, this.props, authenticator);
        // Transport.send connects as the session properties direct, sends the message and closes
        // the connection.
        Transport.send(msg);
    }
}
