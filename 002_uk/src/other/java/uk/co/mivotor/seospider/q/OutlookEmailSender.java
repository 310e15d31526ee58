/*
 * Sends an email through Microsoft Graph. It builds a Message with subject email.id1986286646(),
 * an HTML body from email.id142006137(), the from-address id1986286646_2, and one To recipient for
 * each entry in id142006137_2. It then posts the message to the current user's sendMail endpoint,
 * authenticating with a bearer header built from the inherited id185793919.
 */
package uk.co.mivotor.seospider.q;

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

/** Outlook email sender. */
public class OutlookEmailSender extends id1986286646 {
  private static final Logger LOGGER = LogManager.getLogger(OutlookEmailSender.class);

  public OutlookEmailSender(id account, Set<String> recipients) {
    super(account, recipients);
  }

  @Override
  final void id142006137(id185793919 email)
      throws MessagingException {
    var microsoftMessage = new Message();

    var fromAddress = new EmailAddress();
    fromAddress.setAddress(id1986286646_2);
    var sender = new Recipient();
    sender.setEmailAddress(fromAddress);

    var contentBody = new ItemBody();
    // The body is marked as HTML, so markup in the content string is rendered rather than shown as
    // text.
    contentBody.setContentType(BodyType.Html);
    contentBody.setContent(email.id142006137());

    microsoftMessage.setSubject(email.id1986286646());
    microsoftMessage.setFrom(sender);
    List<Recipient> toAddresses = new ArrayList<>();
    // Recipients are added in set iteration order; an empty set yields a message with no To
    // recipients.
    for (var recipientAddress : id142006137_2) {
      var toAddress = new EmailAddress();
      toAddress.setAddress(recipientAddress);
      var toRecipient = new Recipient();
      toRecipient.setEmailAddress(toAddress);
      toAddresses.add(toRecipient);
    }
    microsoftMessage.setToRecipients(toAddresses);

    microsoftMessage.setBody(contentBody);

    // The lambda adds an Authorization header with "Bearer " plus id185793919 to every request
    // made through workClient.
    var authenticationProvider =
        (AuthenticationProvider)
            (RequestInformation requestInformation, Map<String, Object> additionalAuthenticationContext) ->
                requestInformation.headers.add(
                    "Authorization", "Bearer " + id185793919);

    // A new Graph client is built on each send.
    var workClient = new GraphServiceClient(authenticationProvider);

    var sendMail = new SendMailPostRequestBody();
    sendMail.setMessage(microsoftMessage);
    // A copy of the message is kept in the sender's Sent Items.
    sendMail.setSaveToSentItems(true);

    try {
      workClient.me().sendMail().post(sendMail);
    } catch (Exception e) {
      LOGGER.warn(e);
      throw new MessagingException(uk.co.mivotor.seospider.w.id1986286646.id1986286646("notification.email.failure"));
    }
  }
}
