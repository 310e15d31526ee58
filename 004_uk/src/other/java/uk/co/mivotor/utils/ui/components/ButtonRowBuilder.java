package uk.co.mivotor.utils.ui.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ButtonBase;
import javafx.scene.layout.HBox;

import uk.co.mivotor.utils.ui.javafx.util.Padding;

/**
 * A builder for Node containing buttons to be used as:
 * <ul>
 *     <li>a footer in a Dialog</li>
 *     <li>a footer below a table</li>
 * </ul>
 */
public final class ButtonRowBuilder {

    /** Collection of buttons to put on the left hand side */
    private final Collection<ButtonBase> leftButtons = new ArrayList<>();

    /** Collection of buttons to put on the right hand side */
    private final Collection<ButtonBase> rightButtons = new ArrayList<>();

    /** Padding around border */
    private Insets padding = Insets.EMPTY;

    /**
     * Style of the row - default style, or the embedded button row style
     */
    private boolean embeddedStyle = false;

    /** Optional border style */
    private String borderStyleClass = null;

    /**
     * Add buttons to the left
     * @param buttons buttons to add
     * @return this builder
     */
    public ButtonRowBuilder leftButtons(ButtonBase... buttons) {
        // Buttons keep the order given across repeated calls; a null element would reach the row
        // as a null child at build time.
        leftButtons.addAll(Arrays.asList(buttons));
        return this;
    }

    /**
     * Add buttons to the right
     * @param buttons buttons to add
     * @return this builder
     */
    public ButtonRowBuilder rightButtons(ButtonBase... buttons) {
        rightButtons.addAll(Arrays.asList(buttons));
        return this;
    }

    /**
     * Add padding
     * @param padding padding to add
     * @return this builder
     */
    public ButtonRowBuilder padding(Insets padding) {
        this.padding = padding;
        return this;
    }

    /**
     * Use the embedded button row style instead of the default one
     * @return this builder
     */
    public ButtonRowBuilder useEmbeddedStyle() {
        this.embeddedStyle = true;
        return this;
    }

    /**
     * Add borders to the default style's button bar
     * @return this builder
     */
    public ButtonRowBuilder withBorders() {
        // Passing null to the other overload turns borders back off, since build only adds border
        // classes for a non-null value.
        return withBorders("embedded-button-row-borders");
    }

    /**
     * Add borders to the button bar
     * @param borderStyleClass border style
     * @return this builder
     */
    public ButtonRowBuilder withBorders(String borderStyleClass) {
        this.borderStyleClass = borderStyleClass;
        return this;
    }

    /**
     * Build the button row
     * @return button row
     */
    public HBox build() {

        // Every build creates a new row from the same button lists, and a JavaFX node can sit in
        // only one parent, so building twice moves the buttons into the newer row.
        HBox hbox = new HBox();
        hbox.setPadding(this.padding);
        hbox.setSpacing(4.0);
        hbox.setAlignment(Pos.CENTER);

        if (this.embeddedStyle) {
            hbox.getStyleClass().add("embedded-button-row");
        }

        if (this.borderStyleClass != null) {
            // The shared border class is always added with the chosen one, so a custom class only
            // needs to describe what differs.
            hbox.getStyleClass().addAll("sf-border", this.borderStyleClass);
        }

        hbox.getChildren().addAll(this.leftButtons);

        // The glue takes the spare width and pushes the right-hand buttons to the far edge; it is
        // only added when there is something to push.
        if (!this.rightButtons.isEmpty()) {
            hbox.getChildren().add(Padding.createHorizontalGlue());
        }

        hbox.getChildren().addAll(this.rightButtons);

        return hbox;
    }
}
