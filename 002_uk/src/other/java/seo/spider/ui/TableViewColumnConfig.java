/*
 * Captures the table's currently visible leaf columns and their header texts as two lists in the
 * same order and passes them, with the table, to the id2017611188 base class; hidden columns are
 * left out.
 */
package seo.spider.ui;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TableView;

public final class TableViewColumnConfig extends id2017611188 {

    public TableViewColumnConfig(TableView<?> table) {
        super(table, (List) table
                        .getVisibleLeafColumns()
                        .stream()
                        .collect(Collectors.toList()),
                table
                        .getVisibleLeafColumns()
                        .stream()
                        .map(TableColumnBase::getText)
                        .collect(Collectors.toList()));
    }
}
