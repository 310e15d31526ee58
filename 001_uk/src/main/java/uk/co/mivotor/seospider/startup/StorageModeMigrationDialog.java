/*
 * Asks, in dialogs owned by one window, whether the user keeps disc storage or reverts to memory,
 * and, if reverting, why. The first dialog offers keep, which is the default and cancel button, or
 * revert. Choosing revert opens a reason dialog whose OK button stays disabled until the text is
 * not blank. A confirmed reason ends the loop and is returned stripped; cancelling it shows the
 * first dialog again. Choosing keep, or closing the first dialog, returns empty.
 */
package uk.co.mivotor.seospider.startup;

import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;

import seo.spider.links.SiteUrls;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.bg.buttons.DialogButtons;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

/**
 * Shows a dialog asking the user if they want to revert to memory storage mode following
 * the move to disc storage as default. If they do, a second dialog is shown,
 * asking the user why. The dialogs are shown sequentially; cancelling the reason dialog
 * shows the first dialog again.
 */
final class StorageModeMigrationDialog {
    private final Window owner;

    StorageModeMigrationDialog(final Window owner) {
        this.owner = owner;
    }

    /**
     * Returns the stripped reason when the user reverts and confirms one, and empty when the
     * current mode is kept. StorageModeMigrationTask treats a present value as the decision to
     * revert.
     */
    final Optional<String> askRevertReason() {
        boolean revert = true;
        Optional<String> reason = Optional.empty();

        // revert starts as true only so the loop is entered, and each pass builds both dialogs
        // afresh, with new buttons, text field and content.
        while (revert) {
            final ButtonType keepButton = new ButtonType(Messages.translate("dialog.storage_mode_migration.keep"),
                    ButtonBar.ButtonData.CANCEL_CLOSE);
            final ButtonType revertButton = new ButtonType(Messages.translate("dialog.storage_mode_migration.revert"),
                    ButtonBar.ButtonData.NO);
            final Alert.AlertType messageType = Alert.AlertType.INFORMATION;
            final Window owner = this.owner;
            final String title = Messages.translate("dialog.storage_mode_migration.title");
            // The menu paths differ on macOS, so the translation key is chosen per platform, both
            // for the storage mode path and for the crawl retention path.
            final String menuPath = Messages.translate(SystemUtils.IS_OS_MAC ? "menu.path.storagemode.mac" : "menu.path.storagemode");
            final String crawlRetentionMenuPath = Messages.translate(SystemUtils.IS_OS_MAC ? "menu.path.crawlretention.mac" : "menu.path.crawlretention");
            final TextFlow textFlow1 = TextFlows.newTextFlow(Messages.translate("dialog.storage_mode_migration.message",
                    SiteUrls.getStorageModeUrl(),
                    menuPath));
            final Node infoBox = InfoBox.infoBox(AlertType.INFO,
                    Messages.translate("dialog.storage_mode_migration.crawls_on_disk", crawlRetentionMenuPath));
            final VBox content = new VBox(15, textFlow1, infoBox);
            content.setPrefWidth(540);

            final Optional<ButtonType> op = new ButtonDialog(messageType, owner, title, content)
                    .id("storage_mode_migration_dialog")
                    .buttonTypes(keepButton, revertButton)
                    .defaultButton(keepButton)
                    .minimumSize(560, 300)
                    .showAndWait();

            // Only a click on the revert button counts as reverting. Closing the dialog gives an
            // empty result and, like keep, ends the loop.
            revert = op.isPresent() && op.get() == revertButton;

            if (revert) {
                final TextField reasonField = new TextField();
                reasonField.setId("storage_mode_migration_reason_field");
                reasonField.setPromptText(Messages.translate("dialog.storage_mode_migration.reason.prompt"));
                // Limit the reason to 200 characters
                reasonField.setTextFormatter(new TextFormatter<String>(change -> {
                    if (change.getControlNewText().length() > 200) {
                        return null;
                    } else {
                        return change;
                    }
                }));
                final Alert.AlertType messageType2 = Alert.AlertType.CONFIRMATION;
                final Window owner2 = this.owner;
                final String title2 = Messages.translate("dialog.storage_mode_migration.reason.title");
                final TextFlow textFlow2 = TextFlows.newTextFlow(Messages.translate("dialog.storage_mode_migration.reason.message"));
                final Node privacyNote = InfoBox.infoBox(AlertType.PRIVACY_NOTE, Messages.translate("dialog.storage_mode_migration.reason.privacy"));
                final VBox content2 = new VBox(15, textFlow2, reasonField, privacyNote);
                content2.setPrefWidth(480);

                // The reason is kept only when OK is pressed, and Cancel or closing yields empty.
                // Because OK requires non-blank text, a present reason is never blank after
                // strip().
                reason = new ButtonDialog(messageType2, owner2, title2, content2)
                        .id("storage_mode_migration_reason_dialog")
                        .buttonSet(DialogButtons.OK_CANCEL)
                        .inputValidProperty(Bindings.createBooleanBinding(() -> !reasonField.getText().isBlank(), reasonField.textProperty()))
                        .minimumSize(500, 220)
                        .showAndWait()
                        .filter(ButtonType.OK::equals)
                        .map(t -> reasonField.getText().strip());

                // An empty reason sets revert back to true, so the first dialog appears again. A
                // present reason stops the loop and is returned.
                revert = reason.isEmpty(); // try again
            }
        }

        // reason is only assigned in the revert branch, so a loop ended by keep returns the empty
        // value left by any cancelled reason dialog.
        return reason;
    }
}
