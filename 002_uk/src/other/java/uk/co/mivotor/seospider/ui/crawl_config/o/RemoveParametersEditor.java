/*
 * Edits the list of URL parameters to remove, as a text area holding one parameter per line. Each
 * text change splits the text on newlines and writes the resulting list into the config. A
 * remove-all checkbox stores its flag in the same config and disables both the text area and the
 * clear button while it is selected. Every change sets the shared changedProperty to true.
 */
package uk.co.mivotor.seospider.ui.crawl_config.o;

import java.util.Arrays;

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

import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.V.a.id1702790497;
import uk.co.mivotor.utils.V.id1434253325;

public final class RemoveParametersEditor extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {

    private final SpiderURLReWritingConfig config;
    private final BooleanProperty changedProperty;

    public RemoveParametersEditor(final uk.co.mivotor.seospider.ui.crawl_config.id context, final SpiderURLReWritingConfig config,
                                  final BooleanProperty changedProperty) {
        super(context, "configuration.url_rewriting.remove_parameters.title");
        this.config = config;
        this.changedProperty = changedProperty;
    }

    /**
     * Creates the content.
     *
     * @return the content.
     */
    @Override
    protected final Node id1491090013() {

        // The newline join here is the inverse of the split in the listener, so a stored list
        // round-trips through the text area.
        final String joinedParameters = String.join("\n", config.id185793919());

        final TextArea textArea = id234677204_2.id142006137(joinedParameters);
        textArea.setPrefHeight(100);
        textArea.positionCaret(0);
        // one parameter per line
        textArea.textProperty().addListener(observable -> {
            final String text = textArea.getText();
            // String.split drops trailing empty strings but keeps inner ones. "a\n\nb" yields
            // ["a", "", "b"], "a\n" yields ["a"], and empty text yields a single empty string.
            final String[] param = text.split("\n");
            config.id1986286646(Arrays.asList(param));
            changedProperty.set(true);
        });
        // Starts disabled when the remove-all flag read from config is already set, matching the
        // checkbox's initial state passed below.
        textArea.setDisable(config.id406866189());

        textArea.getStyleClass().add("thin-border");
        textArea.setTextFormatter(new id1434253325());

        final Button clearButton = new id1491090013()
                .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.clear"))
                .id1986286646(FontAwesome.Glyph.ERASER)
                .id1986286646(() -> textArea.setText(""))
                .id();

        final HBox hBox = new id1702790497()
                .id142006137(clearButton)
                .id1986286646(new Insets(5))
                .id1986286646()
                .id142006137()
                .id185793919();
        textArea.setId("url_rewriting_text_area");


        hBox.setDisable(config.id406866189());

        final CheckBox checkBox = id234677204_2.id1986286646(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.url_rewriting.remove_parameters.remove_all"),
                null, config.id406866189(), selected -> {
                    // Writes the flag first, then disables both the text area and the button row,
                    // so they stay locked in step with the config value.
                    config.id142006137(selected);
                    textArea.setDisable(selected);
                    hBox.setDisable(selected);
                    changedProperty.setValue(true);
                }
        );

        final VBox vBox = new VBox(10);
        vBox.getChildren().addAll(
                new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.url_rewriting.remove_parameters.intro")),
                checkBox, new VBox(textArea, hBox));
        VBox.setVgrow(textArea, Priority.ALWAYS);
        return vBox;
    }
}
