/*
 * The contract for tracking cell selection in a table-like control: it reports the selected items,
 * refreshes, receives a context menu, and reacts to a cell press, a drag start and a drag entering
 * a cell.
 */
package uk.co.mivotor.utils.V.table;

import java.util.List;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.input.MouseEvent;

import uk.co.mivotor.utils.ui.contextmenu.TableContextMenu;

public interface CellSelectionHandler<S> {

  void applyTextCell(TableContextMenu contextMenu);

  List<S> getSelectedItems3();

  void refresh();

  void pressCell(MouseEvent event, IndexedCell<?> iCell, TableColumnBase<?, ?> column);

  void startDrag(IndexedCell<?> iCell);

  void dragEnterCell(IndexedCell<?> iCell, TableColumnBase<?, ?> column);


}
