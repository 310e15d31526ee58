/*
 * Builds a horizontal row of buttons: left buttons first, then, if there are right buttons, a
 * stretching gap that pushes them to the far end. Settings are gathered through chained calls and
 * applied in build. Each call to leftButtons or rightButtons appends to the list rather than
 * replacing it.
 */
package uk.co.mivotor.utils.ui.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ButtonBase;
import javafx.scene.layout.HBox;

import uk.co.mivotor.utils.ui.javafx.util.Padding;

public final class ButtonRowBuilder {
    private final Collection<ButtonBase> leftButtons = new ArrayList<>();
    private final Collection<ButtonBase> rightButtons = new ArrayList<>();
    private Insets padding = Insets.EMPTY;
    private boolean embeddedStyle = false;
    private String borderStyle = null;
    private Pos alignment = Pos.CENTER;

    public final ButtonRowBuilder leftButtons(final ButtonBase... buttons) {
        leftButtons.addAll(Arrays.asList(buttons));
        return this;
    }

    public final ButtonRowBuilder rightButtons(final ButtonBase... buttons) {
        rightButtons.addAll(Arrays.asList(buttons));
        return this;
    }

    public final ButtonRowBuilder padding(final Insets paddingSize) {
        padding = paddingSize;
        return this;
    }

    public final ButtonRowBuilder alignment(final Pos newAlignment) {
        alignment = newAlignment;
        return this;
    }

    public final ButtonRowBuilder useEmbeddedStyle() {
        embeddedStyle = true;
        return this;
    }

    public final ButtonRowBuilder withBorders() {
        // Uses the default border style class.
        withBorders("embedded-button-row-borders");
        return this;
    }

    public final ButtonRowBuilder withBorders(final String style) {
        borderStyle = style;
        return this;
    }

    public final HBox build() {
        final HBox box = new HBox();
        box.setPadding(padding);
        box.setSpacing(4d);
        box.setAlignment(alignment);
        // The largest view order draws the row behind its siblings and makes it the last to be
        // picked for mouse events.
        box.setViewOrder(Integer.MAX_VALUE);
        if (embeddedStyle) {
            box.getStyleClass().add("embedded-button-row");
        }
        if (borderStyle != null) {
            box.getStyleClass().add(borderStyle);
        }
        box.getChildren().addAll(leftButtons);
        // Glue is added only when needed. Left [Save] with right [Cancel] yields Save, glue,
        // Cancel, with Cancel at the right edge. Without right buttons, the left ones are placed
        // by the alignment alone.
        if (!rightButtons.isEmpty()) {
            box.getChildren().add(Padding.createHorizontalGlue());
        }
        box.getChildren().addAll(rightButtons);
        return box;
    }
}
