/*
 * Sends messages through Microsoft Graph as the signed-in user, with the stored access token added
 * to each request as a bearer header. It builds one Graph Message with HTML body, sender and
 * recipients, then picks a path by attachment size. A small or absent attachment is embedded and
 * sent in a single sendMail call; a large one goes through draft creation, an upload session, a
 * chunked upload and sending the draft. On the large path, any failure after the draft exists
 * deletes the draft before the error propagates.
 */
package uk.co.mivotor.seospider.email;

import com.microsoft.graph.core.models.UploadResult;
import com.microsoft.graph.core.tasks.LargeFileUploadTask;
import com.microsoft.graph.models.AttachmentItem;
import com.microsoft.graph.models.AttachmentType;
import com.microsoft.graph.models.BodyType;
import com.microsoft.graph.models.EmailAddress;
import com.microsoft.graph.models.FileAttachment;
import com.microsoft.graph.models.ItemBody;
import com.microsoft.graph.models.Message;
import com.microsoft.graph.models.Recipient;
import com.microsoft.graph.models.UploadSession;
import com.microsoft.graph.serviceclient.GraphServiceClient;
import com.microsoft.graph.users.item.messages.item.attachments.createuploadsession.CreateUploadSessionPostRequestBody;
import com.microsoft.graph.users.item.sendmail.SendMailPostRequestBody;
import com.microsoft.kiota.ApiException;
import com.microsoft.kiota.authentication.AuthenticationProvider;

import jakarta.mail.MessagingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.summary.ReportFormatException;

/**
 * Sends a crawl complete notification email via the Microsoft Graph API.
 */
public class GraphEmailNotifier extends AbstractEmailNotifier {
    private static final Logger logger = LogManager.getLogger(GraphEmailNotifier.class);

    // 100MiB
    private static final long MAX_ATTACHMENT_BYTES = 104857600L;

    // Attachments of at least 3MiB are uploaded through an upload session
    private static final long LARGE_ATTACHMENT_THRESHOLD = 3145728L;

    public GraphEmailNotifier(SmtpSettings smtpSettings, Set<String> recipients) {
        super(smtpSettings, recipients);
    }

    @Override
    public final long getMaxAttachmentBytes() {
        return MAX_ATTACHMENT_BYTES;
    }

