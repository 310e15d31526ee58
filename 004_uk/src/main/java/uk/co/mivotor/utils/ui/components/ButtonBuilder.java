package uk.co.mivotor.utils.ui.components;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Tooltip;

import java.util.ArrayList;
import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFactory;

/**
 * Button builder
 */
public final class ButtonBuilder {

    /** Button text */
    private String text = null;

    /** Button ID */
    private String id = null;

    /** Button graphic */
    private Node graphic = null;

    /** Handler for button events */
    private EventHandler<ActionEvent> eventHandler = null;

    /** Whether the button is disabled */
    private boolean disabled = false;

    /** Whether this is a 'dangerous' button (delete button, etc) */
    private boolean dangerous = false;

    /** Whether this button's width is growing */
    private boolean growing = false;

    /** Tooltip text */
    private String tooltip = null;

    /** Whether this is a confirming button (OK, apply, etc) */
    private boolean confirming = false;

    /** Whether only the graphic is shown */
    private boolean compact = false;

    /** Extra style classes */
    private final List<String> styleClasses = new ArrayList<>();

    /** Gap between graphic and text, min and preferred width; -1 keeps the JavaFX default */
    private double graphicTextGap = -1.0;
    private double minWidth = -1.0;
    private double prefWidth = -1.0;

    /**
     * Set the text
     * @param text button text
     * @return this builder
     */
    public ButtonBuilder text(String text) {
        this.text = text;
        return this;
    }

    /**
     * Set the button id
     * @param id id to set
     * @return this builder
     */
    public ButtonBuilder id(String id) {
        this.id = id;
        return this;
    }

    /**
     * Add a node as the graphic
     * @param node node to add
     * @return this builder
     */
    public ButtonBuilder graphic(Node node) {
        this.graphic = node;
        return this;
    }

    /**
     * Add a Font Awesome 5 glyph as the graphic
     * @param fontAwesomeGlyph glyph
     * @return this builder
     */
    public ButtonBuilder graphic(Icon fontAwesomeGlyph) {
        this.graphic = IconFonts.iconOf(fontAwesomeGlyph);
        return this;
    }

    /**
     * Add a Font Awesome 4 glyph as the graphic
     * @param glyph glyph
     * @return this builder
     */
    public ButtonBuilder graphic(FontAwesome.Glyph glyph) {
        this.graphic = IconFactory.createIcon(glyph);
        return this;
    }

    /**
     * Add a callback as the handler
     * @param callback callback to trigger when button is clicked
     * @return this builder
     */
    public ButtonBuilder eventHandler(Callback callback) {
        // The lambda captures the callback itself, so a null callback is only noticed when the
        // button fires; a later call to either eventHandler overload replaces this one.
        this.eventHandler = e -> callback.call();
        return this;
    }

    /**
     * Add an event handler
     * @param eventHandler event handler
     * @return this builder
     */
    public ButtonBuilder eventHandler(EventHandler<ActionEvent> eventHandler) {
        this.eventHandler = eventHandler;
        return this;
    }

    /**
     * Disable the button
     * @return this builder
     */
    public ButtonBuilder disabled() {
        return disabled(true);
    }

    /**
     * Disable the button
     * @param disabled true = disabled, false = enabled
     * @return this builder
     */
    public ButtonBuilder disabled(boolean disabled) {
        this.disabled = disabled;
        return this;
    }

    /**
     * Button will be a 'dangerous' button (delete button, etc)
     * @return this builder
     */
    public ButtonBuilder isDangerous() {
        this.dangerous = true;
        this.confirming = false;
        return this;
    }

    /**
     * Button will be a growing button
     * @return this builder
     */
    public ButtonBuilder isGrowing() {
        this.growing = true;
        return this;
    }

    /**
     * Set the tooltip
     * @param tooltip tooltip text
     * @return this builder
     */
    public ButtonBuilder tooltip(String tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    /**
     * Button will be a confirming button (OK, apply, etc)
     * @return this builder
     */
    public ButtonBuilder confirm() {
        this.confirming = true;
        this.dangerous = false;
        return this;
    }

    /**
     * Button will have neither the confirming nor the dangerous style
     * @return this builder
     */
    public ButtonBuilder plain() {
        this.confirming = false;
        this.dangerous = false;
        return this;
    }

    /**
     * Show only the graphic; the text, when there is one, becomes the tooltip unless one is set
     * @return this builder
     */
    public ButtonBuilder compact() {
        this.compact = true;
        return this;
    }

    /**
     * Add a style class
     * @param styleClass style class to add
     * @return this builder
     */
    public ButtonBuilder styleClass(String styleClass) {
        this.styleClasses.add(styleClass);
        return this;
    }

    /**
     * Set the gap between graphic and text
     * @param gap gap
     * @return this builder
     */
    public ButtonBuilder graphicTextGap(double gap) {
        this.graphicTextGap = gap;
        return this;
    }

    /**
     * Set the minimum width
     * @param width width
     * @return this builder
     */
    public ButtonBuilder minWidth(double width) {
        this.minWidth = width;
        return this;
    }

    /**
     * Set the preferred width
     * @param width width
     * @return this builder
     */
    public ButtonBuilder prefWidth(double width) {
        this.prefWidth = width;
        return this;
    }

    /**
     * Build the button
     * @return the newly-built button
     */
    public Button build() {
        // Text and graphic may both be null; the button is then built with no label or icon.
        Button button = new Button(this.text, this.graphic);

        // The id is left unset rather than cleared when none was given.
        if (this.id != null) {
            button.setId(this.id);
        }

        // Always set, so a builder with no handler gives a button whose action does nothing.
        button.setOnAction(this.eventHandler);

        button.setDisable(this.disabled);
        String tip = this.tooltip != null ? this.tooltip : (this.compact ? this.text : null);
        if (tip != null) {
            button.setTooltip(new Tooltip(tip));
        }
        if (this.compact && this.graphic != null) {
            button.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        }
        if (this.confirming) {
            button.getStyleClass().add("sf-button-confirm");
        }
        if (this.dangerous) {
            // Dangerous styling relies on a stylesheet that defines this class; without it the
            // button looks like any other.
            button.getStyleClass().add("sf-button-danger");
        }
        if (this.growing) {
            // An unbounded max width lets a parent layout stretch the button; its preferred width
            // is unchanged.
            button.setMaxWidth(Double.MAX_VALUE);
        }
        button.getStyleClass().addAll(this.styleClasses);
        if (this.graphicTextGap != -1.0) {
            button.setGraphicTextGap(this.graphicTextGap);
        }
        if (this.minWidth != -1.0) {
            button.setMinWidth(this.minWidth);
        }
        if (this.prefWidth != -1.0) {
            button.setPrefWidth(this.prefWidth);
        }

        return button;
    }

    /**
     * Create a button that deletes something
     * @param eventHandler event handler
     * @return the delete button
     */
    public static Button createDeleteButton(Callback eventHandler) {
        // The delete button is the only preset marked dangerous; the add button below keeps the
        // default style.
        return new ButtonBuilder()
            .text(UiStrings.translate("button.delete"))
            .graphic(FontAwesome.Glyph.TRASH)
            .isDangerous()
            .eventHandler(eventHandler)
            .build();
    }

    /**
     * Create a button that adds something
     * @param eventHandler event handler
     * @return the add button
     */
    public static Button createAddButton(Callback eventHandler) {
        return new ButtonBuilder()
            .text(UiStrings.translate("button.add"))
            .graphic(FontAwesome.Glyph.PLUS)
            .eventHandler(eventHandler)
            .build();
    }
}
