/*
 * Builds the Notifications page of the task editor: a field for recipient addresses and a selector
 * for attachments, both tied to one Task2, plus a status box that depends on the email
 * configuration. Every edit to the recipient text is split into addresses, written to the task and
 * checked by a validator. The selectable attachments come from the task's exports. onShown
 * re-reads those exports, keeps only the selections that are still available and binds the task's
 * attachment list to the selector's chosen items. Input is enabled only when email is configured
 * and the task runs headless; otherwise a warning is shown, and clicking it runs the callback from
 * the owner.
 */
package uk.co.mivotor.seospider.scheduler.display;

import java.util.List;
import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import seo.spider.config.EmailNotificationConfig;

import uk.co.mivotor.seospider.email.EmailAddresses;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.Attachment;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.bg.controls.ListSelectionBuilder;
import uk.co.mivotor.utils.bg.controls.SelectionView;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.settings.CompositeConfigItem;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * UI fragment that lets users configure email notification destinations and
 * attachments for an individual {@link Task2}. It also surfaces prerequisites
 * such as SMTP configuration and headless execution.
 */
public final class NotificationsTaskPane extends CompositeConfigItem {

    private final Task2 task;
    private final EmailNotificationConfig emailConfig;

    private final ClearableTextInput recipientsField = new ClearableTextInput();
    private final SelectionView<Attachment> attachmentsSelector;
    /**
     * Runs when the user clicks the warning about the need for headless mode.
     */
    private final Runnable onHeadlessWarningClick;

    NotificationsTaskPane(Task2 task, EmailNotificationConfig emailConfig, Runnable onHeadlessWarningClick) {
        super(Messages.translate("scheduling.task.notifications.summary"));

        this.task = task;
        this.emailConfig = emailConfig;
        this.onHeadlessWarningClick = onHeadlessWarningClick;

        recipientsField.setText(String.join(",", task.getEmailNotificationDestinations()));
        // Writes to the task on every keystroke, so the task can hold partial addresses while
        // typing; the validator bound below checks the same text separately.
        recipientsField.textProperty().addListener((observable, oldValue, newValue) -> {
            task.setEmailNotificationDestinations(EmailAddresses.splitAddressList(newValue));
        });
        // Seeds the selector with all exports and the task's current attachments; the task's list
        // is not bound to the selector until onShown.
        attachmentsSelector = new ListSelectionBuilder<>("attachments_selection_view", this.task.streamExports().toList(),
                this.task.getEmailAttachments(), SizeUnit::getLocalizedName).build();
        attachmentsSelector.getRoot().setPadding(new Insets(10, 0, 10, 0));

        bindValue(recipientsField, EmailAddresses::validateAddresses);
    }

    @Override
    public Region createContent2() {
        VBox content = new VBox(10);

        // status box

        boolean emailsConfigured = emailConfig.isConfigured();
        StackPane statusBox = new StackPane();
        if (!emailsConfigured) {
            statusBox.getChildren().add(
                    InfoBox.infoBox(
                            AlertType.WARNING,
                            TextFlows.newTextFlow(Messages.translate("scheduling.notifications.emails.warning"))
                    )
            );
        } else {
            // With custom SMTP the SMTP username is shown as the sending account; otherwise the
            // configured email account is shown.
            String account = emailConfig.isUseCustomSmtp() ? emailConfig.getSmtpUsername() : emailConfig.getEmailAccount();
            Node infoNode = InfoBox.infoBox(
                    AlertType.INFO,
                    TextFlows.newTextFlow(Messages.translate("scheduling.notifications.emails.info", account))
            );
            // Both notices sit in the same StackPane, and the two headless bindings make exactly
            // one of them visible at any time.
            infoNode.visibleProperty().bind(task.headlessProperty());
            Node warningNodeForTooltip = InfoBox.infoBox(
                    AlertType.WARNING,
                    TextFlows.newTextFlow(Messages.translate("scheduling.headless_required"))
            );
            warningNodeForTooltip.visibleProperty().bind(task.headlessProperty().not());
            warningNodeForTooltip.setOnMouseClicked(e -> onHeadlessWarningClick.run());
            warningNodeForTooltip.setCursor(Cursor.HAND);
            statusBox.getChildren().addAll(infoNode, warningNodeForTooltip);
        }

        // main box

        VBox mainBox = new VBox(10);
        TextFlow descriptionFlow = TextFlows.newTextFlow(Messages.translate("scheduling.notifications.emails.preamble"));
        {
            recipientsField.setPromptText(Messages.translate("scheduling.notifications.emails.prompt"));
            mainBox.getChildren().addAll(descriptionFlow, recipientsField.updateEnabled());
        }

        // attachments box

        VBox attachmentsBox = new VBox(10);
        TextFlow attachmentsFlow = TextFlows.newTextFlow(Messages.translate("scheduling.notifications.emails.attachments.preamble"));
        attachmentsBox.getChildren().addAll(attachmentsFlow, attachmentsSelector.getRoot());
        attachmentsBox.setPadding(new Insets(10, 0, 0, 0));

        // When email is configured, input follows the headless flag live; when it is not, input
        // stays disabled whatever that flag is.
        if (emailsConfigured) {
            mainBox.disableProperty().bind(task.headlessProperty().not());
            attachmentsBox.disableProperty().bind(task.headlessProperty().not());
        } else {
            mainBox.setDisable(true);
            attachmentsBox.setDisable(true);
        }

        content.getChildren().addAll(statusBox, mainBox, attachmentsBox);

        return content;
    }

    @Override
    public Optional<String> getDescription2() {
        return Optional.empty();
    }

    @Override
    public String getLocalizedName() {
        return Messages.translate("scheduling.task.notifications");
    }

    @Override
    public String getDevName() {
        return "Notifications";
    }

    @Override
    public Node getIcon() {
        return IconFonts.iconOf(Icon.EXCLAMATION_CIRCLE);
    }

    @Override
    public void onShown() {
        // Rebind interested selected bits, fetching the latest from the project.
        Bindings.unbindContent(task.getEmailAttachments(), attachmentsSelector.getTargetItems());
        List<Attachment> allExports = task.streamExports().toList();
        // Intersect set of selected attachments
        List<Attachment> selectedExports = task.getEmailAttachments().stream().filter(allExports::contains).toList();
        attachmentsSelector.setItems(allExports, selectedExports);
        // Rebind attachment selected bits to reflect their most recent state.
        Bindings.bindContent(task.getEmailAttachments(), attachmentsSelector.getTargetItems());
    }
}
