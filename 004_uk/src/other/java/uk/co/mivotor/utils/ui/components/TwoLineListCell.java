/*
 * A list cell that renders each item as two stacked labels: a primary line and a smaller italic
 * secondary line. Each line's text comes from a function the caller supplies. The two labels are
 * built once per cell and reused. updateItem refreshes their text on each call and attaches the
 * VBox graphic only when the cell has none, and it clears the graphic for empty rows.
 */
package uk.co.mivotor.utils.ui.components;

import java.util.function.Function;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.layout.VBox;

import uk.co.mivotor.utils.ui.javafx.util.Padding;

class TwoLineListCell<T> extends ListCell<T>
{
    private final Label primaryLabel = new Label();
    private final Label secondaryLabel = new Label();
    private final Function<T, String> primaryText;
    private final Function<T, String> secondaryText;

    public TwoLineListCell(final Function<T, String> primaryText,
            final Function<T, String> secondaryText, final ListView<T> listView)
    {
        this.setPrefHeight(40);

        this.primaryText = primaryText;
        this.secondaryText = secondaryText;

        this.primaryLabel.setWrapText(false);
        this.secondaryLabel.setWrapText(false);

        // Binding keeps the cell's preferred width 2 pixels narrower than the list as the list
        // resizes; for example, a 300-pixel list gives a 298-pixel cell.
        this.prefWidthProperty()
                .bind(listView.widthProperty()
                        .subtract(2));

        this.secondaryLabel.setStyle("-fx-font: italic 10 'sans-serif';");
    }

    @Override
    protected final void updateItem(final T item, final boolean empty)
    {
        super.updateItem(item, empty);

        if (!empty)
        {
            this.primaryLabel.setText(this.primaryText.apply(item));
            // Collapses the secondary text onto one line. For example, "Line one\r\n  Line two"
            // becomes "Line one   Line two" after the first step and "Line one Line two" after the
            // second; \R treats \r\n as a single break.
            this.secondaryLabel.setText(this.secondaryText.apply(item)
                    .replaceAll("\\R", " ") // Remove line breaks
                    .replaceAll(" +", " ")); // Remove multiple spaces

            // The labels already hold the new text, so an existing graphic is kept and not rebuilt
            // on every update.
            if (this.getGraphic() == null)
            {
                this.setGraphic(this.createGraphic());
            }
        }
        else
        {
            // Empty rows drop both graphic and text so a recycled cell shows nothing stale; the
            // next non-empty update then calls createGraphic again.
            this.setGraphic(null);
            this.setText(null);
        }
    }

    /**
     * Called whenever a non-empty update finds no graphic, including after every empty update, and
     * it places the same two label instances each time; subclasses may override the layout.
     */
    protected Node createGraphic()
    {
        final VBox layout = new VBox();
        layout.setFillWidth(true);

        layout.getChildren().addAll(this.primaryLabel, Padding.createVerticalGlue(),
                this.secondaryLabel);
        return layout;
    }
}
