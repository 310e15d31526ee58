/*
 * Turns a finished crawl's summary into an email message. The subject is a translated string built
 * with the start URLs, and the body comes from an HTML template on the classpath. The template's
 * numbered placeholders are filled in turn: each translated label is followed by the matching
 * crawl value, and a random sign-off and a translated footer come last.
 */
package uk.co.mivotor.seospider.email;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.summary.CrawlSummary;

/**
 * Builds a {@link EmailMessage} from a completed crawl's information.
 *
 */
public class CrawlCompleteEmailBuilder implements EmailSignOffs<CrawlSummary> {

  /**
   * Callers get both parts from one summary, and an IOException from reading the template passes
   * through to them.
   */
  public static EmailMessage createCrawlCompleteEmail(CrawlSummary crawlSummary)
      throws IOException {
    return new EmailMessage(
        Messages.translate("notification.email.subject", crawlSummary.getStartUrls()),
        renderCrawlCompleteBody(crawlSummary));
  }

  private static String renderCrawlCompleteBody(CrawlSummary crawlSummary)
      throws IOException {
    String template;
    try (InputStream stream =
        CrawlCompleteEmailBuilder.class.getResourceAsStream("/emails/crawl-complete.html")) {
      // A missing resource gives a null stream, so this fails at once with a NullPointerException
      // rather than later in readAllBytes.
      Objects.requireNonNull(stream, "Input stream must not be null");
      // The bytes are decoded as UTF-8 so that non-ASCII characters in the template are kept.
      template = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
    }
    // String.replace swaps every occurrence, so a placeholder repeated in the template gets the
    // same text each time.
    template =
        template.replace("{{0}}", Messages.translate("notification.email.content.crawl_complete"));
    // Each placeholder includes its closing braces, so replacing {{1}} leaves {{10}} to {{18}}
    // intact; {{10}} holds "{{1" followed by "0}}", not "{{1}}".
    template =
        template.replace("{{1}}", Messages.translate("notification.email.content.hi_there"));
    template =
        template.replace("{{2}}", Messages.translate("notification.email.content.success"));
    template =
        template.replace("{{3}}", Messages.translate("notification.email.content.crawl_name"));
    template = template.replace("{{4}}", crawlSummary.getFirstUrl());
    template =
        template.replace("{{5}}", Messages.translate("notification.email.content.crawl_mode"));
    template = template.replace("{{6}}", crawlSummary.getMode().getDisplayName());
    template =
        template.replace("{{7}}", Messages.translate("notification.email.content.start_urls"));
    template = template.replace("{{8}}", crawlSummary.getStartUrls());
    template =
        template.replace("{{9}}", Messages.translate("notification.email.content.urls_crawled"));
    // Counts go through String.valueOf because replace needs text, so a count of 0 appears as "0".
    template = template.replace("{{10}}", String.valueOf(crawlSummary.getUrlCount()));
    template =
        template.replace("{{11}}", Messages.translate("notification.email.content.crawl_duration"));
    template = template.replace("{{12}}", crawlSummary.getDuration().getFormatted());
    template =
        template.replace("{{13}}", Messages.translate("notification.email.content.total_issues"));
    template = template.replace("{{14}}", String.valueOf(crawlSummary.getIssueCounts().getIssues()));
    template =
        template.replace("{{15}}", Messages.translate("notification.email.content.total_warnings"));
    template = template.replace("{{16}}", String.valueOf(crawlSummary.getIssueCounts().getWarnings()));
    template =
        template.replace("{{17}}", Messages.translate("notification.email.content.total_opportunities"));
    template = template.replace("{{18}}", String.valueOf(crawlSummary.getIssueCounts().getOpportunities()));
    template =
        template.replace("{{19}}", EmailSignOffs.randomSignOff());
    template = template.replace("{{20}}", Messages.translate("notification.email.content.footer"));
    return template;
  }

}
