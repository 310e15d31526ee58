/*
 * Holds an email's subject and body as an immutable pair, as built by the crawl-complete and test
 * email builders.
 */
package uk.co.mivotor.seospider.email;

public final class EmailMessage {
  private final String subject;
  private final String body;

  public EmailMessage(String subject, String body) {
    this.subject = subject;
    this.body = body;
  }

  public final String getSubject() {
    return this.subject;
  }

  public final String getBody() {
    return this.body;
  }
}
