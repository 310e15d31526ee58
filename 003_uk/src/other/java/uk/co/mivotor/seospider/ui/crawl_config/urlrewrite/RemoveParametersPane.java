/*
 * Builds the parameter-removal settings: a text area listing parameter names one per line, a Clear
 * button under it, and a checkbox that removes all parameters. Edits in the text area replace the
 * config's whole parameter list. The checkbox both stores its state and disables the text area and
 * button row while it is ticked. Every change sets the shared modified property to true.
 */
package uk.co.mivotor.seospider.ui.crawl_config.urlrewrite;

import java.util.Arrays;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.BooleanProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderURLReWritingConfig;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.utils.messages.CommonMessages;
import uk.co.mivotor.utils.ui.TextAreaFormatter;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.ButtonRowBuilder;

/**
 * Panel for configuring the query parameters to remove from URLs.
 */
public final class RemoveParametersPane extends ConfigPanel {

    private final SpiderURLReWritingConfig config;
    private final BooleanProperty modified;

    public RemoveParametersPane(final ConfigContext context, final SpiderURLReWritingConfig config,
                                final BooleanProperty modified) {
        super(context, "configuration.url_rewriting.remove_parameters.title");
        this.config = config;
        this.modified = modified;
    }

    @Override
    protected final Node buildContent() {
        final List<String> params = config.getRemoveParameters();

        // The list is shown one entry per line; an empty list gives empty text.
        final TextArea textArea = refresher.createTextArea(String.join("\n", params));
        textArea.setPrefHeight(100.0);
        textArea.setMinHeight(100.0);
        textArea.positionCaret(0);
        textArea.textProperty().addListener((InvalidationListener) observable -> {
            final String text = textArea.getText();
            // Each text change replaces the list with the text split on newlines; for example, two
            // lines utm_source and ref give [utm_source, ref]. Trailing empty lines are dropped by
            // split, but empty text yields a single empty entry.
            final List<String> updated = Arrays.asList(text.split("\n"));
            config.setRemoveParameters(updated);
            modified.set(true);
        });

        // The text area and buttons start disabled when remove-all is already set, matching what
        // the checkbox does when toggled.
        textArea.setDisable(config.getRemoveAllParameters());
        textArea.getStyleClass().add("thin-border");
        textArea.setTextFormatter(new TextAreaFormatter());

        final Button clearButton = new ButtonBuilder()
                .withText(CommonMessages.get("button.clear"))
                .withGlyph(FontAwesome.Glyph.ERASER)
                .withAction(() -> textArea.setText(""))
                .build();

        final HBox buttonBox = new ButtonRowBuilder()
                .addRight(clearButton)
                .withPadding(new Insets(5))
                .withEmbedded()
                .withBorders()
                .build();

        textArea.setId("url_rewriting_text_area");
        buttonBox.setDisable(config.getRemoveAllParameters());

        final CheckBox removeAllBox = refresher.createCheckBox(
                Messages.get("configuration.url_rewriting.remove_parameters.remove_all"),
                null, config.getRemoveAllParameters(), value -> {
                    // Toggling only enables or disables the list editor; the typed parameter list
                    // stays in the config either way.
                    config.setRemoveAllParameters(value);
                    textArea.setDisable(value);
                    buttonBox.setDisable(value);
                    modified.setValue(true);
                });

        final VBox middle = new VBox(textArea, buttonBox);

        final VBox result = new VBox(10);
        result.getChildren().addAll(new Label(Messages.get("configuration.url_rewriting.remove_parameters.intro")),
                removeAllBox, middle);

        VBox.setVgrow(textArea, Priority.ALWAYS);

        return result;
    }
}
