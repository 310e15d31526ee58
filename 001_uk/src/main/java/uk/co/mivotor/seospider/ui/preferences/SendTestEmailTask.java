/*
 * Sends a test email through the given EmailMethod as a Task and reports the outcome on the
 * ValidationGlyph. call builds a notifier from the settings and sends with it, then posts
 * showValid or an error message to the JavaFX application thread through Platform.runLater. A
 * ReportException shows its own message, while any other exception shows a translated generic
 * failure text.
 */
package uk.co.mivotor.seospider.ui.preferences;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import javafx.application.Platform;
import javafx.concurrent.Task;

import uk.co.mivotor.seospider.summary.ReportException;
import uk.co.mivotor.utils.bg.controls.ValidationGlyph;

/**
 * Background task to run test email delivery.
 */
final class SendTestEmailTask extends Task<Void> {

    private final EmailMethod settings;
    private final ValidationGlyph callback;

    SendTestEmailTask(final EmailMethod settings, final ValidationGlyph callback) {
        this.settings = settings;
        this.callback = callback;
    }

    @Override
    protected final Void call() {
        // The control is disabled for the whole attempt and re-enabled on success and on both
        // handled failures.
        callback.setEnabled(false);
        try {
            final var notifier = settings.sendTestEmail();

            notifier.sendTestEmail();
            Platform.runLater(callback::showValid);
        } catch (final ReportException e) {
            EmailNotificationsSection.log.error("Failed to send test email", e);
            Platform.runLater(() -> callback.showError(e.getMessage()));
        } catch (final Exception e) {
            EmailNotificationsSection.log.error("Failed to authenticate for test email", e);
            Platform.runLater(() -> callback.showError(translate("system.configuration.notifications.email.send_test_email.failed")));
        }
        callback.setEnabled(true);

        return null;
    }
}
