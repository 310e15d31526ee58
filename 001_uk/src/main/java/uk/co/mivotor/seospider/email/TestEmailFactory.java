/*
 * Builds the test notification email from a translated subject and an HTML body. The body is read
 * from the bundled test-email template and filled with translated strings and a random sign-off.
 */
package uk.co.mivotor.seospider.email;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.i18n.Messages;

public final class TestEmailFactory {

    /**
     * @throws IOException if the html payload could not be read.
     */
    public static EmailMessage createTestEmail() throws IOException {
        String subject = Messages.translate("notification.email.test.subject");
        String body = loadTestEmailBody();
        return new EmailMessage(subject, body);
    }

    /**
     * @throws IOException if the HTML template file could not be read.
     */
    private static String loadTestEmailBody() throws IOException {
        String templatePayload;
        // The leading slash makes the resource path absolute on the classpath; a missing resource
        // gives a null stream, which requireNonNull turns into a NullPointerException rather than
        // an IOException.
        try (InputStream inputStream = EmailMessageFactory.class.getResourceAsStream("/emails/test-email.html")) {
            Objects.requireNonNull(inputStream, "Input stream must not be null");
            templatePayload = new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
        }

        // MessageFormat fills each {n} placeholder with the n-th element, so the heading fills {0}
        // and the footer fills {4}, and reordering this list changes where each text appears.
        List<String> parameters = List.of(
                Messages.translate("notification.email.test.heading"),
                Messages.translate("notification.email.content.hi_there"),
                Messages.translate("notification.email.test.success"),
                EmailBodyBuilder.randomSignOff(),
                Messages.translate("notification.email.content.footer")
        );

        return MessageFormat.format(templatePayload, parameters.toArray(new String[0]));
    }
}
