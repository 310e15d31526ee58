/*
 * Collects button options through chained setters that each store one field and return the same
 * builder, and build then creates a JavaFX Button from them in one pass. Fields start at null,
 * false or -1, and build applies only options that differ from those starting values. The action
 * handler and disabled flag are the exceptions and are always set. createDeleteButton shows a
 * typical chain ending in build.
 */
package uk.co.mivotor.utils.ui.controls;

import java.util.Objects;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;

/**
 * Fluent builder; unset numeric options stay at -1 and build leaves those properties at their
 * defaults.
 */
public final class ButtonBuilder {

  private String text = null;
  private String styleId = null;
  private String tooltipText = null;
  private Node graphic = null;
  private EventHandler<ActionEvent> onAction = null;
  private ContentDisplay contentDisplay = null;
  private boolean disabled = false;
  /**
   * Each flag adds its own style class in build, and the guards in asConfirm and asDanger keep
   * both from being true at once.
   */
  private boolean confirm = false;
  private boolean danger = false;
  private boolean fillMaxWidth = false;
  /**
   * Because -1 is the unset marker, passing -1 to withPrefWidth or withPrefHeight leaves the
   * JavaFX default in place, while any other value, including 0, is applied.
   */
  private double prefWidth = -1;
  private double prefHeight = -1;
  private double graphicTextGap = -1;

  public ButtonBuilder withText(final String text) {
    this.text = text;
    return this;
  }

  public ButtonBuilder withStyleId(final String styleId) {
    this.styleId = styleId;
    return this;
  }

  public ButtonBuilder withGraphic(final Node graphic) {
    this.graphic = graphic;
    return this;
  }

  public ButtonBuilder withDefaultGap(final double value) {
    // The argument is ignored; the gap is always 10.
    this.graphicTextGap = 10;
    return this;
  }

  /**
   * withGraphic, withIcon and withGlyph all write the same graphic field, so the last one called
   * decides the button's graphic.
   */
  public ButtonBuilder withIcon(final Icon faIcon) {
    this.graphic = GlyphFonts.glyph(faIcon);
    return this;
  }

  public ButtonBuilder withGlyph(final FontAwesome.Glyph faGlyph) {
    this.graphic = FontAwesomeGlyphs.glyph(faGlyph);
    return this;
  }

  /**
   * The null check fails while the button is being configured rather than later, when the button
   * is clicked.
   */
  public ButtonBuilder withAction(@Nonnull VoidCallback callback) {
    Objects.requireNonNull(callback);
    // Adapts a no-argument callback to an action handler that ignores the event.
    this.onAction = (event -> callback.call());
    return this;
  }

  /**
   * Replaces any handler stored by withAction, and a null argument clears it.
   */
  public ButtonBuilder withActionHandler(@Nullable EventHandler<ActionEvent> handler) {
    this.onAction = handler;
    return this;
  }

  public ButtonBuilder disable() {
    this.disabled = true;
    return this;
  }

  /**
   * Unlike disable, this can also reset the flag, so withDisabled(false) undoes an earlier
   * disable().
   */
  public ButtonBuilder withDisabled(final boolean disabled) {
    this.disabled = disabled;
    return this;
  }

  public ButtonBuilder withTooltip(final String tooltipText) {
    this.tooltipText = tooltipText;
    return this;
  }

  /**
   * Confirm and danger styles exclude each other; setting both throws whichever is called second.
   */
  public ButtonBuilder asConfirm() {
    if (danger) {
      throw new AssertionError("Should not be used with isDangerous()");
    }
    this.confirm = true;
    return this;
  }

  public ButtonBuilder asDanger() {
    if (confirm) {
      throw new AssertionError("Should not be used with isDefaultStyle()");

    }
    this.danger = true;
    return this;
  }

  public ButtonBuilder withFullWidth() {
    this.fillMaxWidth = true;
    return this;
  }

  public ButtonBuilder withPrefWidth(final double width) {
    // The preferred width is taken from the argument.
    this.prefWidth = width;
    return this;
  }

  public ButtonBuilder withPrefHeight(final double height) {
    // The preferred height is taken from the argument.
    this.prefHeight = height;
    return this;
  }

  public Button build() {
    // Text and graphic may still be null here if no setter stored them, and the button is then
    // created without them.
    Button button = new Button(text, graphic);
    if (styleId != null) {
      button.setId(styleId);
    }
    // A null handler is passed through, so the button has no action.
    button.setOnAction(onAction);
    button.setDisable(disabled);

    if (tooltipText != null) {
      // A tooltip is created only when withTooltip stored non-null text.
      button.setTooltip(Controls.createTooltip(tooltipText, 400));
    }
    if (confirm) {
      button.getStyleClass().add("sf-button-confirm");
    }
    if (danger) {
      button.getStyleClass().add("sf-button-danger");
    }
    if (this.fillMaxWidth) {
      // Raising the maximum width lets a parent layout such as a VBox stretch the button, which is
      // otherwise held to its preferred width.
      button.setMaxWidth(Double.MAX_VALUE);
    }
    if (prefHeight != -1) {
      button.setPrefHeight(prefHeight);
    }
    if (prefWidth != -1) {
      button.setPrefWidth(prefWidth);
    }
    if (graphicTextGap != -1) {
      button.setGraphicTextGap(graphicTextGap);
    }
    if (contentDisplay != null) {
      button.setContentDisplay(contentDisplay);
    }
    return button;
  }


  /**
   * Standard delete button: localized label, trash glyph and danger style.
   */
  public static Button createDeleteButton(final VoidCallback onDelete) {
    // Each call uses a fresh builder, so no options carry over between delete buttons, and
    // asDanger cannot throw because confirm is never set in this chain.
    return new ButtonBuilder()
        .withText(Messages.get("button.delete"))
        .withGlyph(FontAwesome.Glyph.TRASH)
        .asDanger()
        .withAction(onDelete)
        .build();
  }
}
