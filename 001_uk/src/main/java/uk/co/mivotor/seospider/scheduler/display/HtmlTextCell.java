package uk.co.mivotor.seospider.scheduler.display;

import javafx.geometry.Insets;
import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Region;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.seospider.scheduler.history.HistoryRecord;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

/**
 * Renders text containing html line breaks as a text flow.
 */
public final class HtmlTextCell extends TableCell<HistoryRecord, String> {

    @Override
    protected void updateItem(String item, boolean empty) {
        super.updateItem(item, empty);

        // Null or empty text renders nothing and installs no tooltip.
        if (empty || item == null || item.isEmpty()) {
            setGraphic(null);
        } else {
            // replace line breaks with spaces and render in a TextFlow, which wraps long text
            TextFlow flow = TextFlows.newTextFlow(item.replace("<br>", " ").replace("\n", " "));
            // keep the text length from driving the preferred width
            flow.setPrefWidth(Region.USE_COMPUTED_SIZE);
            // NEGATIVE_INFINITY is the value of Region.USE_PREF_SIZE, so the minimum width follows
            // the computed preferred width.
            flow.setMinWidth(Double.NEGATIVE_INFINITY);
            flow.setPadding(new Insets(2, 0, 0, 0));
            setGraphic(flow);

            // The tooltip keeps the full text and turns html breaks into newlines, so it shows the
            // lines the cell flattened.
            Tooltip.install(this, ControlFactory.tooltip(item.replace("<br>", "\n")));
        }
    }
}
