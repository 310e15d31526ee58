/*
 * Renders each item as a title label over a one-line italic detail label, with text taken from the
 * two functions passed in. The labels are created once per cell and reused, so later updates only
 * change their text.
 */
package uk.co.mivotor.utils.ui.controls;

import java.util.function.Function;
import java.util.regex.Pattern;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.RegExUtils;

import uk.co.mivotor.utils.ui.helpers.nodes.Spacers;

public class ListItemCell<T> extends ListCell<T> {

    /**
     * \R matches any line-break sequence, so "\r\n" counts as one break, not two.
     */
    private static final Pattern lineBreakPattern = Pattern.compile("\\R");

    /**
     * Collapses runs of spaces left after line breaks are replaced.
     */
    private static final Pattern spacesPattern = Pattern.compile(" +");

    private final Label titleLabel = new Label();

    private final Label detailLabel = new Label();

    private final Function<T, String> titleFunction;

    private final Function<T, String> detailFunction;

    public ListItemCell(
            final Function<T, String> titleFunction,
            final Function<T, String> detailFunction,
            final ListView<T> listView) {

        setPrefHeight(40);
        this.titleFunction = titleFunction;
        this.detailFunction = detailFunction;
        titleLabel.setWrapText(false);
        detailLabel.setWrapText(false);

        // The cell tracks the list's width, kept 4 pixels narrower.
        prefWidthProperty().bind(listView.widthProperty().subtract(4));
        detailLabel.setStyle("-fx-font-style: italic; -fx-font-size: 10px;");
    }

    @Override
    protected final void updateItem(final T item, final boolean empty) {
        super.updateItem(item, empty);

        // Clearing the graphic here means the next non-empty item will build a fresh one.
        if (empty || item == null) {
            setText(null);
            setGraphic(null);
        } else {
            titleLabel.setText(titleFunction.apply(item));
            final String caption = detailFunction.apply(item);
            // For example "a\r\n  b" first becomes "a   b", then "a b".
            final String singleBreaks = RegExUtils.replaceAll(
                    caption, lineBreakPattern, " ");
            final String fullString = RegExUtils.replaceAll(singleBreaks, spacesPattern, " ");
            detailLabel.setText(fullString);
            // The graphic holds the reused labels, so it is built only when none is set.
            if (getGraphic() == null) {
                setGraphic(createGraphic());
            }
        }
    }

    /**
     * Subclasses may override this to wrap the title and detail box in extra content.
     */
    protected Node createGraphic() {

        final VBox result = new VBox();
        result.setFillWidth(true);
        result.getChildren().addAll(titleLabel, Spacers.spacer(), detailLabel);
        return result;
    }

}
