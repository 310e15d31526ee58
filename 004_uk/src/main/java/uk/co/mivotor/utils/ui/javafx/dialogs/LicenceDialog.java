package uk.co.mivotor.utils.ui.javafx.dialogs;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

import uk.co.mivotor.utils.dialogs.content.LicenceDialogEngine;
import uk.co.mivotor.utils.dialogs.content.LicenceDialogLinks;
import uk.co.mivotor.utils.dialogs.content.LicenceDialogUI;
import uk.co.mivotor.utils.licencing.LicenceInfo;
import uk.co.mivotor.utils.licencing.LicenceProductConfig;
import uk.co.mivotor.utils.ui.components.ComponentFactory;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.utils.SystemInfo;

/**
 * JavaFX view for the licence engine, which drives the text and status through the LicenceDialogUI
 * callbacks.
 */
public class LicenceDialog implements LicenceDialogUI {

    private final Window owner;

    private final TextField usernameField = new TextField();
    private final TextField licenceKeyField = new TextField();
    private final TextFlow keyStatusFlow = new TextFlow();
    private final TextFlow rebootStatusFlow = new TextFlow();
    private final LicenceDialogEngine engine;

    /**
     * Constructs the licence dialog object.
     *
     * @param owner         the owner window.
     * @param systemInfo    detected system information.
     * @param productConfig the licencing product configuration.
     * @param links         the dialog hyperlinks.
     */
    public LicenceDialog(final Window owner, final SystemInfo systemInfo, final LicenceProductConfig productConfig,
                         final LicenceDialogLinks links) {
        this.owner = owner;
        this.engine = new LicenceDialogEngine(this, systemInfo, productConfig, links);
    }

    /**
     * Displays the licence dialog and waits for it to be closed.
     */
    public void showAndWait() {
        final Alert dialog = DialogFactory.createAlert(owner, Alert.AlertType.NONE);
        dialog.initOwner(owner);
        dialog.setTitle(engine.getWindowTitle());
        dialog.setHeaderText("");
        dialog.getDialogPane().setPrefSize(500, 230);
        dialog.getButtonTypes().add(ButtonType.OK);

        final GridPane fieldsGrid = ComponentFactory.createGridPane(ComponentFactory.fillWidthConstraints());
        fieldsGrid.add(new Label(engine.getUsernameLabel()), 0, 0);
        fieldsGrid.add(usernameField, 0, 1);
        fieldsGrid.add(new Label(engine.getLicenceKeyLabel()), 0, 2);
        fieldsGrid.add(licenceKeyField, 0, 3);
        fieldsGrid.setPadding(new Insets(0, 0, 10, 0));

        keyStatusFlow.setPadding(new Insets(0, 0, 5, 0));
        final VBox contentPane = new VBox(fieldsGrid, keyStatusFlow, rebootStatusFlow);
        dialog.getDialogPane().setContent(contentPane);

        // Must come after the fields are in place and before the listeners are added, so that
        // filling in the stored licence does not trigger a save.
        engine.initDisplay();

        final FieldChangeListener fieldChangeListener = new FieldChangeListener();
        usernameField.textProperty().addListener(fieldChangeListener);
        licenceKeyField.textProperty().addListener(fieldChangeListener);

        // Saves once at open so the key status reflects the initial field values even if the user
        // makes no edit.
        saveLicence();
        dialog.showAndWait();

        // Checked after the dialog closes; the info dialog is shown without waiting.
        if (engine.shouldSuggestRestart()) {
            InfoDialog.show(
                    owner,
                    engine.getWindowTitle(),
                    "Valid licence key entered.<br><br>Please <b>Restart</b> for your change to take effect.");
        }
    }

    /**
     * Updates the text fields with the given licence information.
     *
     * @param licenceInfo the licence username and key.
     */
    @Override
    public void setLicenceInfo(final LicenceInfo licenceInfo) {
        usernameField.setText(licenceInfo.getUsername());
        licenceKeyField.setText(licenceInfo.getLicenceKey());
    }

    /**
     * Updates the status text of the licence key field.
     *
     * @param text the licence key status text.
     */
    @Override
    public void setKeyStatus(final String text) {
        TextFlows.setText(keyStatusFlow, text);
    }

    /**
     * Updates the status text of the licence reboot message.
     *
     * @param text the licence reboot status text.
     */
    @Override
    public void setRebootStatus(final String text) {
        TextFlows.setText(rebootStatusFlow, text);
    }

    /**
     * Displays an error dialogue to the user to inform them that the licence file update failed.
     *
     * @param title the dialogue title.
     * @param text  the error message.
     */
    @Override
    public void failedToUpdateLicenceFile(final String title, final String text) {
        ErrorDialog.showAndWait(
                owner,
                title,
                text);
    }

    private void saveLicence() {
        final LicenceInfo info = new LicenceInfo(usernameField.getText(), licenceKeyField.getText());
        engine.writeLicenceFileAndUpdateStatus(info);
    }

    /**
     * Every keystroke in either field rewrites the licence file and refreshes the status, so there
     * is no separate save step.
     */
    final class FieldChangeListener implements ChangeListener<String> {

        private LicenceDialog dialog;

        FieldChangeListener() {
            dialog = LicenceDialog.this;
        }

        @Override
        public final void changed(final ObservableValue<? extends String> observable, final String oldValue, final String newValue) {
            dialog.saveLicence();
        }
    }
}
