package seo.spider.ui.m.a;

import uk.co.mivotor.utils.V.table.TreeCellDecorator;

/**
 * Basic cell factory for use with a {@link javafx.scene.control.TableView}.
 *
 * @param <T> a {@link T}
 */
final class StructuredDataTextCell<T> implements TreeCellDecorator<T, String> {

    @Override
    public final void decorate(final uk.co.mivotor.utils.V.table.MultiLineTreeTableCell<T, String> cell) {
        // All rendering is handed to the shared static helper.
        uk.co.mivotor.utils.V.table.MultiLineTreeTableCell.id1986286646(cell);
    }
}
