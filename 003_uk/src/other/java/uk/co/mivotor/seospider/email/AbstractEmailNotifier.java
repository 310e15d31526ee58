package uk.co.mivotor.seospider.email;

import jakarta.mail.Address;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.io.IOException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.summary.CrawlException;
import uk.co.mivotor.seospider.summary.CrawlSummary;

/**
 * Base for all notifiers: builds the message and turns send failures into CrawlException, leaving
 * the transport to subclasses.
 */
public abstract class AbstractEmailNotifier implements EmailNotifier {

	private static final Logger logger = LogManager.getLogger(AbstractEmailNotifier.class);

	final String fromAddress;
	final Set<String> recipients;
	/**
	 * The password is used as an SMTP password or a bearer token, depending on the subclass.
	 */
	final String password;

	AbstractEmailNotifier (EmailSettings emailSettings, Set<String> recipients) {
		fromAddress = emailSettings.getUsername();
		this.recipients = recipients;
		password = emailSettings.getPassword();
	}

	@Override
	@SneakyThrows
	public final void sendCrawlCompleteEmail (final CrawlSummary crawlSummary) {
		// Building the email can fail with IOException as well as MessagingException; both are
		// logged and rethrown as CrawlException.
		try {
			final EmailMessage email = new CrawlCompleteEmailBuilder().createCrawlCompleteEmail(crawlSummary);
			logger.info("Sending Crawl Complete email");
			sendMessage(email);
		} catch (MessagingException | IOException e) {
			logger.warn("Failed to send email notification", e);
			throw new CrawlException(e.getMessage());
		}
	}

	@Override
	@SneakyThrows
	public final void sendTestEmail () {
		try {
			sendMessage(new TestEmailBuilder().createTestEmail());
		} catch (MessagingException | IOException e) {
			logger.warn("Failed to send test email notification", e);
			// This path uses the localized message where the crawl-complete path uses getMessage.
			throw new CrawlException(e.getLocalizedMessage());
		}
	}

	/**
	 * Sends the message, using the transport of the implementing notifier.
	 *
	 * @param crawlMessage models content of the email
	 */
	abstract void sendMessage (EmailMessage crawlMessage) throws MessagingException;

	/**
	 * Uses an empty property set and no authenticator, for transports that do not need SMTP
	 * settings.
	 */
	final MimeMessage createMessage (EmailMessage crawlMessage) throws MessagingException {
		return createMimeMessage(crawlMessage, new Properties(), null);
	}

	/**
	 * Create the mime message to be sent.
	 *
	 * @param crawlMessage models content of the email
	 * @param properties {@link Properties} email properties, either SMTP-specific properties or an empty set
	 * @param authenticator {@link SmtpAuthenticator} for SMTP emails, null otherwise
	 * @return {@link MimeMessage} an outbound email to be sent
	 */
	final MimeMessage createMimeMessage (EmailMessage crawlMessage, Properties properties, SmtpAuthenticator authenticator) throws MessagingException {
		// getInstance builds a new session each call, so the properties passed here apply to this
		// message only.
		final Session session = Session.getInstance(properties, authenticator);

		final MimeMessage msg = new MimeMessage(session);

		msg.setFrom(new InternetAddress(fromAddress));

		msg.setRecipients(Message.RecipientType.TO, getRecipientAddresses());

		msg.setSubject(crawlMessage.getSubject());
		// The body is always sent as HTML.
		msg.setContent(crawlMessage.getBody(), "text/html");

		return msg;
	}

	private Address[] getRecipientAddresses () throws MessagingException {
		// Each address is parsed, so a malformed recipient throws MessagingException; the set
		// drops duplicate addresses.
		final Set<Address> recipientSet = new HashSet<>();
		for (String recipient : recipients) {
			recipientSet.add(new InternetAddress(recipient));
		}
		return recipientSet.toArray(new Address[0]);
	}
}
