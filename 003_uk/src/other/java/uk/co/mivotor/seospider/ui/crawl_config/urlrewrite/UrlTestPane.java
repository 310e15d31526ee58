/*
 * Shows a live preview of URL rewriting. Text in the before field is run through UrlUtils.rewrite
 * with the given config, and a read-only after field shows the result. The preview reruns on each
 * edit of the before field and whenever the shared modified property turns true. Parse or rewrite
 * failures replace the result with an error box above the fields. The sample URL is kept in a
 * static property, so a later pane starts from the last URL typed.
 */
package uk.co.mivotor.seospider.ui.crawl_config.urlrewrite;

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

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.seospider.url.UrlUtils;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.InfoBox;
import uk.co.mivotor.utils.url.SfUri;

public final class UrlTestPane extends ConfigPanel {

    /**
     * Static, so it is shared by every instance of the pane.
     */
    private static final StringProperty sampleUrl = new SimpleStringProperty("https://www.example.com");

    private final SpiderURLReWritingConfig config;
    private final BorderPane resultPane;
    private final BooleanProperty modified;

    /**
     * Created in buildContent; updateResult reads both, so it must not run before buildContent.
     */
    private TextField beforeField;
    private TextField afterField;

    public UrlTestPane(final ConfigContext context, final SpiderURLReWritingConfig config,
                       final BooleanProperty modified) {
        super(context, "configuration.url_rewriting.test.title");
        this.resultPane = new BorderPane();
        this.config = config;
        this.modified = modified;
    }

    @Override
    protected final Node buildContent() {
        final VBox box = new VBox(0);

        beforeField = new TextField();
        beforeField.setText(sampleUrl.getValueSafe());
        beforeField.textProperty().addListener((InvalidationListener) observable -> updateResult());
        beforeField.setId("url_rewriting_regex_test_before");

        // Bound only after setText so the field starts from the stored value; binding again from
        // another instance replaces this binding.
        sampleUrl.bind(beforeField.textProperty());

        afterField = new TextField();
        afterField.setEditable(false);
        afterField.setId("url_rewriting_regex_test_after");

        // Re-run the test whenever another pane flags a change, then clear the flag
        modified.addListener((ChangeListener) (observable, oldValue, newValue) -> {
            if ((Boolean) newValue) {
                updateResult();
                // Resetting to false lets the next setValue(true) register as a change, since a
                // ChangeListener does not fire when true is set over true.
                modified.set(false);
            }
        });

        updateResult();

        final GridPane grid = Controls.gridPane(Controls.leftAlignedColumn(), Controls.growingColumn());
        grid.addRow(0, new Label(Messages.get("configuration.url_rewriting.test.url_before")), beforeField);
        grid.addRow(1, new Label(Messages.get("configuration.url_rewriting.test.url_after")), afterField);

        box.getChildren().addAll(resultPane, grid);

        return box;
    }

    /**
     * A parsing failure shows an input error and skips rewriting; otherwise the rewritten URI is
     * formatted into the after field and any earlier error box is removed.
     */
    private void updateResult() {
        SfUri beforeUri = null;
        try {
            beforeUri = new SfUri(beforeField.getText());
        } catch (final URISyntaxException e) {
            showError(Messages.get("configuration.include_exclude.test.input_invalid"));
        }

        if (beforeUri != null) {
            try {
                final SfUri rewritten = UrlUtils.rewrite(config, beforeUri);
                afterField.setText(UrlTestPane.formatUrl(rewritten.toUrl()));
                resultPane.setCenter(null);
                resultPane.setPadding(new Insets(0.0));
            } catch (final URISyntaxException | MalformedURLException | IllegalArgumentException e) {
                // Failures from the rewrite itself, toUrl or toURI are reported with the exception
                // message.
                showError("URL rewriting produced an invalid URL:\n" + e.getLocalizedMessage());
            }
        }
    }

    private void showError(final String message) {
        afterField.setText("");
        resultPane.setCenter(InfoBox.createInfoBox(AlertLevel.ERROR, message));
        resultPane.setPadding(PADDING);
    }

    private static String formatUrl(final URL url) throws URISyntaxException {
        return url.getProtocol() + ":" + url.toURI().getRawSchemeSpecificPart();
    }
}
