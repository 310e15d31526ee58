/*
 * Sends notification emails through the Microsoft Graph sendMail endpoint instead of SMTP. It maps
 * the subject, HTML body, sender and each recipient onto a Graph Message and authenticates every
 * request with the stored password as a bearer token. Any failure becomes a MessagingException,
 * which the base class reports.
 */
package uk.co.mivotor.seospider.email;

import com.microsoft.graph.models.BodyType;
import com.microsoft.graph.models.EmailAddress;
import com.microsoft.graph.models.ItemBody;
import com.microsoft.graph.models.Message;
import com.microsoft.graph.models.Recipient;
import com.microsoft.graph.serviceclient.GraphServiceClient;
import com.microsoft.graph.users.item.sendmail.SendMailPostRequestBody;
import com.microsoft.kiota.RequestInformation;
import com.microsoft.kiota.authentication.AuthenticationProvider;

import jakarta.mail.MessagingException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.messages.Messages;

public class GraphEmailNotifier extends AbstractEmailNotifier {

	private static final Logger logger = LogManager.getLogger(GraphEmailNotifier.class);

	public GraphEmailNotifier (EmailSettings emailSettings, Set<String> recipients) {
		super(emailSettings, recipients);
	}

	@Override
	final void sendMessage (EmailMessage crawlMessage) throws MessagingException {
		Message message = new Message();

		EmailAddress fromMailAddress = new EmailAddress();
		fromMailAddress.setAddress(fromAddress);

		Recipient fromRecipient = new Recipient();
		fromRecipient.setEmailAddress(fromMailAddress);

		ItemBody body = new ItemBody();
		body.setContentType(BodyType.Html);
		body.setContent(crawlMessage.getBody());

		message.setSubject(crawlMessage.getSubject());
		message.setFrom(fromRecipient);

		// Each address becomes its own Recipient; this local list shadows the recipients field
		// read in the loop.
		List<Recipient> recipients = new ArrayList<>();

		for (String recipient : this.recipients) {
			EmailAddress toMailAddress = new EmailAddress();
			toMailAddress.setAddress(recipient);

			Recipient toRecipient = new Recipient();
			toRecipient.setEmailAddress(toMailAddress);

			recipients.add(toRecipient);
		}
		message.setToRecipients(recipients);

		message.setBody(body);

		// The password field holds the value sent as the bearer token; the provider adds it to
		// each request's Authorization header.
		AuthenticationProvider authenticationProvider = (RequestInformation requestInformation, Map<String, Object> additionalAuthenticationContext) -> {
			requestInformation.headers.add("Authorization", "Bearer " + password);
		};

		final GraphServiceClient graphClient = new GraphServiceClient(authenticationProvider);

		SendMailPostRequestBody bodyValue = new SendMailPostRequestBody();
		bodyValue.setMessage(message);
		// Asks Graph to keep a copy in the sender's Sent Items.
		bodyValue.setSaveToSentItems(true);

		try {
			// me() sends as the account the token identifies.
			graphClient.me().sendMail().post(bodyValue);
		} catch (Exception e) {
			// The original exception is only logged; callers get a translated failure message
			// without the cause.
			logger.warn(e);
			throw new MessagingException(Messages.get("notification.email.failure"));
		}
	}
}
