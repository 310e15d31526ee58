package uk.co.mivotor.utils.ui.components;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;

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
