/*
 * Builds a popover text editor that holds one content type per line and pushes every edit straight
 * into a caller-supplied config setter. The constructor loads the starting text from the supplier,
 * then adds a bottom row with a Presets button and a Clear button. Presets opens a list of content
 * categories, and picking one appends that category's MIME types, except those in excludedTypes,
 * to the existing text. Because both buttons change the text through the same input control, the
 * text listener forwards their edits to the setter as well.
 */
package uk.co.mivotor.seospider.ui.crawl_config.content2;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.TextInputControl;
import javafx.util.Duration;

import org.controlsfx.control.PopOver.ArrowLocation;
import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.messages.CommonMessages;
import uk.co.mivotor.utils.mime.ContentCategory;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.ui.controls.AlertLevel;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.ExpandableTextField;
import uk.co.mivotor.utils.ui.controls.InfoBox;
import uk.co.mivotor.utils.ui.controls.PopOverWrapper;

public final class PresetEditor {

    /**
     * MIME types left out when a category preset is appended, even if the category contains them.
     */
    private static final Set<ContentType2> excludedTypes = EnumSet.of(ContentType2.PDF);
    private final ExpandableTextField popover;

    public PresetEditor(String title, String infoKey, String tooltipKey, Supplier<String> contentSupplier, Consumer<String> configSetter, ArrowLocation arrowLocation) {
        popover = ExpandableTextField.createTextArea(title, arrowLocation);
        popover.setText(contentSupplier.get());
        popover.setPromptText(Messages.get("configuration.content_types.prompt"));
        popover.setTooltipText(Messages.get(tooltipKey));

        // Every text change, whether typed, appended from a preset or cleared, is forwarded at
        // once, so no separate save step is needed.
        popover.textProperty().addListener((obs, oldVal, newVal) -> configSetter.accept(newVal));
        popover.setTopContent(InfoBox.createInfoBox(AlertLevel.INFO, Messages.get(infoKey)));

        TextInputControl toolbarControl = popover.getInputControl();
        Button btnPresets = new ButtonBuilder().withText("Presets").build();
        // A fresh list and popover are built on each click, so the list starts with no selection
        // and picking the same category again still fires the selection listener.
        btnPresets.setOnAction(ev -> {
            ListView<ContentCategory> listView = new ListView<>();
            PopOverWrapper presetsPopover = new PopOverWrapper(listView);
            listView.setPrefHeight(166);
            listView.setCellFactory(Controls.listCellFactory(ContentCategory::getMessageKey));
            listView.getSelectionModel().selectedItemProperty().addListener((o, oldVal, selectedCategory) -> {
                // hide the preset list shortly after a category is picked
                Timeline closePopoverTimeline = new Timeline(new KeyFrame(Duration.millis(100), e -> presetsPopover.hide()));
                closePopoverTimeline.play();

                StringBuilder text = new StringBuilder();
                text.append(toolbarControl.getText());
                // Ensures the appended types start on their own line: "text/html" becomes
                // "text/html\n" before the new types are added. Text that is blank is kept as is
                // with no separator added.
                if (!toolbarControl.getText().isBlank() && !toolbarControl.getText().endsWith("\n")) {
                    text.append("\n");
                }

                // append one line per content type of the category
                List<ContentType2> mimeTypes = ContentType2.ofCategory(selectedCategory).stream()
                        .filter(type -> !excludedTypes.contains(type))
                        .toList();
                // Each type is written with a trailing newline, so appending another category
                // later needs no extra separator.
                mimeTypes.forEach(type -> text.append(type.getMimeType()).append("\n"));
                toolbarControl.setText(text.toString());
            });
            List<ContentCategory> categories = Arrays.asList(ContentCategory.values());
            listView.getItems().addAll(categories);
            presetsPopover.showAt(btnPresets);
        });

        TextInputControl clearTarget = popover.getInputControl();
        Button btnClear = new ButtonBuilder()
                .withText(CommonMessages.get("button.clear"))
                .withGlyph(Glyph.ERASER)
                .withAction(() -> clearTarget.setText(""))
                .build();
        popover.setBottomContent(new ButtonRowBuilder()
                .addLeft(btnPresets)
                .addRight(btnClear)
                .withPadding(new Insets(5.0))
                .build());

    }

    public final ExpandableTextField getPopover() {
        return this.popover;
    }

    public final ReadOnlyBooleanProperty showingProperty() {
        return this.popover.focusedProperty();
    }

}
