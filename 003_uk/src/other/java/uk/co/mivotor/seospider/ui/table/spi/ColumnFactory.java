/*
 * Service interface for building a table column of type C from one column description.
 */
package uk.co.mivotor.seospider.ui.table.spi;

import javafx.scene.control.TableColumnBase;

import seo.spider.columndata.AbstractColumnData;

public interface ColumnFactory<R, C extends TableColumnBase<R, ?>> {
    <T> C createColumn(AbstractColumnData column);
}
