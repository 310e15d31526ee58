/*
 * Builds the crawl-complete notification. It loads an HTML template from the classpath and fills
 * its numbered placeholders with translated labels and with values read from the crawl summary.
 * create combines a translated subject with that body into an EmailContent, which EmailSender then
 * turns into a message.
 */
package uk.co.mivotor.seospider.q;

import uk.co.mivotor.seospider.email.EmailSignOffs;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Represents the Crawl Complete email notification.
 *
 */
public class CrawlCompleteEmail implements EmailSignOffs<uk.co.mivotor.seospider.summary.ReportSource> {

    /**
     * Given the crawl summary data, populate the email template.
     */
    public static EmailContent create(uk.co.mivotor.seospider.summary.ReportSource crawl) throws IOException {
        // crawl.id185793919() is passed as the subject argument and also fills placeholder {{8}},
        // next to the start-URLs label.
        var subject = Messages.translate("notification.email.subject", crawl.id185793919());

        var body = buildBody(crawl);

        return new EmailContent(subject, body);
    }

    /**
     * Reads the email HTML template and fills in its placeholders.
     */
    private static String buildBody(uk.co.mivotor.seospider.summary.ReportSource crawl) throws IOException {
        String template;
        // The path is absolute, so the lookup starts at the classpath root. A missing resource
        // gives null, which the next line turns into a NullPointerException, and
        // try-with-resources closes the stream either way.
        try (var is = CrawlCompleteEmail.class.getResourceAsStream("/emails/crawl-complete.html")) {
            Objects.requireNonNull(is, "Input stream must not be null");
            template = new String(is.readAllBytes(), StandardCharsets.UTF_8);
        }

        // Each replace swaps every literal occurrence, and later calls also scan text inserted
        // earlier, so a crawl value containing "{{12}}" would be replaced again. "{{1}}" never
        // matches inside "{{10}}" because of the closing braces. A null value makes replace throw
        // NullPointerException.
        return template
                .replace("{{0}}", Messages.translate("notification.email.content.crawl_complete"))
                .replace("{{1}}", Messages.translate("notification.email.content.hi_there"))
                .replace("{{2}}", Messages.translate("notification.email.content.success"))
                .replace("{{3}}", Messages.translate("notification.email.content.crawl_name"))
                .replace("{{4}}", crawl.id1986286646())
                .replace("{{5}}", Messages.translate("notification.email.content.crawl_mode"))
                .replace("{{6}}", crawl.id142006137().id1986286646())
                .replace("{{7}}", Messages.translate("notification.email.content.start_urls"))
                .replace("{{8}}", crawl.id185793919())
                .replace("{{9}}", Messages.translate("notification.email.content.urls_crawled"))
                .replace("{{10}}", String.valueOf(crawl.id406866189()))
                .replace("{{11}}", Messages.translate("notification.email.content.crawl_duration"))
                .replace("{{12}}", crawl.id().id185793919())
                .replace("{{13}}", Messages.translate("notification.email.content.total_issues"))
                .replace("{{14}}", String.valueOf(crawl.id234677204().id1986286646()))
                .replace("{{15}}", Messages.translate("notification.email.content.total_warnings"))
                .replace("{{16}}", String.valueOf(crawl.id234677204().id142006137()))
                .replace("{{17}}", Messages.translate("notification.email.content.total_opportunities"))
                .replace("{{18}}", String.valueOf(crawl.id234677204().id185793919()))
                .replace("{{19}}", EmailSignOffs.id1986286646())
                .replace("{{20}}", Messages.translate("notification.email.content.footer"))
                ;
    }
}
