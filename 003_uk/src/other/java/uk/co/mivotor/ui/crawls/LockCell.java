/*
 * Shows a clickable lock or unlock glyph for a crawl table row, with a tooltip that explains the
 * state. The glyph is disabled whenever the row item is not editable, and a listener on that
 * disabled state refreshes the tooltip. Pressing the glyph flips the cell's value, redraws the
 * glyph and writes the new value into the row item's lockedProperty.
 */
package uk.co.mivotor.ui.crawls;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Pos;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TreeTableCell;
import javafx.scene.input.MouseEvent;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.Icon;

public final class LockCell extends TreeTableCell<CrawlTableNodeData, Boolean> {
  /**
   * Graphic-only display with centred alignment shows just the glyph in the middle of the cell.
   */
  public LockCell() {
    setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
    setStyle("-fx-alignment: CENTER;");
    setAlignment(Pos.CENTER);
  }

  private void setLockGlyph(boolean locked) {
    final Glyph glyph = IconFonts.iconOf(locked ? Icon.LOCK : Icon.UNLOCK);

    // Dereferences the row item, so callers must ensure it exists; updateItem checks this through
    // hasItem before calling.
    glyph.disableProperty().bind(getTableRow().getItem().editableProperty().not());

    glyph
        .disableProperty()
        .addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> updateTooltip(locked));

    setGraphic(glyph);
    updateTooltip(locked);
  }

  private void updateTooltip(boolean locked) {
    final String message;
    if (hasItem()) {
      final boolean folder = getTableRow().getItem().isFolder();

      if (folder) {
        // For folder rows, a disabled glyph picks its own message whatever the lock state.
        if (getGraphic().disableProperty().get()) {
          message = Messages.translate("crawlsdialog.column.locked.crawl_locked_in_locked_project.tooltip");
        } else {
          if (locked) {
            message = Messages.translate("crawlsdialog.column.locked.crawl_locked.tooltip");
          } else {
            message = Messages.translate("crawlsdialog.column.locked.crawl_unlocked.tooltip");
          }
        }
      } else {
        if (locked) {
          message = Messages.translate("crawlsdialog.column.locked.project_locked.tooltip");
        } else {
          message = Messages.translate("crawlsdialog.column.locked.project_unlocked.tooltip");
        }
      }
    } else {
      // With no row item, the tooltip is built from an empty message.
      message = "";
    }
    setTooltip(ControlFactory.tooltip(message, 400.0));
  }

  private boolean hasItem() {
    return getTableRow().getItem() != null;
  }

  @Override
  protected final void updateItem(Boolean item, boolean empty) {
    super.updateItem(item, empty);

    if (!empty && item != null && hasItem()) {
      setLockGlyph(item);

      getGraphic()
          .addEventFilter(
              MouseEvent.MOUSE_PRESSED,
              e -> {
                // The new state is the inverse of the cell's current value, so a false (unlocked)
                // cell becomes true (locked).
                boolean locked = !getItem();
                if (hasItem()) {
                  // The glyph is redrawn at once, and then the value is stored on the row item.
                  setLockGlyph(locked);
                  getTableRow().getItem().lockedProperty().set(locked);
                }
              });
    } else {
      setGraphic(null);
      setTooltip(null);
    }
  }
}
