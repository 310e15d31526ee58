/*
 * Table cell that shows a string with a wrapping tooltip and runs a given task on a primary-button
 * double click; empty cells show nothing and ignore clicks.
 */
package uk.co.mivotor.utils.presets_list;

import javafx.event.EventHandler;
import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import uk.co.mivotor.utils.W.b.FormControls;

public final class DoubleClickCell<T> extends TableCell<T, String> {

    private final EventHandler<MouseEvent> clickHandler;

    public DoubleClickCell(Runnable task) {
        clickHandler = e -> handleClick(e, task);
    }

    /**
     * Removing the click filter for empty or null items stops a reused cell from running the task
     * on a row that has no value.
     */
    private void updateText(String text, boolean empty) {
        super.updateItem(text, empty);
        if (empty || text == null) {
            removeEventFilter(MouseEvent.MOUSE_CLICKED, clickHandler);
            setText(null);
            setGraphic(null);
            setTooltip(null);
        } else {
            addEventFilter(MouseEvent.MOUSE_CLICKED, clickHandler);
            setText(text);
            Tooltip tooltip = FormControls.defaultTooltip(getText());
            tooltip.setWrapText(true);
            tooltip.setMaxSize(600, 200);
            setTooltip(tooltip);
        }
    }

    private static void handleClick(MouseEvent event, Runnable task) {
        if (event.getButton() != MouseButton.PRIMARY) {
            return;
        }
        // Only the event with click count 2 runs the task, so a triple click, which reports 2 and
        // then 3, still runs it once.
        if (event.getClickCount() == 2) {
            task.run();
        }
    }

    @Override
    protected final void updateItem(String item, boolean empty) {
        updateText(item, empty);
    }
}
