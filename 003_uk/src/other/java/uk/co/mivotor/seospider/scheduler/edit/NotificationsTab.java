/*
 * Lets the user edit the email addresses that a task sends notifications to. The constructor shows
 * the task's current destinations joined by commas, writes each later text change back to the task
 * as a split list, and binds EmailAddresses.validateAll to the field. createContent reads whether
 * the notification config is configured. If it is not, the page shows a warning and keeps the
 * email panel disabled. If it is, the page shows an info box naming the sending account or a
 * headless-required warning, depending on the task's headless flag, and the same flag switches the
 * panel on and off.
 */
package uk.co.mivotor.seospider.scheduler.edit;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import seo.spider.config.NotificationConfig;

import uk.co.mivotor.seospider.email.EmailAddresses;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.config.section.ValidatorGroupPage;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.ui.controls.ClearableTextBox;
import uk.co.mivotor.utils.ui.controls.InfoBox;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.ui.text.flow.TextFlowFactory;

/**
 * The Notifications {@link ValidatorGroupPage}.
 */
public final class NotificationsTab extends ValidatorGroupPage {

    /** The schedule being modified. */
    private final Task2 schedule;
    /** The server configuration. */
    private final NotificationConfig notificationSettings;
    /** The email entry field. */
    private final ClearableTextBox emailField = new ClearableTextBox();

    /**
     * Creates an instance of {@link NotificationsTab}.
     *
     * @param scheduleBeingEdited    The {@link Task2} being modified.
     * @param notificationSettings The SMTP config.
     */
    NotificationsTab(final Task2 scheduleBeingEdited, final NotificationConfig notificationSettings) {
        super(Messages.get("scheduling.task.notifications.summary"));
        this.schedule = scheduleBeingEdited;
        this.notificationSettings = notificationSettings;

        // The text is set before the listener is attached, so showing the saved addresses does not
        // write them straight back to the task.
        emailField.setText(String.join(",", scheduleBeingEdited.getEmailNotificationDestinations()));
        emailField.textProperty().addListener((value, oldV, newV) -> {
            // Every text change replaces the task's whole destination list with the split text,
            // whatever the validator bound below decides about it.
            scheduleBeingEdited.setEmailNotificationDestinations(EmailAddresses.splitToList(newV));
        });
        bind(emailField, EmailAddresses::validateAll);
    }

    @Override
    public Region createContent() {
        final var wrapper = new VBox(10.0);

        // Read once when the content is built; a later change to the mailer configuration does not
        // rebuild this page.
        final var isMailerConfigured = this.notificationSettings.isConfigured();

        // If not configured, warn and don't show defaults.
        final var infoPane = new StackPane();
        if (!isMailerConfigured) {
            infoPane.getChildren().add(
                InfoBox.createInfoBox(
                    AlertLevel.WARNING, 
                    TextFlowFactory.create(Messages.get("scheduling.notifications.emails.warning"))));
        } else {
            // The sender named in the info text is the SMTP username when custom SMTP is on, and
            // the email account otherwise.
            final String user = this.notificationSettings.isUseCustomSmtp()
                ? this.notificationSettings.getSmtpUsername()
                : this.notificationSettings.getEmailAccount();
            final Node infoBox = InfoBox.createInfoBox(
                    AlertLevel.INFO, 
                    TextFlowFactory.create(Messages.get("scheduling.notifications.emails.info", user)));
            // The info box and the warning share one StackPane, with visibility bound to opposite
            // values of headless, so exactly one of them shows at a time and they swap as the flag
            // changes.
            infoBox.visibleProperty().bind(this.schedule.headlessProperty());
            final Node headlessWarning = InfoBox.createInfoBox(AlertLevel.WARNING, 
                    TextFlowFactory.create(Messages.get("scheduling.headless_required")));
            headlessWarning.visibleProperty().bind(this.schedule.headlessProperty().not());
            infoPane.getChildren().addAll(infoBox, headlessWarning);
        }

        final var emailPanel = new VBox(10.0);
        final var preamble = TextFlowFactory.create(Messages.get("scheduling.notifications.emails.preamble"));
        this.emailField.setPromptText(Messages.get("scheduling.notifications.emails.prompt"));
        emailPanel.getChildren().addAll(
                preamble,
                this.emailField.getNode()
        );
            
        if (isMailerConfigured) {
            // The binding keeps following the headless flag, so the field becomes editable as soon
            // as the task is made headless.
            emailPanel.disableProperty().bind(this.schedule.headlessProperty().not());
        } else {        
            // Without a configured mailer the panel stays disabled whatever the headless flag is,
            // and no binding is made.
            emailPanel.setDisable(true);
        }

        wrapper.getChildren().addAll(infoPane, emailPanel);
        return wrapper;
    }

    @Override
    public Optional<String> getSummary() {
        return Optional.empty();
    }

    @Override
    public String getTitle() {
        return Messages.get("scheduling.task.notifications");
    }

    @Override
    public String getTabName() {
        // Fixed text, not taken from Messages like the title.
        return "Notifications";
    }

    @Override
    public Node getIcon() {
        return GlyphFonts.glyph(Icon.EXCLAMATION_CIRCLE);
    }
}
