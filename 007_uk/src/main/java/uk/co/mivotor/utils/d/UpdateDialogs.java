package uk.co.mivotor.utils.d;

import javafx.scene.Node;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import uk.co.mivotor.utils.W.d.b.AlertDialog;
import uk.co.mivotor.utils.W.d.b.DialogBuilder;
import uk.co.mivotor.utils.W.d.b.DialogType;
import uk.co.mivotor.utils.W.d.b.a.DialogContent;
import uk.co.mivotor.utils.W.d.b.a.DialogKind;
import uk.co.mivotor.utils.W.d.m.DialogButtons;
import uk.co.mivotor.utils.W.f.b.TextFlows;
import uk.co.mivotor.utils.i.AbstractCrashReporter;
import uk.co.mivotor.utils.r.VoidCall;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.updatechecker.UpdateType;
import uk.co.mivotor.utils.x.Messages;

/**
 * Holds the functionality of the main Update Dialog.
 */
final class UpdateDialogs
{
    // the logger
    private static final uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker LOGGER =
            new uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker("App Updater Dialog");

    /**
     * Shows an alert that an update is available.
     *
     * @param isOutdated whether the current version is outdated
     * @param aOwner the dialog owner
     * @param aUpdateCheck the update check
     * @param aUpdate the latest update info
     * @param aInstallAction action to perform when "Install update" clicked
     * @param aRemindAction action to perform on cancel
     */
    static void show(
        final boolean isOutdated,
        final Window aOwner,
        final uk.co.mivotor.utils.updatechecker.UpdateCheckerContext aUpdateCheck,
        final UpdateInfo aUpdate,
        final VoidCall aInstallAction,
        final VoidCall aRemindAction)
    {
        // the buttons for the dialog
        ButtonType remindMeLaterBtn = new ButtonType(Messages.getString("update_check_dialog.remind_me_later_button"),
            ButtonData.CANCEL_CLOSE);
        // No ButtonData is given, so this button only acts as default through the builder's
        // defaultButton call.
        ButtonType installUpdateBtn = new ButtonType(Messages.getString("update_check_dialog.install_update_button"));

        // create the content
        Node content = isOutdated ? outdatedContent(aUpdateCheck, aUpdate) : upToDateContent(aUpdateCheck, aUpdate);

        // build the dialog
        AlertDialog dialog = new DialogBuilder(AlertType.INFORMATION, aOwner, Messages.getString("update_check_dialog.title"), content)
            .dialogId(DialogType.SUCCESS.getDialogId())
            .buttons(remindMeLaterBtn, installUpdateBtn)
            .button(installUpdateBtn)
            .build();

        // set up the cancel button
        DialogButtons.setCancel(dialog.getDialog(), remindMeLaterBtn);

        // show the dialog and handle the result
        dialog.showAndWait().ifPresent(aResult ->
        {
            // notify the tracker
            AbstractCrashReporter.resetUpdateDialogRequired();

            // handle the button
            if (aResult == installUpdateBtn)
            {
                // Any result other than install, including the cancel button mapped by
                // setCancelButton, falls to the remind branch.
                LOGGER.track("Install update");

                // Runs on the dialog's thread after showAndWait returns.
                aInstallAction.call();
            }
            else
            {
                // Closing the dialog through its cancel button also lands here.
                LOGGER.track("Remind me later");

                // Nothing runs if showAndWait returns empty, since only a present result reaches
                // this handler.
                aRemindAction.call();
            }
        });
    }

    /**
     * Creates a "success" panel to display in the dialog.
     *
     * @param aUpdateCheck the update check
     * @param aUpdate the latest update info
     * @return panel to display inside the dialog
     */
    private static Node upToDateContent(final uk.co.mivotor.utils.updatechecker.UpdateCheckerContext aUpdateCheck,
                                        final UpdateInfo aUpdate)
    {
        // get the strings that will be displayed
        String version = aUpdate.newVersion();
        // The date also keys the release notes lookup below.
        String date = aUpdate.currentVersion();

        // Alpha updates show a fixed message with no version, date or notes.
        String body;

        // it is a alpha message?
        if (aUpdate.type() == UpdateType.UPDATE_TYPE_ALPHA)
        {
            // Alpha builds skip the release notes entirely.
            body = Messages.getString("update_check_dialog.alpha_version.content");
        }
        else
        {
            // Arguments are in order date, version, notes to match the message template.
            body = Messages.getString("update_check_dialog.release_or_beta_version.content",
                    date,
                    version,
                    aUpdateCheck.getDownloadPageUrl(date));
        }

        // the content is an info panel
        return DialogContent.create(DialogKind.INFO,
                Messages.getString("update_check_dialog.release_or_beta_version.header",
                        aUpdateCheck.getAppInfo().getAppInfo().getProductName()),
                body);
    }

    /**
     * Creates an "out of date" panel to display inside the dialog.
     *
     * @param aUpdateCheck the update check
     * @param aUpdate the latest update info
     * @return an error panel that tells the user they have an outdated version
     */
    private static Node outdatedContent(final uk.co.mivotor.utils.updatechecker.UpdateCheckerContext aUpdateCheck,
                                        final UpdateInfo aUpdate)
    {
        // get the version and date strings
        String version = aUpdate.newVersion();
        // The same date keys the release notes for the outdated panel.
        String date = aUpdate.currentVersion();

        // create a container
        VBox vbox = new VBox(10);

        // get the notes for this version
        String notes = aUpdateCheck.getDownloadPageUrl(date);

        // add the title to the container
        vbox.getChildren().add(DialogContent.create(DialogKind.ERROR, Messages.getString("crashed.outdated.header")));

        // the label
        vbox.getChildren().add(TextFlows.createTextFlow(Messages.getString("crashed.outdated.message", aUpdateCheck.getAppInfo().getAppInfo().getProductName())));

        // add the release notes
        vbox.getChildren().add(TextFlows.createTextFlow(Messages.getString("update_check_dialog.release_or_beta_version.content",
                date,
                version,
                notes)));

        // return the container
        return vbox;
    }
}
