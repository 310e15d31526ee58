package uk.co.mivotor.utils.W.b;

import java.util.Objects;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.bg.controls.ButtonStyle;

/**
 * Helper class for constructing buttons
 */
public final class ButtonBuilder {
  
  // Text to show in the button
  private String text = null;
  
  // Id attribute to add to the button
  private String elementId = null;
  
  // Text to show in the button mouse over pop over
  private String tooltipText = null;
  
  // The graphic, which appears on the left on the button
  private Node graphic = null;
  
  // The function handler for this button
  private EventHandler<ActionEvent> onAction = null;
  
  // Whether the button is disabled
  private boolean disabled = false;
  
  // Whether the button is visible
  private boolean visible = true;
  
  // The style of the button
  private ButtonStyle style = ButtonStyle.NONE;
  
  // Whether the width should fill the space available
  private boolean fillWidth = false;
  
  // Preferred width for the button
  private double prefWidth = -1;
  
  // Preferred height for the button
  private double prefHeight = -1;
  
  // The gap between the graphic and the text
  private double graphicGap = -1;
  
  /**
   * Returns a new button builder
   */
  public ButtonBuilder() {}
  
  /**
   * The text to show in the button
   *
   * @param text The text to show in the button
   * @return The button builder
   */
  public ButtonBuilder text(final String text) {
    this.text = text;
    return this;
  }
  
  /**
   * The id attribute to add to the button
   *
   * @param elementId The id attribute to add
   * @return {@link ButtonBuilder}
   */
  public ButtonBuilder elementId(final String elementId) {
    this.elementId = elementId;
    return this;
  }
  
  /**
   * The graphic to show in the left side of the button
   *
   * @param graphic The graphic
   * @return The button builder
   */
  public ButtonBuilder graphic(final Node graphic) {
    this.graphic = graphic;
    return this;
  }
  
  /**
   * The graphic to show in the left side of the button
   *
   * @param glyph The glyph id
   * @return The button builder
   */
  public ButtonBuilder graphic(final uk.co.mivotor.utils.W.e.Icon glyph) {
    // This replaces any graphic set before it, because only the last graphic call wins.
    this.graphic = uk.co.mivotor.utils.W.e.Glyphs.glyph(glyph);
    return this;
  }
  
  /**
   * The graphic to show in the left side of the button
   *
   * @param glyph The glyph id
   * @return The button builder
   */
  public ButtonBuilder graphic(final FontAwesome.Glyph glyph) {
    // Glyphs are always created at SMALL size, and there is no overload that picks another size.
    this.graphic = uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(glyph,
        uk.co.mivotor.utils.W.e.GlyphSize.SMALL);
    return this;
  }
  
  /**
   * The function to call when the button is pressed (simpler method when there is no need for the args)
   *
   * @param action The handler for when the button is pressed
   * @return The button builder
   */
  public ButtonBuilder onAction(@Nonnull final uk.co.mivotor.utils.r.VoidCall action) {
    Objects.requireNonNull(action);
    // The no-argument callback is wrapped so that the ActionEvent is discarded. Null is rejected
    // first, so a bad argument fails here and not on the first click.
    this.onAction = _ignore -> action.call();
    return this;
  }
  
  /**
   * The function to call when the button is pressed
   *
   * @param action The handler for when the button is pressed
   * @return The button builder
   */
  public ButtonBuilder onAction(@Nullable final EventHandler<ActionEvent> action) {
    // Null is allowed and removes any handler set earlier, including one from the callback
    // overload.
    this.onAction = action;
    return this;
  }
  
  /**
   * Sets the button to disabled
   *
   * @return The button builder
   */
  public ButtonBuilder disabled() {
    disabled = true;
    return this;
  }
  
  /**
   * Set whether the button is disabled
   *
   * @param disabled Whether the button is disabled
   * @return The button builder
   */
  public ButtonBuilder disabled(final boolean disabled) {
    this.disabled = disabled;
    return this;
  }
  
  /**
   * The text to show in the popover tooltip when the button is hovered over
   *
   * @param text The text to show
   * @return The button builder
   */
  public ButtonBuilder tooltip(final String text) {
    this.tooltipText = text;
    return this;
  }
  
  /**
   * Sets the style to a confirmation/affirmative button
   *
   * @return The button builder
   */
  public ButtonBuilder confirm() {
    style = ButtonStyle.CONFIRM;
    return this;
  }
  
  /** Sets the style to a danger/destructive button */
  public ButtonBuilder danger() {
    style = ButtonStyle.DANGER;
    return this;
  }
  
  /**
   * Sets the style to an alert/warning button
   *
   * @return The button builder
   */
  public ButtonBuilder alert() {
    style = ButtonStyle.ALERT;
    return this;
  }
  
  /**
   * Sets the button to fill the available width
   *
   * @return The button builder
   */
  public ButtonBuilder fillWidth() {
    fillWidth = true;
    return this;
  }
  
  /** Returns the configured JavaFX {@link Button} */
  public Button build() {
    // Text and graphic may both be null, since JavaFX accepts either. A null graphic leaves a
    // text-only button, and a null text leaves an icon-only one.
    final Button button = new Button(text, graphic);
    if (elementId != null) button.setId(elementId);
    // This always runs, so a null handler clears any action rather than keeping a default.
    button.setOnAction(onAction);
    button.setDisable(disabled);
    // visible has no setter in this builder, so every built button stays visible.
    button.setVisible(visible);
    if (tooltipText != null) button.setTooltip(FormControls.defaultTooltip(tooltipText));
    // NONE adds no style class, so the button keeps only the default JavaFX button styling.
    if (style != ButtonStyle.NONE) button.getStyleClass().add(style.styleClass);
    // Double.MAX_VALUE lets a parent such as a VBox or GridPane stretch the button across the full
    // width.
    if (fillWidth) button.setMaxWidth(Double.MAX_VALUE);
    // -1 means unset, so the JavaFX computed size applies. An explicit -1 can never be requested
    // through these fields.
    if (prefHeight != -1) button.setPrefHeight(prefHeight);
    if (prefWidth != -1) button.setPrefWidth(prefWidth);
    if (graphicGap != -1) button.setGraphicTextGap(graphicGap);
    return button;
  }
  
  /**
   * Configures a delete button.
   *
   * @param onAction The function to be called when the button is pressed
   * @return The configured button
   */
  public static Button delete(final uk.co.mivotor.utils.r.VoidCall onAction) {
    // This produces a danger-styled button with a trash icon and the text looked up under
    // "button.delete".
    return new ButtonBuilder()
        .text(uk.co.mivotor.utils.x.Messages.getString("button.delete"))
        .graphic(FontAwesome.Glyph.TRASH)
        .danger()
        .onAction(onAction)
        .build();
  }
}
