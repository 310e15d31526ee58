package seo.spider.ui;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TableView;

/**
 * Preserve order of visible columns
 */
public final class TableFilterModel extends ConfigActionItem
{
    /**
     * Captures the visible leaf columns and their header texts in display order, so that index i
     * in one list matches index i in the other.
     */
    public TableFilterModel(final TableView<?> view)
    {
        // Both lists are copies made now. Hiding or moving columns later does not change them, and
        // they stay the same length.
        super(view, view.getVisibleLeafColumns().stream().collect(Collectors.toList()),
                view.getVisibleLeafColumns().stream()
                        .map(TableColumnBase::getText)
                        .collect(Collectors.toList()));

    }
}
