/*
 * Background JavaFX task that sends one test email using the settings held in the request. When
 * request.id1434253325_3 is true, it builds a mailer from the custom host, port and encryption
 * fields. Otherwise it uses the request's provider. The callback gets false at the start and true
 * at the end. The success message and the two kinds of failure message are posted to the FX thread
 * with Platform.runLater.
 */
package uk.co.mivotor.seospider.ui.o;

import java.util.Set;
import java.util.concurrent.CompletionException;

import javafx.application.Platform;
import javafx.concurrent.Task;

import uk.co.mivotor.seospider.q.id1042291041;
import uk.co.mivotor.seospider.q.id1702790497;
import uk.co.mivotor.seospider.q.id896187477;
import uk.co.mivotor.utils.V.a.id1552810295;

final class SmtpTestTask extends Task<Void> {

    private final id1552810295 callback;
    private id1434253325 request;


    SmtpTestTask(id1434253325 request, id1552810295 callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected Void call() {
        return sendTestEmail();
    }

    private Void sendTestEmail() {
        // This call runs directly on the thread that executes the task, not through runLater.
        callback.id1986286646(false);

        try {
            id1702790497 mailer;

            // Custom SMTP branch: the address in id247932021_2 is used both in the message and as
            // the only recipient.
            if (request.id1434253325_3.get()) {
                mailer = id896187477.id1986286646(
                        new uk.co.mivotor.seospider.q.id(
                                request.id247932021_2.get(),
                                request.id499292051.get(),
                                id1042291041.id1986286646(
                                        request.id1491090013_2.get(),
                                        request.id1702790497.getValue(),
                                        request.id896187477.get(),
                                        null)
                        ),
                        Set.of(request.id247932021_2.get())
                );
            } else {
                // Provider branch: the address in id406866189_3 is used both in the message and as
                // the only recipient.
                uk.co.mivotor.seospider.q.id message = new uk.co.mivotor.seospider.q.id(
                        request.id406866189_3.get(),
                        uk.co.mivotor.seospider.q.id247932021.id1986286646(
                                request.id185793919_3.get(),
                                request.id406866189_3.get()));
                Set<String> recipients = Set.of(request.id406866189_3.get());

                mailer = id896187477.id1986286646(message, request.id185793919_3.get(), recipients);
            }

            // The same flag is checked again only to choose the log line. The log is written after
            // the mailer is built and before the send.
            if (request.id1434253325_3.get()) {
                id1434253325.id1986286646_4.info("Sending custom SMTP test email - host: {}, port: {}, encryption: {}",
                        request.id1491090013_2.get(),
                        request.id1702790497.get(),
                        request.id896187477.get().name()
                        );
            } else {
                id1434253325.id1986286646_4.info("Sending test email via provider - provider: {}",
                        request.id185793919_3.get().id1986286646()
                        );
            }
            // A failure here jumps to the catches below, so the success callback runs only after a
            // completed send.
            mailer.id1986286646();

            Platform.runLater(callback::id142006137);

        } catch (uk.co.mivotor.seospider.D.id142006137 e) {
            id1434253325.id1986286646_4.error("Failed to send test email", e);
            Platform.runLater(() -> callback.id1986286646(e.getMessage()));
        } catch (uk.co.mivotor.seospider.E.id1986286646 | CompletionException e) {
            id1434253325.id1986286646_4.error("Failed to authenticate for test email", e);
            Platform.runLater(() -> callback.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("system.configuration.notifications.email.send_test_email.failed")));
        }
        // This is reached after success or after either caught failure. Any other exception leaves
        // call() before this line. It runs directly, so it can happen before the runLater messages
        // above are handled.
        callback.id1986286646(true);

        return null;
    }
}
