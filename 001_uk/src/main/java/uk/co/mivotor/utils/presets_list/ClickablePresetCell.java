/*
 * Table cell that shows a string with a wrapping tooltip of at most 600 by 200 pixels, and runs
 * the supplied callback on a primary-button double-click.
 */
package uk.co.mivotor.utils.presets_list;

import javafx.event.EventHandler;
import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import uk.co.mivotor.utils.bg.controls.ControlFactory;

public final class ClickablePresetCell<T> extends TableCell<T, String> {

   private final EventHandler<MouseEvent> clickHandler;

   public ClickablePresetCell(Runnable runnable) {
      clickHandler = e -> {
         if (e.getButton() == MouseButton.PRIMARY && e.getClickCount() == 2) {
            runnable.run();
         }
      };
   }

   @Override
   protected final void updateItem(String s, boolean empty) {
      super.updateItem(s, empty);
      // A reused cell that turns empty loses the click filter, text and tooltip, so
      // double-clicking a blank row runs nothing.
      if (empty || s == null) {
         removeEventFilter(MouseEvent.MOUSE_CLICKED, clickHandler);
         setText(null);
         setGraphic(null);
         setTooltip(null);
      } else {
         addEventFilter(MouseEvent.MOUSE_CLICKED, clickHandler);
         setText(s);
         final Tooltip tip = ControlFactory.tooltip(getText());
         tip.setWrapText(true);
         tip.setMaxSize(600, 200);
         setTooltip(tip);
      }
   }
}
