/*
 * Adapts a CellPreviewPopup to the table cell event handler interface. Each of the two callbacks
 * passes the cell to the popup along with a supplier that casts the cell and returns its row's
 * item. The item is therefore read only when the popup asks for it.
 */
package seo.spider.columndata;

import java.util.function.Function;
import java.util.function.Supplier;

import javafx.scene.control.TableCell;

final class PromptCellBinding implements uk.co.mivotor.utils.V.table.CellEventHandler<uk.co.mivotor.seospider.data.AbstractLink,
        String> {

    private final CellPreviewPopup delegate;

    PromptCellBinding(uk.co.mivotor.seospider.api.ai.AiProvider<?> prompt, int index,
                      Function<uk.co.mivotor.seospider.data.AbstractLink, seo.spider.results.MediaStore> result) {
        this.delegate = new CellPreviewPopup(prompt, index, result);
    }

    @Override
    public final void id1986286646(
            uk.co.mivotor.utils.V.j.id1491090013 cell,
            uk.co.mivotor.utils.bg.selection.TableSelection store,
            Supplier text) {
        // The selection and text arguments are not forwarded; only the cell and the row supplier
        // reach the popup.
        delegate.id1986286646(cell, () -> rowItem((TableCell<uk.co.mivotor.seospider.data.AbstractLink,
                String>) cell));
    }

    @Override
    public final void id1986286646(uk.co.mivotor.utils.V.j.id1491090013 cell) {
        delegate.id142006137(cell, () -> rowItem((TableCell<uk.co.mivotor.seospider.data.AbstractLink,
                String>) cell));
    }

    /**
     * The cast is needed because the row's item is not typed to AbstractLink here; an empty table
     * row yields null.
     */
    private static uk.co.mivotor.seospider.data.AbstractLink rowItem(
            TableCell<uk.co.mivotor.seospider.data.AbstractLink, String> cell) {
        return (uk.co.mivotor.seospider.data.AbstractLink) cell.getTableRow()
                .getItem();
    }
}
