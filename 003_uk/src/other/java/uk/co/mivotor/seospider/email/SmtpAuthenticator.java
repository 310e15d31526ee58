/*
 * Hands the notifier's sender address and password to Jakarta Mail whenever the SMTP session asks
 * for credentials.
 */
package uk.co.mivotor.seospider.email;

import jakarta.mail.Authenticator;
import jakarta.mail.PasswordAuthentication;

final class SmtpAuthenticator extends Authenticator {

	private SmtpEmailNotifier notifier;

	SmtpAuthenticator (SmtpEmailNotifier notifier) {
		this.notifier = notifier;
	}

	protected final PasswordAuthentication getPasswordAuthentication () {
		return new PasswordAuthentication(notifier.fromAddress, notifier.password);
	}
}
