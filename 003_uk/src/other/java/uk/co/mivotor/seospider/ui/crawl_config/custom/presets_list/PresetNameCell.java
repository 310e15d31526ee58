/*
 * Table cell that shows a preset name with a wrapping tooltip of the full text, and runs the
 * supplied edit action on a primary-button double-click only while the cell holds a value.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.presets_list;

import javafx.event.EventHandler;
import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import uk.co.mivotor.utils.ui.controls.Controls;

public final class PresetNameCell<T> extends TableCell<T, String> {

  private final EventHandler<MouseEvent> clickHandler;

  public PresetNameCell(Runnable editAction) {
    this.clickHandler = event -> {
      if (event.getButton() == MouseButton.PRIMARY && event.getClickCount() == 2) {
        editAction.run();
      }
    };
  }

  @Override
  protected final void updateItem(String s, boolean empty) {
    super.updateItem(s, empty);
    if (empty || s == null) {
      // Cells are reused, so the double-click filter is removed once a cell becomes empty;
      // otherwise a click on a blank row would still run the edit action.
      removeEventFilter(MouseEvent.MOUSE_CLICKED, clickHandler);
      setText(null);
      setGraphic(null);
      setTooltip(null);
    } else {
      addEventFilter(MouseEvent.MOUSE_CLICKED, clickHandler);
      setText(s);
      Tooltip tooltip = Controls.createTooltip(getText(), 400.);
      tooltip.setWrapText(true);
      tooltip.setMaxSize(600, 200);
      setTooltip(tooltip);
    }
  }
}
