/*
 * Lets the user try the URL rewriting config on a sample URL. The text in the before field is
 * parsed as an SfUri, run through UrlNormalizer.normalize with the shared config, and the result
 * is shown in a read-only after field. Errors appear in an info box above the grid, and the after
 * field is cleared while an error is shown. The test runs again on every edit of the before field,
 * and whenever pendingRefresh turns true, in which case this pane sets it back to false.
 */
package uk.co.mivotor.seospider.ui.crawl_config.urlrewriting;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import javafx.beans.InvalidationListener;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderURLReWritingConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.url.UrlNormalizer;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.url.SfUri;

/**
 * Pane to try the URL rewriting configuration on a test URL.
 */
public final class RegexTestPane extends ConfigSection {

    /**
     * Static, so the last URL typed is kept for every later instance. Each buildContent rebinds it
     * to the newest before field, and JavaFX replaces the previous binding.
     */
    private static final StringProperty testUrl =
            new SimpleStringProperty("https://www.example.com");

    private final SpiderURLReWritingConfig config;

    /**
     * Set to true elsewhere to ask for a rerun; this pane resets it after rerunning.
     */
    private final BooleanProperty pendingRefresh;

    private TextField beforeField;

    private TextField afterField;

    /**
     * Holds either an error info box or nothing, above the grid.
     */
    private final BorderPane resultPane = new BorderPane();

    public RegexTestPane(
            final CrawlConfigContext context,
            final SpiderURLReWritingConfig config,
            final BooleanProperty pendingRefresh) {
        super(context, "configuration.url_rewriting.test.title");
        this.config = config;
        this.pendingRefresh = pendingRefresh;
    }

    @Override
    protected final Node buildContent() {
        final VBox page = new VBox(0);

        beforeField = new TextField();
        // getValueSafe gives "" instead of null when no URL has been kept.
        beforeField.setText(testUrl.getValueSafe());
        // The text is set before this listener is added, so updateResult cannot run before
        // afterField exists.
        beforeField.textProperty().addListener((InvalidationListener) observable -> updateResult());
        beforeField.setId("url_rewriting_regex_test_before");
        // Binding comes after the text is set, so testUrl takes the field's text rather than
        // overwriting it.
        testUrl.bind(beforeField.textProperty());

        afterField = new TextField();
        afterField.setEditable(false);
        afterField.setId("url_rewriting_regex_test_after");

        // re-run the test when a refresh is requested, then reset the request
        pendingRefresh.addListener(
                (ChangeListener<Boolean>)
                        (observable, oldValue, newValue) -> {
                            // Only a change to true triggers a rerun. Resetting to false fires
                            // this listener again with false, and that call is ignored.
                            if (newValue) {
                                updateResult();
                                pendingRefresh.set(false);
                            }
                        });

        // Runs the test once so the after field is filled when the page first shows.
        updateResult();

        final GridPane grid = ControlFactory.gridPane(ControlFactory.leftAlignedColumn(), ControlFactory.growingColumn());
        grid.addRow(
                0, new Label(Messages.translate("configuration.url_rewriting.test.url_before")), beforeField);
        grid.addRow(
                1, new Label(Messages.translate("configuration.url_rewriting.test.url_after")), afterField);

        page.getChildren()
                .addAll(resultPane, grid);

        return page;
    }

    /**
     * Works in two stages. If parsing fails, it shows the invalid input message and stops.
     * Otherwise it normalises and shows the result, or shows a message for URISyntaxException,
     * MalformedURLException or IllegalArgumentException. Any other exception raised during
     * normalisation propagates.
     */
    private void updateResult() {
        SfUri input = null;
        try {
            input = new SfUri(beforeField.getText());
        } catch (final Exception uiox) {
            showError(Messages.translate("configuration.include_exclude.test.input_invalid"));
        }
        if (input == null) { // failed parsing
            return;
        }

        // apply the rewriting configuration to the parsed URL
        try {
            SfUri out = UrlNormalizer.normalize(config, input);
            afterField.setText(toUrlString(out.toUrl()));
            // A successful run also removes the padding added by showError, so the grid moves back
            // up.
            resultPane.setCenter(null); // clears a previous error if visible
            resultPane.setPadding(new Insets(0));
        } catch (final URISyntaxException | MalformedURLException | IllegalArgumentException mix) {
            final String message =
                    "URL rewriting produced an invalid URL:\n" + mix.getLocalizedMessage();
            showError(message);
        }
    }

    /**
     * Clears the after field so that a stale result never appears next to an error.
     */
    private void showError(final String message) {
        afterField.setText(""); // Clear the output
        final Node infoBox = InfoBox.infoBox(AlertType.ERROR, message);
        resultPane.setCenter(infoBox);
        resultPane.setPadding(SECTION_PADDING);
    }

    private static String toUrlString(final URL url) throws URISyntaxException {
        final String str = url.getProtocol() + ":" + url.toURI().getRawSchemeSpecificPart();
        return str;
    }
}
