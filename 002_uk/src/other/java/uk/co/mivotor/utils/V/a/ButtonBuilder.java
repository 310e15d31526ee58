/*
 * Collects button settings in private fields through chained setters that each return the same
 * builder, then turns them into a JavaFX Button in build. No Button exists until build runs, so
 * setters can be called in any order, and a repeated setter simply overwrites the earlier value.
 * The graphic field is shared by graphic and both icon overloads, and the onAction field by both
 * onAction overloads, so the last call of each group wins. The static helpers deleteButton and
 * addButton chain these setters to make two common buttons in one call.
 */
package uk.co.mivotor.utils.V.a;

import java.util.Objects;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.V.e.FontIcons;
import uk.co.mivotor.utils.V.e.IconKind;
import uk.co.mivotor.utils.V.e.Icons;
import uk.co.mivotor.utils.q.Action;
import uk.co.mivotor.utils.w.Messages;

/**
 * Fluent builder for Buttons. A value of -1.0 in the size and gap fields means the JavaFX default
 * is kept.
 */
public final class ButtonBuilder {

    private String text = null;

    private String id = null;

    private String tooltip = null;

    private Node graphic = null;

    private EventHandler<ActionEvent> onAction = null;

    private boolean confirm = false;

    private boolean danger = false;

    private boolean disabled = false;

    private boolean fullWidth = false;

    private double prefWidth = -1.0;

    private double prefHeight = -1.0;

    private double graphicTextGap = -1.0;

    public ButtonBuilder() {}

    public final ButtonBuilder text(final String text) {
        this.text = text;
        return this;
    }

    public final ButtonBuilder id(final String id) {
        this.id = id;
        return this;
    }

    public final ButtonBuilder graphic(final Node graphic) {
        this.graphic = graphic;
        return this;
    }

    public final ButtonBuilder graphicTextGap(double gap) {
        this.graphicTextGap = gap;
        return this;
    }

    /**
     * This replaces any graphic set earlier by graphic() or the other icon overload, and a later
     * graphic() call replaces this icon.
     */
    public final ButtonBuilder icon(final IconKind icon) {
        this.graphic = Icons.icon(icon);
        return this;
    }

    public final ButtonBuilder icon(final FontAwesome.Glyph glyph) {
        this.graphic = FontIcons.icon(glyph);
        return this;
    }

    /**
     * requireNonNull fails while the button is being set up, not later when it is clicked.
     */
    public final ButtonBuilder onAction(@Nonnull final Action action) {
        final Action a = Objects.requireNonNull(action);
        // Wraps the no-argument Action in an EventHandler that ignores the ActionEvent and just
        // calls the action.
        this.onAction = e -> a.call();
        return this;
    }

    /**
     * Passing null leaves the button without any action handler.
     */
    public final ButtonBuilder onAction(@Nullable final EventHandler<ActionEvent> onAction) {
        // This overload and the Action overload write the same field, so whichever is called last
        // decides the handler.
        this.onAction = onAction;
        return this;
    }

    public final ButtonBuilder disabled() {
        this.disabled = true;
        return this;
    }

    public final ButtonBuilder disabled(boolean disable) {
        this.disabled = disable;
        return this;
    }

    public final ButtonBuilder tooltip(final String tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    /**
     * confirm and danger cannot be combined. Whichever one is called second throws.
     */
    public final ButtonBuilder confirm() {
        if (danger) {
            throw new AssertionError("Should not be used with isDangerous()");
        }
        this.confirm = true;
        return this;
    }

    public final ButtonBuilder danger() {
        if (confirm) {
            throw new AssertionError("Should not be used with isDefaultStyle()");
        }
        this.danger = true;
        return this;
    }

    public final ButtonBuilder fullWidth() {
        this.fullWidth = true;
        return this;
    }

    public final ButtonBuilder prefWidth(final double prefWidth) {
        this.prefWidth = prefWidth;
        return this;
    }

    public final ButtonBuilder prefHeight(final double prefHeight) {
        this.prefHeight = prefHeight;
        return this;
    }

    public final Button build() {
        // Both text and graphic may be null.
        final Button b = new Button(text, graphic);

        if (id != null) {
            b.setId(id);
        }

        // Called even when onAction is null, which sets no handler.
        b.setOnAction(onAction);
        // The flag is always applied, so calling disabled() and then disabled(false) gives an
        // enabled button.
        b.setDisable(disabled);

        if (tooltip != null) {
            b.setTooltip(Tooltips.create(tooltip, 400));
        }

        if (confirm) {
            b.getStyleClass().add("sf-button-confirm");
        }

        if (danger) {
            b.getStyleClass().add("sf-button-danger");
        }

        if (fullWidth) {
            // A maximum width of Double.MAX_VALUE lets a parent layout such as a VBox stretch the
            // button across the available width, while any prefWidth set below still gives its
            // preferred size.
            b.setMaxWidth(Double.MAX_VALUE);
        }

        // Exact comparison with -1.0 works because the field holds either its untouched starting
        // value or a caller's value. Passing -1.0 on purpose, as in prefHeight(-1.0), therefore
        // acts the same as never calling prefHeight.
        if (prefHeight != -1.0) {
            b.setPrefHeight(prefHeight);
        }

        if (prefWidth != -1.0) {
            b.setPrefWidth(prefWidth);
        }

        if (graphicTextGap != -1.0) {
            b.setGraphicTextGap(graphicTextGap);
        }

        return b;
    }

    // # Common Button Builders

    public static Button deleteButton(final Action action) {
        // The delete button always uses the danger style.
        return new ButtonBuilder()
                .text(Messages.get("button.delete"))
                .icon(FontAwesome.Glyph.TRASH)
                .danger()
                .onAction(action)
                .build();
    }

    /**
     * Unlike deleteButton, this adds neither the confirm nor the danger style class, so the button
     * keeps its plain style.
     */
    public static Button addButton(final Action action) {
        return new ButtonBuilder()
                .text(Messages.get("button.add"))
                .icon(FontAwesome.Glyph.PLUS)
                .onAction(action)
                .build();
    }
}
