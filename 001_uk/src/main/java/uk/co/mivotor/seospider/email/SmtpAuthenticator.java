/*
 * Supplies JavaMail with the sender's address and access token as the login, reading both from the
 * sender each time authentication is requested.
 */
package uk.co.mivotor.seospider.email;

import jakarta.mail.Authenticator;
import jakarta.mail.PasswordAuthentication;

import java.util.Objects;

final class SmtpAuthenticator extends Authenticator {

	private SmtpEmailSender sender;

	SmtpAuthenticator(SmtpEmailSender sender) {
		this.sender = Objects.requireNonNull(sender);
	}

	@Override
	protected final PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(sender.senderAddress, sender.accessToken);
	}

}
