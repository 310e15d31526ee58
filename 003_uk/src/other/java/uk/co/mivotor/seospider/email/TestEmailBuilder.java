/*
 * Builds a test email with a translated subject. Its body is rendered from an HTML template on the
 * classpath, with placeholders {{0}} to {{4}} filled by translated text, a random sign-off and a
 * footer.
 */
package uk.co.mivotor.seospider.email;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import uk.co.mivotor.seospider.i18n.Messages;

public final class TestEmailBuilder<T> implements EmailSignOffs<T> {

  public static EmailMessage createTestEmail() throws IOException {
    String subject = Messages.translate("notification.email.test.subject");
    String body = renderTemplate();
    return new EmailMessage(subject, body);
  }

  private static String renderTemplate() throws IOException {
    String template;
    try (InputStream stream =
        CrawlCompleteEmailBuilder.class.getResourceAsStream("/emails/test-email.html")) {
      // A missing template resource fails here with a NullPointerException instead of an unclear
      // error later.
      Objects.requireNonNull(stream, "Input stream must not be null");
      template = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
    }
    template =
        template.replace("{{0}}", Messages.translate("notification.email.test.heading"));
    template =
        template.replace("{{1}}", Messages.translate("notification.email.content.hi_there"));
    template =
        template.replace("{{2}}", Messages.translate("notification.email.test.success"));
    template =
        template.replace("{{3}}", EmailSignOffs.randomSignOff());
    template = template.replace("{{4}}", Messages.translate("notification.email.content.footer"));
    return template;
  }

}
