/*
 * Builds the test notification from a subject and an HTML body. The body is read from the test
 * template and filled with text looked up by key through id1986286646, plus the sign-off from
 * id406866189.
 */
package uk.co.mivotor.seospider.q;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import uk.co.mivotor.seospider.w.id1986286646;

public final class TestEmail<T extends Object> implements id406866189<T> {

    public static EmailContent create() throws IOException {
        String subject = id1986286646.id1986286646("notification.email.test.subject");
        String body = buildBody();

        return new EmailContent(subject, body);
    }

    private static String buildBody() throws IOException {
        String template;
        // Loaded through CrawlCompleteEmail's class, which works because the path is absolute; a
        // missing file ends in NullPointerException.
        try (var is = CrawlCompleteEmail.class.getResourceAsStream("/emails/test-email.html")) {
            Objects.requireNonNull(is, "Input stream must not be null");
            template = new String(is.readAllBytes(), StandardCharsets.UTF_8);
        }

        // Placeholders {{0}} to {{4}} are each replaced everywhere they appear; the hi_there and
        // footer keys are the same ones the crawl-complete email uses.
        return template
                .replace("{{0}}", id1986286646.id1986286646("notification.email.test.heading"))
                .replace("{{1}}", id1986286646.id1986286646("notification.email.content.hi_there"))
                .replace("{{2}}", id1986286646.id1986286646("notification.email.test.success"))
                .replace("{{3}}", id406866189.id1986286646())
                .replace("{{4}}", id1986286646.id1986286646("notification.email.content.footer"));
    }

}
