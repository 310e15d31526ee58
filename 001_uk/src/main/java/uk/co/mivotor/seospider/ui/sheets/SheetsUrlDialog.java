/*
 * Dialog that collects a Google account and a Google Sheets URL and returns them as a NamedUrl.
 * show() builds a grid with an account-selector row and a validated URL field, and binds both
 * values into the dialog's properties. The submit state is tied to both inputs being valid. When a
 * result is requested, buildSource reads the bound values and turns the text into a URL. The
 * account selector is created from the directory in the crawl's internal-URL settings.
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

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.NamedUrl;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.google.account.GoogleAccountSelector;
import uk.co.mivotor.utils.dialog.input.InputDialogBuilder;
import uk.co.mivotor.utils.url.UrlUtils;
import uk.co.mivotor.utils.utils.ValidationResult;
import uk.co.mivotor.utils.googledrive.SheetsUrlParser;

/**
 * Dialog to obtain the Google Sheet URL that users want to extract from.
 */
public final class SheetsUrlDialog {

    /**
     * These three properties track the inputs through bindings made in show(); buildSource reads
     * the first two.
     */
    private final SimpleStringProperty accountName = new SimpleStringProperty();
    private final SimpleStringProperty sheetUrl = new SimpleStringProperty();
    /**
     * True only while both the account selector and the URL field report valid.
     */
    private final SimpleBooleanProperty canSubmit = new SimpleBooleanProperty(false);
    /**
     * Directory from the crawl settings, passed to the account selector panel.
     */
    private final Path folderPath;

    /**
     * Private, so instances exist only inside show().
     */
    private SheetsUrlDialog(CrawlSessionResults sessionResults) {
        folderPath = sessionResults.getSpiderConfig().getInternalUrlSettings().getDirectory();
    }

    public static Optional<NamedUrl> show(Window parent, CrawlSessionResults sessionResults) {
        var dialog = new SheetsUrlDialog(sessionResults);
        String title = Messages.translate("mode.list.sheetsurlinputdialog.title");

        VBox content = new VBox(10.0);

        // Add account and URL inputs to content
        GridPane grid = ControlFactory.gridPane(ControlFactory.leftAlignedColumn(), ControlFactory.growingColumn(),
            ControlFactory.rightAlignedColumn(), ControlFactory.leftAlignedColumn());
        grid.setHgap(10.0);
        grid.setVgap(10.0);

        var selector = GoogleAccountSelector.createPanel(dialog.folderPath)
            .withName(Messages.translate("mode.list.sheetsurlinputdialog.google_drive_account.tooltip"))
            .withDelay(250.0)
            .build();
        dialog.accountName.bind(selector.getAccountSelector().valueProperty());

        // Row 0 holds the label, the selector and the manage button in columns 0–2.
        grid.add(selector.getLabel(), 0, 0);
        grid.add(selector.getContent(), 1, 0);
        grid.add(selector.getManageButton(), 2, 0);

        Label urlLabel = new Label(Messages.translate("mode.list.sheetsurlinputdialog.google_sheet_url.label"));
        ClearableTextInput url = new ClearableTextInput(SheetsUrlDialog::validateUrl);
        url.setTooltip(ControlFactory.tooltip(Messages.translate("mode.list.sheetsurlinputdialog.google_sheet_url.tooltip")));
        url.setInputId("list_upload_google_sheet_url");
        // The URL field spans columns 1–2 of row 1, so it lines up under the selector and the
        // manage button.
        GridPane.setColumnSpan(url.updateEnabled(), 2);
        dialog.sheetUrl.bind(url.textProperty());
        grid.add(urlLabel, 0, 1);
        grid.add(url.updateEnabled(), 1, 1);

        // Both inputs must be valid; e.g. a valid URL with no valid account keeps canSubmit false.
        dialog.canSubmit.bind(selector.getValidProperty().and(url.validProperty()));
        content.getChildren().add(grid);

        // Show it
        var inputDialog = new InputDialogBuilder<NamedUrl>(parent, title, content);
        return inputDialog
            .disableWhen(dialog.canSubmit)
            .setResultSupplier(dialog::buildSource)
            .showAndWait();
    }

    private NamedUrl buildSource() {
        // getValueSafe yields an empty string instead of null when a property holds no value.
        String accountNameValue = accountName.getValueSafe();
        String sheetUrlValue = sheetUrl.getValueSafe();
        // Conversion relies on validateUrl having already accepted this text.
        URL url = SheetsUrlDialog.toUrl(sheetUrlValue);
        return new NamedUrl(accountNameValue, url);
    }

    private static URL toUrl(String userInput) {
        try {
            // Text is parsed as a URI and then converted; either checked failure is rethrown
            // unchecked.
            return new URI(userInput).toURL();
        } catch (MalformedURLException | URISyntaxException e) {
            // Unreachable as we've already validated the Google Sheet URL
            throw new IllegalStateException(e);
        }
    }

    private static ValidationResult validateUrl(String url) {
        // Blank input, including whitespace only, gets the empty message; non-blank text must pass
        // both checks below.
        if (!url.isBlank()) {
            // A well-formed web URL that is not a spreadsheet link fails the first test; the
            // second check runs only for spreadsheet links.
            if (!SheetsUrlParser.isSpreadsheetUrl(url) || !UrlUtils.isValid2(url))
                return ValidationResult.invalid(Messages.translate("mode.list.sheetsurlinputdialog.google_sheet_url.invalid"));

            return ValidationResult.valid();
        }
        return ValidationResult.invalid(Messages.translate("mode.list.sheetsurlinputdialog.google_sheet_url.empty"));
    }
}
