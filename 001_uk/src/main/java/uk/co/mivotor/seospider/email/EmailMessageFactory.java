/*
 * Turns a crawl summary and its results into an email message by filling an HTML template from the
 * classpath with localized text and rendered sections. Paused crawls get paused wording in both
 * subject and body. The attachment overload adds a notice to that body and attaches the file when
 * one is present.
 */
package uk.co.mivotor.seospider.email;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.summary.CrawlSummary;
import uk.co.mivotor.seospider.summary.IssuesTable;
import uk.co.mivotor.seospider.summary.OverviewEmail;

public final class EmailMessageFactory {
	
	private EmailMessageFactory() {
		// disable default constructor
	}
	
	public static EmailMessage createMessage(
		 CrawlSummary summary, CrawlSessionResults results) throws IOException {

		return new EmailMessage(subjectFor(summary), buildBody(results, summary));
	}

	public static EmailMessage createMessage(
		 CrawlSummary summary, CrawlSessionResults results, AttachmentInfo attachmentInfo) throws IOException {

		// The notice is spliced into the finished body so that it can sit before the template's
		// footer div.
		String emailBody = EmailBodyBuilder.addAttachmentNotice(buildBody(results, summary), attachmentInfo);

		return attachmentInfo.getOptionalFile()
			.map(file -> new EmailMessage(subjectFor(summary), emailBody, file))
			.orElseGet(() -> new EmailMessage(subjectFor(summary), emailBody));
	}

	private static String subjectFor(CrawlSummary summary) {
		return Messages.translate(summary.isPaused() ? "notification.email.subject_paused" : "notification.email.subject", summary.getStartUrls());
	}

	private static String buildBody(final CrawlSessionResults results, final CrawlSummary summary) throws IOException {
		final String template;
		// The template is read afresh on each call; a missing resource gives a null stream, which
		// requireNonNull turns into an immediate failure.
		try (var htmlTemplateReader = EmailMessageFactory.class.getResourceAsStream("/emails/crawl-complete.html")) {
			template = new String(Objects.requireNonNull(htmlTemplateReader, "Input stream must not be null").readAllBytes(), StandardCharsets.UTF_8);
		}

		// The seven strings become one varargs array, consumed by the template's format specifiers
		// in this order: title, greeting, status line, overview, issues table, sign-off, footer.
		return String.format(template, List.of(Messages.translate(summary.isPaused() ? "notification.email.content.crawl_paused" : "notification.email.content.crawl_complete"),
				Messages.translate("notification.email.content.hi_there"),
				Messages.translate(summary.isPaused() ? "notification.email.content.paused" : "notification.email.content.success"),
				OverviewEmail.build(results, summary),
				IssuesTable.render(results),
				EmailBodyBuilder.randomSignOff(),
				Messages.translate("notification.email.content.footer")).toArray(String[]::new));

	}
}
