package uk.co.mivotor.utils.ui.controls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.utils.ui.layout.util.Spacers;

/**
 * Builder for instances of HBox that represent rows of buttons.
 *
 * Buttons can be added at either the left or right of the row. A greedy spacer
 * is added appropriately depending on the buttons provided.
 */
@SuppressWarnings("WeakerAccess")
public final class ButtonRowBuilder {
    private final Collection<Node> leftNodes = new ArrayList<>();
    private final Collection<Node> rightNodes = new ArrayList<>();
    private Insets padding = Insets.EMPTY;
    private boolean embedded = false;
    private String styleClass = null;
    private Pos alignment = Pos.CENTER;

    public ButtonRowBuilder() {}

    public final ButtonRowBuilder addLeft(Node... a) {
        // Nodes keep the order they were added in, and every call appends to the ones already
        // there.
        leftNodes.addAll(Arrays.asList(a));
        return this;
    }

    public final ButtonRowBuilder addRight(Node... a) {
        rightNodes.addAll(Arrays.asList(a));
        return this;
    }

    public final ButtonRowBuilder withPadding(Insets p) {
        padding = p;
        return this;
    }

    public final ButtonRowBuilder withAlignment(Pos p) {
        alignment = p;
        return this;
    }

    /**
     * Marks this button row as an 'embedded' row, which adds the
     * corresponding style class to the resulting row.
     */
    public final ButtonRowBuilder withEmbedded() {
        embedded = true;
        return this;
    }

    /**
     * Adds the bordered style class to the resulting row.
     */
    public final ButtonRowBuilder withBorders() {
        styleClass = "embedded-button-row-borders";
        return this;
    }

    public final HBox build() {
        final HBox bar = new HBox();
        bar.setPadding(padding);
        bar.setSpacing(4);
        bar.setAlignment(alignment);
        // The row is drawn behind its siblings, since a higher view order paints first.
        bar.setViewOrder(Integer.MAX_VALUE);

        if (embedded) bar.getStyleClass().add("embedded-button-row");
        // The bordered class is added alongside the embedded class when both are set, not instead
        // of it.
        if (styleClass != null) bar.getStyleClass().add(styleClass);

        // Assemble the button bar.
        bar.getChildren().addAll(leftNodes);
        // The greedy spacer is added only when there are right-side nodes, pushing them to the far
        // edge, and left nodes alone keep the row alignment.
        if (!rightNodes.isEmpty())
            bar.getChildren().add(Spacers.createSpacer(Priority.ALWAYS));
        bar.getChildren().addAll(rightNodes);
        return bar;
    }
}
