/*
 * Edits the list of query parameters to strip. The names are entered one per line in a text area
 * with a clear button, and a remove all check box disables both. Every text edit splits the whole
 * text on newlines, stores the list in the shared config and sets the dirty flag. Toggling the
 * check box stores the flag and switches the text area and the button row on or off together.
 */
package uk.co.mivotor.seospider.ui.crawl_config.urlrewriting;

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

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.ui.LineEndingFormatter;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.messages.UiStrings;

public final class RemoveParametersPane extends ConfigSection {

    private final SpiderURLReWritingConfig config;

    private final BooleanProperty dirty;

    public RemoveParametersPane(
            final CrawlConfigContext context,
            final SpiderURLReWritingConfig config,
            final BooleanProperty dirty) {
        super(context, "configuration.url_rewriting.remove_parameters.title");
        this.config = config;
        this.dirty = dirty;
    }

    @Override
    protected final Node buildContent() {
        final RemoveParametersPane pane = this;

        // One parameter per line; an empty list gives empty text.
        final String joined = String.join("\n", config.getRemoveParameters());
        final TextArea parameterText = factory.textArea(joined);
        parameterText.setPrefHeight(100);
        parameterText.setMinHeight(100);
        parameterText.positionCaret(0);
        // Every edit re-splits the whole text. For example, "utm_source\nref" gives ["utm_source",
        // "ref"]. String.split drops trailing empty pieces, so "a\n" gives ["a"], while "a\n\nb"
        // keeps an empty entry in the middle and "" gives [""].
        parameterText.textProperty().addListener((InvalidationListener) observable -> {
            final String text = parameterText.getText();
            final List<String> params = Arrays.asList(text.split("\n"));
            pane.config.setRemoveParameters(params);
            dirty.set(true);
        });
        // The starting enabled state follows the stored remove all flag.
        parameterText.setDisable(config.getRemoveAllParameters());
        parameterText.getStyleClass().add("thin-border");
        final TextArea textArea = parameterText;
        parameterText.setTextFormatter(new LineEndingFormatter());

        Button clearButton =
                new ButtonBuilder()
                        .text(UiStrings.translate("button.clear"))
                        .graphic(FontAwesome.Glyph.ERASER)
                        .eventHandler(() -> textArea.setText(""))
                        .build();
        final HBox controls =
                new ButtonRowBuilder()
                        .addRight(clearButton)
                        .setPadding(new Insets(5))
                        .setEmbedded()
                        .setBordered()
                        .build();
        final TextArea textInput = textArea;
        final HBox genControlPane = controls;
        textInput.setId("url_rewriting_text_area");
        // The button row starts in the same disabled state as the text area.
        genControlPane.setDisable(config.getRemoveAllParameters());
        final CheckBox removeAll =
                this.factory.checkBox(
                        Messages.translate("configuration.url_rewriting.remove_parameters.remove_all"),
                        null,
                        config.getRemoveAllParameters(),
                        b -> {
                            // Only the flag and the enabled state change; the parameter list stays
                            // in the config, so unticking the box brings the same list back.
                            config.setRemoveAllParameters(b);
                            textArea.setDisable(b);
                            genControlPane.setDisable(b);
                            dirty.setValue(true);
                        });


        final VBox box = new VBox(textArea, genControlPane);
        final VBox vBox = new VBox(10);
        vBox.getChildren()
                .addAll(
                        new Label(Messages.translate("configuration.url_rewriting.remove_parameters.intro")),
                        removeAll,
                        box);
        // The text area gets the extra vertical space inside its box, while the button row below
        // it keeps its own height.
        VBox.setVgrow(textArea, Priority.ALWAYS);

        return vBox;
    }
}
