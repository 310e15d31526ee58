/*
 * Collects button settings through chained setters and applies them to a new Button in build.
 * Unset text, graphic and handler stay null, and the flags stay false. Two static helpers build
 * the standard add and delete buttons from a label key, an icon and a callback.
 */
package uk.co.mivotor.utils.ui.components;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.ui.fontawesome.FontAwesome5Utils;
import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeGlyph;
import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeUtils;

public final class ButtonBuilder {
    private String text = null;
    private String elementId = null;
    private String tooltip = null;
    private Node graphic = null;
    private EventHandler<ActionEvent> handler = null;
    private boolean disabled = false;
    private boolean dangerous = false;
    private boolean growing = false;

    public final ButtonBuilder text(final String text) {
        this.text = text;
        return this;
    }

    public final ButtonBuilder id(final String buttonId) {
        this.elementId = buttonId;
        return this;
    }

    /**
     * Each graphic overload replaces the previous graphic, so the last call wins. The glyph forms
     * build the node from the matching icon set.
     */
    public final ButtonBuilder graphic(final Node newGraphic) {
        graphic = newGraphic;
        return this;
    }

    public final ButtonBuilder graphic(final FontAwesomeGlyph glyph) {
        graphic = FontAwesome5Utils.create(glyph);
        return this;
    }

    public final ButtonBuilder graphic(final FontAwesome.Glyph glyph) {
        graphic = FontAwesomeUtils.create(glyph);
        return this;
    }

    public final ButtonBuilder eventHandler(final Callback callback) {
        // Adapts a no-argument callback by dropping the ActionEvent.
        handler = event -> callback.call();
        return this;
    }

    public final ButtonBuilder eventHandler(final EventHandler<ActionEvent> newHandler) {
        handler = newHandler;
        return this;
    }

    public final ButtonBuilder disabled() {
        disabled(true);
        return this;
    }

    public final ButtonBuilder disabled(final boolean isDisabled) {
        disabled = isDisabled;
        return this;
    }

    public final ButtonBuilder tooltip(final String newTooltip) {
        tooltip = newTooltip;
        return this;
    }

    public final ButtonBuilder isDangerous() {
        dangerous = true;
        return this;
    }

    public final ButtonBuilder isGrowing() {
        growing = true;
        return this;
    }

    public final Button build() {
        // Button accepts null text and a null graphic, so an unconfigured builder still yields an
        // empty button.
        final Button button = new Button(text, graphic);
        if (elementId != null) {
            button.setId(elementId);
        }
        // Applied even when null, which leaves the button with no action handler.
        button.setOnAction(handler);
        button.setDisable(disabled);
        if (tooltip != null) {
            button.setTooltip(ComponentFactory.createTooltip(tooltip));
        }
        if (dangerous) {
            // A dangerous button is marked only by this style class; its look comes from the
            // stylesheet.
            button.getStyleClass().add("sf-button-danger");
        }
        if (growing) {
            // Raising the max width lets a layout pane stretch the button beyond its preferred
            // width.
            button.setMaxWidth(Double.MAX_VALUE);
        }
        return button;
    }

    public static Button createDeleteButton(final Callback eventHandler) {
        // The delete button gets a localised label, a trash icon and danger styling.
        return new ButtonBuilder().text(UtilsKeys.getString("button.delete")).graphic(FontAwesome.Glyph.TRASH)
                .isDangerous().eventHandler(eventHandler).build();
    }

    public static Button createAddButton(final Callback eventHandler) {
        return new ButtonBuilder().text(UtilsKeys.getString("button.add")).graphic(FontAwesome.Glyph.PLUS)
                .eventHandler(eventHandler).build();
    }
}
