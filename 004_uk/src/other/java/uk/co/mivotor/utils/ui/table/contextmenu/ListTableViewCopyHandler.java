/*
 * Copies a TableView's selected cells as tab-separated text, with one line per row. The
 * constructor switches the table to multiple cell selection and binds the copy key combination. As
 * a result, the shortcut and the copy menu item both call copySelectionToClipboard and read the
 * same selection.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import javafx.scene.control.SelectionMode;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.KeyCombinations;
import uk.co.mivotor.utils.utils.ClipboardUtils;

public class ListTableViewCopyHandler<S> implements TableCopyHandler {
    private static final Logger LOG = LogManager.getLogger(ListTableViewCopyHandler.class);

    private final TableView<S> tableView;

    public ListTableViewCopyHandler(TableView<S> tableView){
        this.tableView = tableView;
        this.tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        this.tableView.getSelectionModel().setCellSelectionEnabled(true);
        // setOnKeyPressed replaces any handler set earlier through that property, and consuming
        // the event stops it from propagating after the copy.
        this.tableView.setOnKeyPressed((event)->{
            if(KeyCombinations.getCopy().match(event)){
                copySelectionToClipboard();
                event.consume();
            }
        });
    }

    /**
     * Copy selections in the table view to the clipboard
     */
    @Override
    public void copySelectionToClipboard(){
        // Get the table view selection model
        TableView.TableViewSelectionModel<S> selectionModel = this.tableView.getSelectionModel();

        LOG.info("Copying " + selectionModel.getSelectedCells().size() + " cells to clipboard");

        boolean isRowIdColumn;
        int previousRowIndex = -1;
        StringBuilder clipboardString = new StringBuilder();
        for (TablePosition tablePosition: selectionModel.getSelectedCells()) {
            // Cells in the column whose header equals the translated position label are skipped
            // entirely, so that column's values are left out.
            if (!(isRowIdColumn = this.tableView.getColumns().get(tablePosition.getColumn()).getText().equals(UiStrings.translate("table.column.pos")))) {
                // A new row index starts a line and a repeated one adds a tab; starting from -1
                // makes the first copied cell open a line. Example: x and y on row 0 and z on row
                // 1 build \nx\ty\nz.
                if (tablePosition.getRow() != previousRowIndex) {
                    previousRowIndex = tablePosition.getRow();
                    clipboardString.append('\n');
                } else {
                    clipboardString.append('\t');
                }

                Object o;
                if ((o = tablePosition.getTableColumn().getCellData(tablePosition.getRow())) != null) {
                    clipboardString.append(o.toString());
                }
            }
        }
        // Removes the leading newline, so the example gives x\ty\nz. A null cell leaves an empty
        // field. With nothing selected, replace(0, 1, "") changes nothing and an empty string is
        // copied.
        clipboardString.replace(0, 1, "");
        ClipboardUtils.copyToClipboard(clipboardString.toString());
    }
}
