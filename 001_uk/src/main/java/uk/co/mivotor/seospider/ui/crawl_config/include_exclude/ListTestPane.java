/*
 * Adds a URL test box to the list editor. The typed URL is fixed by CrawlUrlFixer using the crawl
 * config and its max URL length, the subclass's describeMatch turns the fixed URL into a message,
 * and the fixed URL is shown read-only. Edits to either the URL or the pattern list re-run runTest
 * through invalidation listeners, and a URISyntaxException sets the status to ERROR with an
 * invalid-input message.
 */
package uk.co.mivotor.seospider.ui.crawl_config.include_exclude;

import java.net.URISyntaxException;

import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderCrawlConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.url.CrawlUrlFixer;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.InfoBox;

/** Base class for all panes which help the user define a list of regexps
 * 
 * Providing a test box allows the user to test their defined regular expressions
 * against a given URL, showing the encoded URL and whether it matches.
 */
abstract class ListTestPane extends ListEditorPane
{
    /**
     * Holds null until buildTestPane binds it to the input field.
     */
    private final StringProperty inputText = new SimpleStringProperty();
    /**
     * Updated only on success, so after an invalid URL the field keeps showing the last fixed URL.
     */
    private final StringProperty encodedOutput = new SimpleStringProperty("");
    private final StringProperty resultText = new SimpleStringProperty("");
    // The crawl config
    private final SpiderCrawlConfig config;

    ListTestPane(
        final CrawlConfigContext ctx,
        final String titleKey,
        final String helpKey
    )
    {
        super(ctx, titleKey, helpKey);
        // Read once; fixUrl uses both this config and its max URL length.
        this.config = ctx.getPersistableState().getCrawlConfig();
    }

    /** Returns the test result message for the encoded URL, setting the status on a match. */
    abstract String describeMatch(String test);

    @Override
    final void runTest()
    {
        status.setValue(AlertType.INFO);
        try
        {
            final String fixed = CrawlUrlFixer.fixUrl(inputText.getValue(), config, config.getMaxUrlLength());
            // describeMatch may raise status to SUCCESS, and resultText is set after it, so the
            // listener builds the box with the final status.
            final String rawText = describeMatch(fixed);
            resultText.setValue(rawText);
            encodedOutput.setValue(fixed);
        }
        catch (URISyntaxException e)
        {
            // Status is set before resultText so that the rebuilt box shows the error.
            status.setValue(AlertType.ERROR);
            resultText.setValue(Messages.translate("configuration.include_exclude.test.input_invalid"));
        }
    }

    @Override
    final Node buildTestPane()
    {

        final TextField inputField = new TextField();
        // Set before the bind and the listener, so no test runs until the explicit call below.
        inputField.setText("https://www.example.com");
        inputText.bind(inputField.textProperty());
        inputText.addListener((InvalidationListener) observable -> runTest());

        final var encodedUrl = new TextField();
        encodedUrl.setEditable(false);
        // A read-only mirror of the last successfully fixed URL.
        encodedUrl.textProperty().bind(encodedOutput);

        final var statusLabel = new BorderPane();
        resultText.addListener((InvalidationListener) observable ->
            statusLabel.setCenter(InfoBox.infoBox(status.getValue(), resultText.getValue())));

        // Produces the first result for the sample URL.
        runTest();
        final var grid = ControlFactory.gridPane(ControlFactory.leftAlignedColumn(), ControlFactory.growingColumn());
        grid.addRow(0, new Label(Messages.translate("configuration.include_exclude.test.test_url")), inputField);
        grid.addRow(1, new Label(Messages.translate("configuration.include_exclude.test.encoded_url")), encodedUrl);
        return new VBox(10, grid, statusLabel);
    }
}
