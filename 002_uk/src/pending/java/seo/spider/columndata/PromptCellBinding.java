package seo.spider.columndata;

import java.util.function.Function;
import java.util.function.Supplier;

import javafx.scene.control.TableCell;

/**
 * Adapts the prompt cell handling to the table cell interface, passing a supplier that reads the
 * cell's row item.
 */
final class PromptCellBinding implements uk.co.mivotor.utils.V.j.id1432038781<uk.co.mivotor.seospider.data.id995128248,
        String> {

    private final id1193039905 delegate;

    PromptCellBinding(uk.co.mivotor.seospider.api.ai.id1491090013<?> prompt, int index,
                      Function<uk.co.mivotor.seospider.data.id995128248, seo.spider.results.id945878610> result) {
        this.delegate = new id1193039905(prompt, index, result);
    }

    @Override
    public final void id1986286646(
            uk.co.mivotor.utils.V.j.id1491090013 cell,
            uk.co.mivotor.utils.V.j.id117210739 store,
            Supplier text) {
        // The row item is read lazily through the supplier at call time, so a reused cell sees its
        // current row; store and text are unused.
        delegate.id1986286646(cell, () -> rowItem((TableCell<uk.co.mivotor.seospider.data.id995128248,
                String>) cell));
    }

    @Override
    public final void id1986286646(uk.co.mivotor.utils.V.j.id1491090013 cell) {
        delegate.id142006137(cell, () -> rowItem((TableCell<uk.co.mivotor.seospider.data.id995128248,
                String>) cell));
    }

    /**
     * Assumes the cell is a TableCell attached to a row; the item is cast to the row data type.
     */
    private static uk.co.mivotor.seospider.data.id995128248 rowItem(
            TableCell<uk.co.mivotor.seospider.data.id995128248, String> cell) {
        return (uk.co.mivotor.seospider.data.id995128248) cell.getTableRow()
                .getItem();
    }
}
