/*
 * Builds the notification email for a crawl compared against an earlier one. The constructor
 * summarises the current and previous sides of the same results once. Each load call then renders
 * the overview table from both summaries, builds the issue table with IssuesTable2.build, and
 * fills an HTML template read from the classpath with both parts. The subject is the translated
 * subject text filled with the current side's start URLs, and loadWith also adds an attachment
 * notice to the body and attaches the file when one is present.
 */
package uk.co.mivotor.seospider.summary;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.email.AttachmentInfo;
import uk.co.mivotor.seospider.email.EmailBodyBuilder;
import uk.co.mivotor.seospider.email.EmailMessage;
import uk.co.mivotor.seospider.email.EmailMessageFactory;
import uk.co.mivotor.seospider.i18n.Messages;

public final class DiffCrawlEmail implements ReportSource {

    private final CrawlSessionResults results;
    private final CrawlSummary current;
    private final CrawlSummary previous;

    public DiffCrawlEmail(CrawlSessionResults results) {
        this.results = results;
        // Both summaries are taken once here, so repeated load calls reuse them and only the HTML
        // is rebuilt on each call.
        this.current = CrawlSummary.of(results, DiffType.DIFF_CURRENT);
        this.previous = CrawlSummary.of(results, DiffType.DIFF_PREVIOUS);
    }

    @Override
    public final EmailMessage load() throws IOException {
        String overviewPart = OverviewHtml.render(results, current, previous);
        String issuePart = IssuesTable2.build(results);
        return new EmailMessage(subjectFor(current), renderBody(overviewPart, issuePart));
    }

    @Override
    public final EmailMessage loadWith(AttachmentInfo attachmentInfo) throws IOException {
        String overviewPart = OverviewHtml.render(results, current, previous);
        String issuePart = IssuesTable2.build(results);
        String htmlWithNotice = EmailBodyBuilder.addAttachmentNotice(
                renderBody(overviewPart, issuePart), attachmentInfo);
        // Without a file the same body, notice included, is sent with no attachment, so the notice
        // is added either way.
        return attachmentInfo.getOptionalFile()
                .map(file -> new EmailMessage(subjectFor(current), htmlWithNotice, file))
                .orElseGet(() -> new EmailMessage(subjectFor(current), htmlWithNotice));
    }

    private static String subjectFor(CrawlSummary summary) {
        return Messages.translate("notification.email.subject", summary.getStartUrls());
    }

    private static String renderBody(String overviewPart, String issuePart) throws IOException {
        String template;
        try (InputStream stream = EmailMessageFactory.class
                .getResourceAsStream("/emails/diff-crawl-complete.html")) {
            // A missing resource gives a null stream, which fails here with a NullPointerException
            // carrying this message.
            template = new String(Objects.requireNonNull(stream,
                    "Input stream must not be null").readAllBytes(), StandardCharsets.UTF_8);
        }
        // The template's placeholders are filled in order by these seven values; a literal percent
        // sign in the template must be written as %% or formatting fails, while percent signs
        // inside the inserted parts are copied as they are.
        return String.format(
                template,
                List.of(
                        Messages.translate("notification.email.content.crawl_complete"),
                        Messages.translate("notification.email.content.hi_there"),
                        Messages.translate("notification.email.content.success"),
                        overviewPart,
                        issuePart,
                        EmailBodyBuilder.randomSignOff(),
                        Messages.translate("notification.email.content.footer")
                ).toArray(String[]::new));
    }
}
