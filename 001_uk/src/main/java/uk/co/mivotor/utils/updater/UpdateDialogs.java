/*
 * Shows the modal update prompt with remind-later and install buttons and routes the choice to one
 * of two caller-supplied actions. After a crash the body explains that the running version is
 * outdated. Otherwise it describes the available release, with fixed text for alpha updates and a
 * capped summary when the notification lists versions. Either button clears the crash reporter's
 * update-available flag and records an analytics event before calling its action.
 */
package uk.co.mivotor.utils.updater;

import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.crash.CrashReporter;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.dialog.DialogWrapper;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.ui.dialogs.alerts.BasicAlertType;
import uk.co.mivotor.utils.ui.dialogs.alerts.alert_box.AlertBox;
import uk.co.mivotor.utils.ui.support.DialogButtons;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.updatechecker.UpdateConfig;
import uk.co.mivotor.utils.updatechecker.UpdateNotification;
import uk.co.mivotor.utils.updatechecker.UpdateType;

final class UpdateDialogs {

    private static final AnalyticsTracker tracker = new AnalyticsTracker("App Updater Dialog");

    static void show(final boolean crashed, final Window ownerWindow, final UpdateConfig config,
        final UpdateNotification updateNotification, final Action updaterLaunchAction, final Action reminder) {
        // CANCEL_CLOSE gives remind-later the cancel role, while the install button, built from
        // text alone, gets ButtonData.OTHER.
        final ButtonType remindMeLaterButton = new ButtonType(
            UiStrings.translate("update_check_dialog.remind_me_later_button"), ButtonData.CANCEL_CLOSE);
        final ButtonType updateButton =
            new ButtonType(UiStrings.translate("update_check_dialog.install_update_button"));

        final javafx.scene.Node messageNode;
        // In the crash case the notification title is the current version. Its message fills the
        // same release template used below, with config.applyMapping(message) as the third
        // argument.
        if (crashed) {
            final String currentVersion = updateNotification.title();

            final String provisoMessage = updateNotification.message();
            final VBox box = new VBox(10);
            final String currentDownloadUrl = config.applyMapping(provisoMessage);
            box.getChildren().add(
                AlertBox.create(AlertBox.Type.ERROR, UiStrings.translate("crashed.outdated.header", new Object[0]))
            );
            box.getChildren().add(
                TextFlows.newTextFlow(
                    UiStrings.translate("crashed.outdated.message", config.getAppInfo().getAppInfo().getProductName())
                )
            );
            box.getChildren().add(
                TextFlows.newTextFlow(
                    UiStrings.translate(
                        "update_check_dialog.release_or_beta_version.content",
                            provisoMessage, currentVersion, currentDownloadUrl
                    )
                )
            );
            messageNode = box;
        } else {
            final String newVersion = updateNotification.title();
            final String releases = updateNotification.message();
            final String content;

            // Alpha takes precedence: its fixed text is used even when versions is non-null.
            if (updateNotification.type() == UpdateType.UPDATE_TYPE_ALPHA) {
                content = UiStrings.translate("update_check_dialog.alpha_version.content");
            } else {
                // A non-null versions list switches to UpdateMessages.buildCappedUpdateMessage.
                // Otherwise the template gets the releases text, the new version and the releases
                // text passed through config.applyMapping.
                if (updateNotification.versions() != null) {
                    content = UpdateMessages.buildCappedUpdateMessage(
                        updateNotification.versions(),
                        newVersion, releases
                    );
                } else {
                    content = UiStrings.translate(
                        "update_check_dialog.release_or_beta_version.content",
                            releases, newVersion, config.applyMapping(releases)
                    );

                }
            }

            messageNode = AlertBox.create(
                AlertBox.Type.INFO,
                    UiStrings.translate(
                        "update_check_dialog.release_or_beta_version.header",
                            config.getAppInfo().getAppInfo().getProductName()
                    ),
                    content
            );
        }

        final DialogWrapper dialog = new ButtonDialog(
            AlertType.INFORMATION,
            ownerWindow,
            UiStrings.translate("update_check_dialog.title"),
            messageNode
        ).id(BasicAlertType.SUCCESS.getId())
            .buttonTypes(remindMeLaterButton, updateButton)
            .defaultButton(updateButton)
            .build();


        DialogButtons.markCancelButton(dialog.getDialog(), remindMeLaterButton);
        // Nothing runs if showAndWait yields no button: the flag stays set and neither action is
        // called. Any button other than updateButton counts as remind-later.
        dialog.showAndWait().ifPresent(buttonType -> {
            CrashReporter.clearUpdateAvailable();
            if (buttonType == updateButton) {
                tracker.track("Install update");
                updaterLaunchAction.call();
            } else {
                tracker.track("Remind me later");
                reminder.call();
            }
        });
    }
}