    @Override
    @SneakyThrows
    final void sendMessage(EmailMessage emailMessage) throws MessagingException {
        // The lambda ignores the extra context and adds the same bearer token to every outgoing
        // request.
        AuthenticationProvider authProvider = (request, additionalAuthenticationContext) -> {
            request.headers.add("Authorization", "Bearer " + this.accessToken);
        };
        GraphServiceClient graphClient = new GraphServiceClient(authProvider);

        // Create message to send
        Message message = new Message();
        EmailAddress emailAddress = new EmailAddress();
        emailAddress.setAddress(this.senderAddress);
        Recipient from = new Recipient();
        from.setEmailAddress(emailAddress);

        ItemBody messageBody = new ItemBody();
        messageBody.setContentType(BodyType.Html);
        messageBody.setContent(emailMessage.getBody());

        message.setSubject(emailMessage.getSubject());
        message.setFrom(from);
        // Each recipient string becomes its own Recipient in the To list; no address parsing or
        // validation happens on this path.
        message.setToRecipients(this.recipients.stream()
                .map(address -> {
                    EmailAddress email = new EmailAddress();
                    email.setAddress(address);
                    Recipient recipient = new Recipient();
                    recipient.setEmailAddress(email);
                    return recipient;
                }).toList()
        );
        message.setBody(messageBody);

        // For example, a 5,000,000-byte file meets the 3,145,728-byte threshold and takes the
        // upload-session path, while a 1,000,000-byte file or no attachment takes the direct
        // sendMail path.
        boolean useLargeFileUpload = emailMessage.getOptionalAttachment()
                .map(file -> file.length() >= LARGE_ATTACHMENT_THRESHOLD)
                .orElse(false);

        if (useLargeFileUpload) {
            File attachment = emailMessage.getAttachment();
            // Posting to the mailbox messages collection creates a draft, and its id is needed to
            // open the upload session and later to send or delete the draft.
            Message draftMessage = graphClient.me().messages().post(message);
            if (draftMessage != null && draftMessage.getId() != null) {
                final String messageId = draftMessage.getId();
                AttachmentItem attachmentItem = new AttachmentItem();
                attachmentItem.setAttachmentType(AttachmentType.File);
                attachmentItem.setName(attachment.getName());
                attachmentItem.setSize(attachment.length());
                var requestBody = new CreateUploadSessionPostRequestBody();
                requestBody.setAttachmentItem(attachmentItem);
                UploadSession uploadSession = graphClient.me().messages().byMessageId(messageId).attachments().createUploadSession().post(requestBody);
                // Without a session the draft cannot receive the file, so it is removed before
                // failing.
                if (uploadSession == null) {
                    deleteDraftMessage(graphClient, messageId);
                    throw new ReportFormatException("Failed to create upload session");
                }
                // Upload and send share one cleanup: if either throws, the draft is deleted and
                // the same exception is rethrown unchanged.
                try {
                    uploadLargeFile(attachment, uploadSession);
                    graphClient.me().messages().byMessageId(messageId).send().post();
                } catch (Exception error) {
                    deleteDraftMessage(graphClient, messageId);
                    throw error;
                }
            } else {
                throw new MessagingException("Failed to create draft message");
            }
        } else {
            // Attach the file to the message
            emailMessage.getOptionalAttachment().ifPresent(attachment -> {
                try {
                    FileAttachment fileAttachment = new FileAttachment();
                    fileAttachment.setName(attachment.getName());
                    fileAttachment.setContentBytes(Files.readAllBytes(attachment.toPath()));
                    fileAttachment.setOdataType("#microsoft.graph.fileAttachment");
                    message.setAttachments(List.of(fileAttachment));
                } catch (IOException ex) {
                    logger.error("Failed to read attachment file {}", attachment, ex);
                }
            });
            // Send the message
            var requestBody = new SendMailPostRequestBody();
            requestBody.setMessage(message);
            // Saving to Sent Items keeps a copy of the notification in the sender's mailbox.
            requestBody.setSaveToSentItems(true);
            try {
                graphClient.me().sendMail().post(requestBody);
            } catch (Exception ex) {
                logger.warn(ex);
                throw new MessagingException(Messages.translate("notification.email.failure"));
            }
        }
    }

    /**
     * Uploads a large file attachment to the provided upload session in chunks.
     *
     * @param file          the file to upload
     * @param uploadSession the upload session
     */
    @SneakyThrows
    private static void uploadLargeFile(File file, UploadSession uploadSession) {
        try (InputStream fileStream = new FileInputStream(file)) {
            // The task streams the file into the upload session, using the file length to plan the
            // byte ranges, and builds the resulting FileAttachment through the discriminator
            // factory.
            LargeFileUploadTask<FileAttachment> largeFileUploadTask = new LargeFileUploadTask<>(
                    null,
                    uploadSession,
                    fileStream,
                    file.length(),
                    FileAttachment::createFromDiscriminatorValue
            );

            UploadResult<FileAttachment> uploadResult = largeFileUploadTask.upload();
            // An upload that completes but reports no success is turned into an exception, so the
            // caller deletes the draft instead of sending it.
            if (!uploadResult.isUploadSuccessful()) {
                throw new ReportFormatException("Upload session completed but reported failure");
            }
        } catch (InterruptedException ex) {
            // On interruption the thread's interrupt flag is restored instead of an exception
            // being thrown.
            Thread.currentThread().interrupt();
        } catch (ApiException ex) {
            logger.warn(ex);
            throw new ReportFormatException(ex.getMessage());
        } catch (IOException | InvocationTargetException | IllegalAccessException | NoSuchMethodException ex) {
            logger.warn("Large attachment upload failed", ex);
            throw new ReportFormatException(ex.getMessage());
        }
    }

    /**
     * Attempts to delete a draft message from the user's mailbox.
     *
     * @param graphClient the GraphServiceClient instance
     * @param messageId   the ID of the draft message to delete
     */
    private static void deleteDraftMessage(GraphServiceClient graphClient, String messageId) {
        // Cleanup is best effort: delete errors are logged and swallowed, so the caller's original
        // exception is the one that propagates.
        if (messageId == null) {
            return;
        }
        try {
            graphClient.me().messages().byMessageId(messageId).delete();
        } catch (Exception ex) {
            logger.warn("Failed to delete draft message {}", messageId, ex);
        }
    }
}
