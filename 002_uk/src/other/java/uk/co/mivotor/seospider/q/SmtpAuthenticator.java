/*
 * Gives Jakarta Mail SMTP credentials, building them from id1986286646_2 and id185793919 of the
 * wrapped id1088717679 each time they are requested.
 */
package uk.co.mivotor.seospider.q;

import jakarta.mail.Authenticator;
import jakarta.mail.PasswordAuthentication;

/** SMTP authenticator. */
final class SmtpAuthenticator extends Authenticator {
  private id1088717679 credentials;

  SmtpAuthenticator(id1088717679 credentials) {
    this.credentials = credentials;
  }

  @Override
  protected final PasswordAuthentication getPasswordAuthentication() {
    return new PasswordAuthentication(credentials.id1986286646_2, credentials.id185793919);
  }
}
