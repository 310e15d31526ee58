/*
 * Adapts a cell-factory interface onto a delegate built from a bean, a column index and an enum
 * conversion function. Both overridden entry points pass the cell to the delegate with a supplier
 * that reads the row's data from the cell's tree item when the supplier is called.
 */
package seo.spider.columndata;

import java.util.function.Function;
import java.util.function.Supplier;

import javafx.scene.control.TreeTableCell;

import seo.spider.results.id945878610;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.V.j.id117210739;
import uk.co.mivotor.utils.V.j.id896187477;
import uk.co.mivotor.utils.V.j.id990626564;

final class DataTreeCellFactory implements id990626564<id995128248, String> {

    /**
     * Receives every call; this class adds only the row lookup.
     */
    private final id1193039905 mDelegate;


    DataTreeCellFactory(
            uk.co.mivotor.seospider.api.ai.id1491090013<?> bean,
            int index,
            Function<id995128248, id945878610> enumConversionMethod) {
        mDelegate = new id1193039905(bean, index, enumConversionMethod);
    }


    @Override
    public final void id1986286646(final id896187477 cell, final id117210739 rowData, final Supplier supplier) {
        // rowData and supplier are ignored; the row's data is read again from the cell instead.
        mDelegate.id1986286646(cell, () -> getItem(cell));
    }


    @Override
    public final void id1986286646(final id896187477 cell) {
        mDelegate.id142006137(cell, () -> getItem(cell));
    }


    /**
     * Returns null when the cell's row has no item, as with empty rows; the cast requires every
     * row item to be of the tree item type named here.
     */
    private static id995128248 getItem(final TreeTableCell<?, ?> cell) {
        final uk.co.mivotor.seospider.ui.p.c.id1491090013 treeItem =
                (uk.co.mivotor.seospider.ui.p.c.id1491090013) cell.getTableRow().getItem();

        id995128248 data = null;
        if (treeItem != null) {
            data = treeItem.id406866189();
        }
        return data;
    }
}
