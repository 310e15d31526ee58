/*
 * Copies the selected cells of a tree table to the clipboard as tab-separated text, one line per
 * row. It runs either when the copy key combination is pressed on the table or when called
 * directly. Cells with no column, or in the column whose header is the translated position label,
 * are skipped.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import javafx.scene.control.TreeTablePosition;
import javafx.scene.control.TreeTableView;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.KeyCombinations;
import uk.co.mivotor.utils.utils.ClipboardUtils;

public class TreeTableViewCopyHandler<S> implements TableCopyHandler {
  private final TreeTableView<S> treeTableView;

  public TreeTableViewCopyHandler(TreeTableView<S> treeTableView) {
    this.treeTableView = treeTableView;
    // Replaces any key-pressed handler already set on the table. Consuming the event stops it from
    // being handled further after the copy.
    this.treeTableView.setOnKeyPressed(
        keyEvent -> {
          if (KeyCombinations.getCopy().match(keyEvent)) {
            copySelectionToClipboard();
            keyEvent.consume();
          }
        });
  }

  @Override
  public void copySelectionToClipboard() {
    TreeTableView.TreeTableViewSelectionModel<S> selectionModel = treeTableView.getSelectionModel();
    int numCells = selectionModel.getSelectedCells().size();
    UserEventLogger.logUserClick("Copying " + numCells + " cells to clipboard");

    // -1 never equals a real row index, so the first valid cell starts a new line.
    int prevRow = -1;
    StringBuilder clipboardString = new StringBuilder();

    for (TreeTablePosition<?, ?> treeTablePosition : selectionModel.getSelectedCells()) {
      boolean selectionIsValid =
          treeTablePosition.getColumn() != -1
              && !treeTableView
                  .getColumns()
                  .get(treeTablePosition.getColumn())
                  .getText()
                  .equals(UiStrings.translate("table.column.pos"));
      if (selectionIsValid) {
        // A new line starts whenever the row differs from the previous valid cell's row, so a row
        // reached again later in the selection order starts another line.
        if (treeTablePosition.getRow() != prevRow) {
          prevRow = treeTablePosition.getRow();
          clipboardString.append('\n');
        } else {
          clipboardString.append('\t');
        }
        Object cellData =
            treeTablePosition.getTableColumn().getCellData(treeTablePosition.getRow());
        // A null value leaves an empty field, keeping the tabs aligned.
        if (cellData != null) {
          clipboardString.append(cellData.toString());
        }
      }
    }

    // Drops the newline written before the first row: cells (0,a),(0,b),(1,c) give "\na\tb\nc",
    // which becomes "a\tb\nc". On an empty builder this does nothing.
    clipboardString.replace(0, 1, "");
    ClipboardUtils.copyToClipboard(clipboardString.toString());
  }
}
