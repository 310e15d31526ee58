/*
 * Immutable pair of a subject and an HTML body, created by CrawlCompleteEmail and TestEmail and
 * read by EmailSender when it builds a message.
 */
package uk.co.mivotor.seospider.q;

/**
 * An immutable container for the email subject and body
 *
 */
public final class EmailContent {

    private final String subject;
    private final String body;

    public EmailContent(String subject, String body) {
        this.subject = subject;
        this.body = body;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getBody() {
        return this.body;
    }
}
