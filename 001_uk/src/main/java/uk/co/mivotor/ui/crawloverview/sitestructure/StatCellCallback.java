/*
 * Cell behaviour that applies the STAT status style through PercentageChangeCell on every item
 * update. Attaching and resetting a cell do nothing.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;

import seo.spider.seoelements.StatusCellStyle;
import uk.co.mivotor.ui.crawloverview.PercentageChangeCell;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.bg.selection.TableSelection;

public final class StatCellCallback<S, T> implements CellBehavior<S, T> {

    @Override
    public void attach(IndexedCell<T> cell, TableSelection<S> selection, Supplier<TableColumnBase<?, ?>> column) {

    }

    @Override
    public void updateItem(S data, IndexedCell<T> cell) {
        // The style is chosen without looking at data, so every updated cell gets the same STAT
        // style.
        PercentageChangeCell.styleCell(cell, StatusCellStyle.STAT);
    }

    @Override
    public void reset(IndexedCell<T> cell) {

    }
}
