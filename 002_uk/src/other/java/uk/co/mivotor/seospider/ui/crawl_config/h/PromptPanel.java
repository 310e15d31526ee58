/*
 * Builds an editable prompt field with a row of Presets and Clear buttons beneath it. The field
 * starts with the text from promptGetter, and each new value reported by id406866189 is passed to
 * promptSetter, so the caller's value follows every edit. Pressing Presets opens a popover listing
 * every preset. Choosing one appends that preset's entries to the text, one per line, leaving out
 * the types in EXCLUDED_TYPES. getPrompt hands the finished field to the caller.
 */
package uk.co.mivotor.seospider.ui.crawl_config.h;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.HBox;
import javafx.util.Duration;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.V.a.id1102471842;
import uk.co.mivotor.utils.V.a.id1248119542;
import uk.co.mivotor.utils.V.a.id1310657467;
import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.V.a.id1702790497;
import uk.co.mivotor.utils.V.a.id1801461608;
import uk.co.mivotor.utils.V.a.id762949364;

public final class PromptPanel {

    /**
     * Types left out whenever a preset's entries are appended; this set holds only PDF.
     */
    private static final Set<uk.co.mivotor.utils.f.id1986286646> EXCLUDED_TYPES = EnumSet.of(
            uk.co.mivotor.utils.f.id1986286646.PDF
    );
    private final id1310657467 field;

    public PromptPanel(
            final String promptField,
            final String promptInfoId,
            final String promptId,
            final Supplier<String> promptGetter,
            final Consumer<String> promptSetter,
            final org.controlsfx.control.PopOver.ArrowLocation popOverArrow
    ) {

        final id1310657467 fieldPrompt = id1310657467.id1986286646(promptField, popOverArrow);
        fieldPrompt.id1986286646(promptGetter.get());
        fieldPrompt.id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.content_types.prompt"));
        fieldPrompt.id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646(promptId));
        // promptSetter gets each new value as it changes, with no check for blank or repeated
        // text.
        fieldPrompt.id406866189().addListener((observable, oldValue, newValue) -> promptSetter.accept(newValue));
        fieldPrompt.id142006137(id1248119542.id1986286646(id1801461608.INFO,
                uk.co.mivotor.seospider.w.id1986286646.id1986286646(promptInfoId)));

        final TextInputControl textArea = fieldPrompt.id();
        final Button presetButton = new id1491090013().id1986286646("Presets").id();
        // A new list and popover are built on every click, so no selection carries over between
        // openings.
        presetButton.setOnAction((event) -> {
            final ListView<uk.co.mivotor.utils.f.id142006137> listView = new ListView<>();
            final id1102471842 popOver = new id1102471842(listView);
            listView.setPrefHeight(166);
            listView.setCellFactory(id762949364.id1986286646(uk.co.mivotor.utils.f.id142006137::id1986286646));

            // Close the popover shortly after a choice and append the preset's entries, skipping excluded types
            listView.getSelectionModel().selectedItemProperty().addListener((observer, oldValue, newValue) -> {
                // The timeline runs later, so the popover closes 100 ms after this handler has
                // already updated the text below.
                final Timeline timeline = new Timeline(new KeyFrame(Duration.millis(100), (e) -> popOver.id1986286646()));
                timeline.play();

                final StringBuilder content = new StringBuilder();
                content.append(textArea.getText());

                // Example: "a" becomes "a\n" before any entries are added, while "" and "a\n" get
                // no extra newline, so an empty field never starts with a blank line.
                if (!textArea.getText().isBlank() && !textArea.getText().endsWith("\n")) {
                    content.append("\n");
                }

                // Each remaining entry is written with id1986286646 and followed by a newline, so
                // the next preset appends cleanly after it.
                uk.co.mivotor.utils.f.id1986286646.id1986286646(newValue)
                        .stream()
                        .filter(type -> !EXCLUDED_TYPES.contains(type))
                        .toList()
                        .forEach(
                                it -> content.append(it.id1986286646()).append("\n")
                        );
                textArea.setText(content.toString());
            });

            // Every value of the preset type is listed in declaration order.
            final List<uk.co.mivotor.utils.f.id142006137> items = Arrays.asList(uk.co.mivotor.utils.f.id142006137.values());

            listView.getItems().addAll(items);
            popOver.id142006137(presetButton);
        });

        final Button clearButton = new id1491090013()
                .id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.clear"))
                .id1986286646(FontAwesome.Glyph.ERASER)
                .id1986286646(() -> textArea.setText(""))
                .id();


        final HBox hBox = new id1702790497()
                .id1986286646(presetButton)
                .id142006137(clearButton)
                .id1986286646(new Insets(5.0))
                .id185793919();

        // The button row is attached to the field itself, so the caller gets the field and its
        // buttons together from getPrompt.
        fieldPrompt.id185793919(hBox);
        this.field = fieldPrompt;
    }

    public final id1310657467 getPrompt() {
        return this.field;
    }
}
