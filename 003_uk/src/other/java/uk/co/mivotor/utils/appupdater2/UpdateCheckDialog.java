package uk.co.mivotor.utils.appupdater2;

import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

import uk.co.mivotor.utils.crashhandler.CrashReportHandler;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.dialog.DialogHandle;
import uk.co.mivotor.utils.ui.dialog.alert.AlertStyle;
import uk.co.mivotor.utils.ui.dialog.alert.Dialogs;
import uk.co.mivotor.utils.ui.dialog.alert.notice.Notice;
import uk.co.mivotor.utils.ui.dialog.alert.notice.Severity;
import uk.co.mivotor.utils.ui.support.DialogButtons;
import uk.co.mivotor.utils.ui.layout.text.TextFlowFactory;
import uk.co.mivotor.utils.updatechecker.UpdateConfig;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;
import uk.co.mivotor.utils.updatechecker.UpdateType;

/**
 * Utility class to show the update available dialog.
 */
final class UpdateCheckDialog {

	/**
	 * Shows the update available dialog to the user, and allows them to install the update either now, or later.
	 *
	 * @param crashedUpdateRequired true if a user needs to install a update to prevent crashes.
	 * @param parent                modal parent window
	 * @param config                the url configuration to show update links
	 * @param updateInfo            the update info to show to the user
	 * @param onInstallCallback     callback when the user chooses to proceed with the update
	 * @param remindLaterCallback   callback when the user chooses to remind them later
	 */
	static void showUpdateDialog(boolean crashedUpdateRequired,
								 Window parent,
								 UpdateConfig config,
								 UpdateInfo updateInfo,
								 VoidCallback onInstallCallback,
								 VoidCallback remindLaterCallback) {

		// CANCEL_CLOSE makes this the result when the dialog is closed with Escape or the window's
		// close control, so closing counts as "remind me later".
		ButtonType remindMeLaterButton = new ButtonType(
			UiStrings.translate("update_check_dialog.remind_me_later_button"), ButtonBar.ButtonData.CANCEL_CLOSE);

		// No ButtonData is given, so this button defaults to OTHER. The defaultButton call below
		// makes Enter choose it.
		ButtonType updateNow = new ButtonType(UiStrings.translate("update_check_dialog.install_update_button"));

		// The crash variant puts a crash warning and message above the usual release text.
		final Node dialogContent = crashedUpdateRequired
			? crashUpdatedDialogContent(updateInfo, config)
			: releaseAndBetaDialogContent(updateInfo, config);

		DialogHandle updateAlert = new Dialogs(Alert.AlertType.INFORMATION,
			parent, UiStrings.translate("update_check_dialog.title"), dialogContent)
			.style(AlertStyle.SUCCESS.getStyleClass())
			.buttons(remindMeLaterButton, updateNow)
			.defaultButton(updateNow).create();

		DialogButtons.markCancelButton(updateAlert.toDialog(), remindMeLaterButton);

		// The pending crash-dialog flag is reset on either choice. An empty result calls neither
		// callback and leaves the flag set.
		updateAlert.result().ifPresent(type -> {
			CrashReportHandler.resetUpdateDialogPending();
			if (type == updateNow) {
				UserEventLogger.logUserAction("Install update");
				onInstallCallback.call();
			} else {
				UserEventLogger.logUserAction("Remind me later");
				remindLaterCallback.call();
			}
		});
	}

	/**
	 * Constructs the update dialog content by composing the crash warning and the default dialog content
	 */
	private static Node crashUpdatedDialogContent(UpdateInfo updateInfo, UpdateConfig updateConfig) {
		final String version = updateInfo.getVersion();
		final String versionType = updateInfo.getChannel();

		// Spacing of 10 between the three parts, which are added in order: warning, message,
		// update text.
		final VBox content = new VBox(10d);
		final String downloadUrl = updateConfig.applyMapping(version);

		final Notice crashedWarning = Notice.create(
			Severity.ERROR, UiStrings.translate("crashed.outdated.header"));
		final TextFlow crashedMessage = TextFlowFactory.create(
			UiStrings.translate("crashed.outdated.message", updateConfig.getAppInfo().getVersion()));

		final TextFlow dialogContent = TextFlowFactory.create(UiStrings.translate(
			"update_check_dialog.release_or_beta_version.content", version, versionType, downloadUrl));

		content.getChildren().add(crashedWarning);
		content.getChildren().add(crashedMessage);
		content.getChildren().add(dialogContent);
		return content;
	}

	/**
	 * Constructs the default update dialog content, showing either an update or alpha version
	 */
	private static Node releaseAndBetaDialogContent(UpdateInfo updateInfo, UpdateConfig updateConfig) {
		final String version = updateInfo.getVersion();
		final String versionType = updateInfo.getChannel();

		final String title = UiStrings.translate("update_check_dialog.release_or_beta_version.header",
			updateConfig.getAppInfo().getVersion());
		final String content;

		// Alpha updates get a fixed text with no version or download link, so applyMapping is
		// called only for the other types.
		if (updateInfo.getType() == UpdateType.UPDATE_TYPE_ALPHA) {
			content = UiStrings.translate("update_check_dialog.alpha_version.content");
		} else {
			final String downloadUrl = updateConfig.applyMapping(version);
			content = UiStrings.translate("update_check_dialog.release_or_beta_version.content", version, versionType,
				downloadUrl);
		}

		return Notice.create(Severity.INFO, title, content);
	}

}
