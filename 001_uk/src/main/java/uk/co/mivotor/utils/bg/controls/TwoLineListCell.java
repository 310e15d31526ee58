/*
 * Renders a list item as a title label above a smaller italic subtitle, and caller functions
 * supply both texts. The cell's preferred width follows the ListView. The two labels are created
 * once per cell and reused for every item that cell displays.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.function.Function;
import java.util.regex.Pattern;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.RegExUtils;

import uk.co.mivotor.utils.bg.fx.controls.Spacers;

public class TwoLineListCell<T> extends ListCell<T>
{
    private static final Pattern NEWLINE_PATTERN = Pattern.compile("\\R");
    private static final Pattern SPACES_PATTERN = Pattern.compile(" +");
    
    final private Label titleLabel = new Label();
    final private Label subtitleLabel = new Label();

    final private Function<T, String> titleFunction;
    final private Function<T, String> subtitleFunction;

    public TwoLineListCell(final Function<T, String> titleFunction, final Function<T, String> subtitleFunction, final ListView<T> listView)
    {
        setPrefHeight(40);
        this.titleFunction = titleFunction;
        this.subtitleFunction = subtitleFunction;
        titleLabel.setWrapText(false);
        subtitleLabel.setWrapText(false);
        // Four pixels narrower than the list, so the cell follows the list when it is resized.
        prefWidthProperty().bind(listView.widthProperty().subtract(4));
        subtitleLabel.setStyle("-fx-font-style: italic; -fx-font-size: 10px;");
    }

    @Override
    protected final void updateItem(final T item, final boolean empty)
    {
        super.updateItem(item, empty);
        if (empty || item == null)
        {
            setText(null);
            setGraphic(null);
        }
        else
        {
            titleLabel.setText(titleFunction.apply(item));

            // Collapse line breaks and runs of spaces so the subtitle stays on one line
            final String raw = subtitleFunction.apply(item);
            // Example: a\r\n  b becomes a   b and then a b; \R treats \r\n as a single line break.
            final String withoutNewlines = RegExUtils.replaceAll(raw, NEWLINE_PATTERN, " ");
            subtitleLabel.setText(RegExUtils.replaceAll(withoutNewlines, SPACES_PATTERN, " "));

            // The graphic is built once and then reused, because it holds the same label fields
            // that were just updated.
            if (getGraphic() == null)
            {
                setGraphic(buildGraphic());
            }
        }
    }

    /**
     * Subclasses can override this to lay out the labels differently; the growing spacer pushes
     * the subtitle toward the bottom of the cell.
     */
    protected Node buildGraphic()
    {
        final var vbox = new VBox();
        vbox.setFillWidth(true);
        vbox.getChildren().addAll(titleLabel, Spacers.vgrowSpacer(), subtitleLabel);
        return vbox;
    }
}
