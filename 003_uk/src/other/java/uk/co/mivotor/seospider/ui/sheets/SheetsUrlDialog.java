/*
 * Shows a dialog that asks for a Google Drive account and a Google Sheets URL and returns them as
 * a GoogleSheetsInput. showDialog creates an instance whose three properties are bound to the
 * controls: the selected account, the URL text, and a validity flag that needs both a connected
 * account and a ready URL field. The dialog builder gets the validity flag as its valid binding
 * and createInput as its result supplier, which reads the bound values. URL text is checked by
 * validate, which the text box receives, and is turned into a URL only in createInput.
 */
package uk.co.mivotor.seospider.ui.sheets;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.util.Optional;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import seo.spider.results.ResultsManager;
import seo.spider.ui.GoogleSheetsInput;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.googledrive.SheetsUrlParser;
import uk.co.mivotor.utils.googledrive.accounts.AccountSelector;
import uk.co.mivotor.utils.V.c.inputdialog.InputDialogBuilder;
import uk.co.mivotor.utils.ui.controls.ClearableTextBox;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.ValidatedTextInput;
import uk.co.mivotor.utils.url.UrlUtils;
import uk.co.mivotor.utils.utils.Verdict;

public final class SheetsUrlDialog {

    /**
     * All three properties are bound in showDialog, and JavaFX throws if a bound property is set
     * directly.
     */
    private final SimpleStringProperty accountName = new SimpleStringProperty();
    private final SimpleStringProperty sheetUrl = new SimpleStringProperty();
    private final SimpleBooleanProperty valid = new SimpleBooleanProperty(false);

    /**
     * Read once from the results manager's config context and handed to the account selector.
     */
    private final Path credentialsPath;

    /**
     * Private, so showDialog is the only way to make an instance.
     */
    private SheetsUrlDialog(final ResultsManager resultsManager) {
        credentialsPath = resultsManager.getConfig().getContext().getCredentialsPath();
    }

    /**
     * Shows Google sheets url input dialog.
     *
     * @param window         Parent window for dialog.
     * @param resultsManager Results manager.
     * @return The entered account and sheet URL, if any.
     */
    public static Optional<GoogleSheetsInput> showDialog(
            final Window window, final ResultsManager resultsManager) {
        final var dialog = new SheetsUrlDialog(resultsManager);
        final var title = Messages.get("mode.list.sheetsurlinputdialog.title");
        final var fieldsContainer = new VBox(10);
        // Four columns: left, growing, right, left; the account row fills columns 0 to 2.
        final var grid = Controls.gridPane(
                Controls.leftAlignedColumn(),
                Controls.growingColumn(),
                Controls.rightAlignedColumn(),
                Controls.leftAlignedColumn());
        grid.setHgap(10);
        grid.setVgap(10);

        // Google Drive account selector
        final var accountSelector = AccountSelector.of(dialog.credentialsPath)
                .tooltip(Messages.get("mode.list.sheetsurlinputdialog.google_drive_account.tooltip"))
                .width(250)
                .build();
        // accountName follows the combo's value and stays null until an account is chosen.
        dialog.accountName.bind(accountSelector.getAccountCombo().valueProperty());
        grid.add(accountSelector.getLabel(), 0, 0);
        grid.add(accountSelector.getContainer(), 1, 0);
        grid.add(accountSelector.getManageButton(), 2, 0);

        // URL
        final var urlLabel = new Label(Messages.get("mode.list.sheetsurlinputdialog.google_sheet_url.label"));
        // validate is the validator, so the field's ready state reflects it.
        final ValidatedTextInput urlTextField = new ClearableTextBox(SheetsUrlDialog::validate);
        urlTextField.setTooltip(Controls.createTooltip(
                Messages.get("mode.list.sheetsurlinputdialog.google_sheet_url.tooltip"),
                400));
        urlTextField.setNodeId("list_upload_google_sheet_url");

        // Spanning two columns puts the URL field under both the account container and the manage
        // button.
        GridPane.setColumnSpan(urlTextField.getRoot(), 2);
        dialog.sheetUrl.bind(urlTextField.textProperty());

        grid.add(urlLabel, 0, 1);
        grid.add(urlTextField.getRoot(), 1, 1);

        // Disable OK button if any of the fields in the grid are invalid
        dialog.valid.bind(accountSelector.connectedProperty().and(urlTextField.readyProperty()));

        fieldsContainer.getChildren().add(grid);
        // The OK state follows dialog.valid, and the result value comes from createInput.
        return new InputDialogBuilder<GoogleSheetsInput>(window, title, fieldsContainer)
                .setValidBinding(dialog.valid)
                .setResultSupplier(dialog::createInput)
                .showAndWait();
    }

    /**
     * getValueSafe returns an empty string in place of null; toUrl throws IllegalStateException
     * for text that fails parsing, so this depends on validate having passed before OK was
     * enabled.
     */
    private GoogleSheetsInput createInput() {
        final var accountName = this.accountName.getValueSafe();
        final var sheetUrl = toUrl(this.sheetUrl.getValueSafe());
        return new GoogleSheetsInput(accountName, sheetUrl);
    }

    /**
     * Converts the given text to a URL.
     *
     * @param sheetUrl URL text.
     * @return URL represented by the text.
     */
    private static URL toUrl(final String sheetUrl) {
        // The URI constructor rejects bad syntax such as "a b" with its space, and toURL rejects
        // URIs that cannot become a URL; both checked exceptions are rethrown unchecked.
        try {
            return new URI(sheetUrl).toURL();
        } catch (final MalformedURLException | URISyntaxException mue) {
            throw new IllegalStateException(mue);
        }
    }

    /**
     * Validates user input.
     *
     * @param urlText Google sheets URL.
     *
     * @return Verdict of user's input validation.
     */
    private static Verdict validate(final String urlText) {
        final Verdict verdict;
        // isBlank treats empty and whitespace-only text alike and gives the "empty" message; other
        // text must pass both the spreadsheet-URL check and general URL validity, or it gets the
        // "invalid" message.
        if (!urlText.isBlank()) {
            verdict = SheetsUrlParser.isSpreadsheetUrl(urlText) && UrlUtils.isValid(urlText)
                    ? Verdict.pass()
                    : Verdict.fail(Messages.get("mode.list.sheetsurlinputdialog.google_sheet_url.invalid"));
        } else {
            verdict = Verdict.fail(Messages.get("mode.list.sheetsurlinputdialog.google_sheet_url.empty"));
        }
        return verdict;
    }
}
