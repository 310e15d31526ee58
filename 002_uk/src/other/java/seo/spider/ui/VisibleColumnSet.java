/*
 * Builds a column set from a table's currently visible leaf columns, skipping those whose user
 * data is an id768234042, and passes the parent both the columns and a list derived from each
 * column's user data.
 */
package seo.spider.ui;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.columndata.id768234042;

public final class VisibleColumnSet extends id2017611188 {

    public VisibleColumnSet(final seo.spider.ui.j.id1986286646 view) {
        // visibleColumns runs twice, so both lists are taken in the same visible order; any kept
        // column whose user data is not an AbstractColumnData fails with ClassCastException here.
        super(view, visibleColumns(view), visibleColumns(view).stream()
                .map(column -> ((seo.spider.columndata.AbstractColumnData) column.getUserData()).id142006137())
                .collect(Collectors.toList()));
    }

    private static List<TableColumn<?, ?>> visibleColumns(final TableView<?> table) {
        return (List) table
            .getVisibleLeafColumns()
            .stream()
            .filter(column -> !(column.getUserData() instanceof id768234042))
            .collect(Collectors.toList());
    }
}
