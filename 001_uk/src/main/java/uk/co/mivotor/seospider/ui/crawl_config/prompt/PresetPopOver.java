/*
 * Builds an expandable text field for entering MIME types, with a footer holding a Presets button
 * on the left and a Clear button on the right. Every change to the text, whether typed, appended
 * from a preset or cleared, is forwarded to the caller's consumer. Presets opens a fresh list of
 * content categories on each click, and picking one appends that category's MIME types, one per
 * line, skipping excluded types. showingProperty exposes the text field's focus.
 */
package uk.co.mivotor.seospider.ui.crawl_config.prompt;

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
import javafx.util.Duration;

import lombok.Getter;

import org.controlsfx.control.PopOver.ArrowLocation;
import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.mime.ContentCategory;
import uk.co.mivotor.utils.mime.ContentType2;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField2;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.ui.components.PopOver;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.messages.UiStrings;

public final class PresetPopOver {

  // fields that are never appended from a preset
  private static final Set<ContentType2> excludedTypes = EnumSet.of(ContentType2.PDF);

  @Getter private final ExpandableTextField2 popOver;

  public PresetPopOver(
      String title,
      String descriptionKey,
      String labelKey,
      Supplier<String> titleSupplier,
      Consumer<String> onTextChange,
      ArrowLocation loc) {
    // Initial text is read from the supplier once, at construction.
    ExpandableTextField2 popOver = ExpandableTextField2.create(title, loc);
    popOver.setText(titleSupplier.get());
    popOver.setPromptText2(Messages.translate("configuration.content_types.prompt"));
    popOver.setTooltipText(Messages.translate(labelKey));
    popOver.textProperty().addListener((o, o1, o2) -> onTextChange.accept(o2));
    popOver.setContentNode(InfoBox.infoBox(AlertType.INFO, Messages.translate(descriptionKey)));
    var inputField = popOver.getInputField();
    Button presets =
        new ButtonBuilder()
            .text("Presets")
            .build();
    presets.setOnAction(event -> {
      // A new list and popover are built on every click, so no selection carries over between
      // openings.
      var list = new ListView<ContentCategory>();
      var pop = new PopOver(list);
      list.setPrefHeight(166);
      list.setCellFactory(ControlFactory.cellFactory(ContentCategory::getMessageKey));
      list.getSelectionModel().selectedItemProperty().addListener((observableValue, old, ct) -> {
        // close the list shortly after a preset is picked
        new Timeline(new KeyFrame(Duration.millis(100), a -> pop.hide())).play();
        StringBuilder sb = new StringBuilder();
        sb.append(inputField.getText());
        // Adds a separator only when needed: "text/html" becomes "text/html\n" before the preset
        // types, while text already ending in a newline is left as is.
        if (!inputField.getText().isBlank() && !inputField.getText().endsWith("\n"))
          sb.append("\n");
        // The category's types with excluded ones such as PDF dropped; the list may be empty, in
        // which case only the separator is added.
        List<ContentType2> ai = ContentType2.ofCategory(ct)
            .stream()
            .filter(f -> !excludedTypes.contains(f))
            .toList();
        // Each type ends with a newline, so a later preset appends directly without a separator.
        ai.forEach(f -> sb.append(f.getMimeType()).append("\n"));
        inputField.setText(sb.toString());
      });
      var items = Arrays.asList(ContentCategory.values());
      list.getItems().addAll(items);
      pop.show(presets);
    });
    var area = popOver.getInputField();
    var clear = new ButtonBuilder()
        .text(UiStrings.translate("button.clear"))
        .graphic(Glyph.ERASER)
        .eventHandler(() -> area.setText(""))
        .build();
    popOver.setFooter(new ButtonRowBuilder().addLeft(presets).addRight(clear).setPadding(new Insets(5)).build());
    this.popOver = popOver;
  }

  /**
   * Reports the text field's focus state, as 003's copy does.
   */
  public ReadOnlyBooleanProperty showingProperty() {
    return popOver.getTextField().focusedProperty();
  }
}
