/*
 * A list cell showing a primary label above a smaller italic secondary label, each filled from its
 * own text function. The two labels belong to the cell and are updated in place on every
 * updateItem. The graphic from createGraphic is built only when the cell has none, so an override
 * is called again only after an empty update has cleared it.
 */
package uk.co.mivotor.utils.ui.components;

import java.util.function.Function;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.layout.VBox;

import uk.co.mivotor.utils.ui.javafx.util.Padding;

/**
 * A list cell with two lines of text, one plain and one italicised.
 */
class TwoLineListCell<T> extends ListCell<T> {
    private final Label primaryLabel = new Label();
    private final Label secondaryLabel = new Label();
    private final Function<T, String> primaryFunction;
    private final Function<T, String> secondaryFunction;

    public TwoLineListCell(final Function<T, String> primaryFunction, final Function<T, String> secondaryFunction,
                           final ListView<T> listView) {
        // Fixed preferred height of 40 for the two lines.
        setPrefHeight(40);

        this.primaryFunction = primaryFunction;
        this.secondaryFunction = secondaryFunction;

        // Without wrapping, long text stays on one line and the label truncates it.
        primaryLabel.setWrapText(false);
        secondaryLabel.setWrapText(false);

        // Keep the cell slightly narrower than the list view
        prefWidthProperty().bind(listView.widthProperty().subtract(4));

        secondaryLabel.setStyle("-fx-font-style: italic; -fx-font-size: 10px;");
    }

    @Override
    protected final void updateItem(final T item, final boolean empty) {
        super.updateItem(item, empty);

        // Clearing the graphic here means the next non-empty item rebuilds it through
        // createGraphic.
        if (empty) {
            setGraphic(null);
            setText(null);
            return;
        }

        primaryLabel.setText(primaryFunction.apply(item));
        // \R matches any line break, including \r\n, and runs of spaces then collapse; for example
        // "a\r\n\r\nb  c" becomes "a b c".
        secondaryLabel.setText(secondaryFunction.apply(item).replaceAll("\\R", " ").replaceAll(" +", " "));

        // Create the graphic only once; the labels are updated in place
        if (getGraphic() == null) {
            setGraphic(createGraphic());
        }
    }

    protected Node createGraphic() {
        final VBox vbox = new VBox();
        vbox.setFillWidth(true);
        // The glue sits between the labels to push them toward the top and bottom of the cell.
        vbox.getChildren().addAll(primaryLabel, Padding.createVerticalGlue(), secondaryLabel);
        return vbox;
    }
}
