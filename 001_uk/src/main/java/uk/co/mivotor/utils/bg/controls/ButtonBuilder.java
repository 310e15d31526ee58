package uk.co.mivotor.utils.bg.controls;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Tooltip;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;

/**
 * Fluent builder for Buttons: text, id, graphic, action, tooltip and one {@link ButtonStyle}.
 */
public final class ButtonBuilder {

  private String text = null;
  private String elementId = null;
  private String tooltip = null;
  private Node graphic = null;
  private EventHandler<ActionEvent> onAction = null;
  private ButtonStyle style = ButtonStyle.NONE;
  private final List<String> styleClasses = new ArrayList<>();
  private boolean disabled = false;
  private boolean compact = false;
  private double graphicTextGap = -1.0;
  private double minWidth = -1.0;
  private double prefWidth = -1.0;

  public ButtonBuilder() {}

  public final ButtonBuilder text(final String text) {
    this.text = text;
    return this;
  }

  public final ButtonBuilder elementId(final String elementId) {
    this.elementId = elementId;
    return this;
  }

  public final ButtonBuilder graphic(final Node graphic) {
    this.graphic = graphic;
    return this;
  }

  public final ButtonBuilder graphicTextGap(final double gap) {
    this.graphicTextGap = gap;
    return this;
  }

  public final ButtonBuilder minWidth(final double width) {
    this.minWidth = width;
    return this;
  }

  public final ButtonBuilder prefWidth(final double width) {
    this.prefWidth = width;
    return this;
  }

  public final ButtonBuilder icon(final FontAwesome.Glyph glyph) {
    this.graphic = new FontAwesome().create(glyph);
    return this;
  }

  public final ButtonBuilder icon(final Icon icon) {
    this.graphic = IconFonts.iconOf(icon);
    return this;
  }

  /**
   * requireNonNull fails while the button is being set up, not later when it is clicked.
   */
  public final ButtonBuilder onAction(@Nonnull final Action action) {
    final Action a = Objects.requireNonNull(action);
    this.onAction = e -> a.call();
    return this;
  }

  /**
   * Passing null leaves the button without any action handler.
   */
  public final ButtonBuilder onAction(@Nullable final EventHandler<ActionEvent> onAction) {
    this.onAction = onAction;
    return this;
  }

  public final ButtonBuilder tooltip(final String tooltip) {
    this.tooltip = tooltip;
    return this;
  }

  public final ButtonBuilder disabled() {
    return disabled(true);
  }

  public final ButtonBuilder disabled(final boolean disabled) {
    this.disabled = disabled;
    return this;
  }

  public final ButtonBuilder plain() {
    this.style = ButtonStyle.NONE;
    return this;
  }

  public final ButtonBuilder confirm() {
    this.style = ButtonStyle.CONFIRM;
    return this;
  }

  public final ButtonBuilder alert() {
    this.style = ButtonStyle.ALERT;
    return this;
  }

  public final ButtonBuilder danger() {
    this.style = ButtonStyle.DANGER;
    return this;
  }

  public final ButtonBuilder styleClass(final String styleClass) {
    styleClasses.add(styleClass);
    return this;
  }

  /**
   * Shows only the graphic; the text, when there is one, becomes the tooltip unless one is set.
   */
  public final ButtonBuilder compact() {
    this.compact = true;
    return this;
  }

  public final Button build() {
    // Both text and graphic may be null.
    final Button b = new Button(text, graphic);
    if (elementId != null) {
      b.setId(elementId);
    }
    b.setOnAction(onAction);
    b.setDisable(disabled);
    final String tip = tooltip != null ? tooltip : (compact ? text : null);
    if (tip != null) {
      b.setTooltip(new Tooltip(tip));
    }
    if (compact && graphic != null) {
      b.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
    }
    if (style.styleClass != null) {
      b.getStyleClass().add(style.styleClass);
    }
    b.getStyleClass().addAll(styleClasses);
    // -1.0 keeps the JavaFX default.
    if (graphicTextGap != -1.0) {
      b.setGraphicTextGap(graphicTextGap);
    }
    if (minWidth != -1.0) {
      b.setMinWidth(minWidth);
    }
    if (prefWidth != -1.0) {
      b.setPrefWidth(prefWidth);
    }
    return b;
  }

  // # Common Button Builders

  public static Button deleteButton(final Action action) {
    // The delete button always uses the danger style.
    return new ButtonBuilder()
        .text(UiStrings.translate("button.delete"))
        .icon(FontAwesome.Glyph.TRASH)
        .danger()
        .onAction(action)
        .build();
  }
}
