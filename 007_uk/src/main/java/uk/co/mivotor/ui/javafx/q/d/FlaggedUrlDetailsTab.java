/*
 * Shows URL details like its base tab, but with every default column and the POS column removed.
 * It also skips loading entirely when the selected row's IS_BLANK column holds true.
 */
package uk.co.mivotor.ui.javafx.q.d;

import java.util.function.Consumer;

import uk.co.mivotor.analyser.column.DefaultColumns;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.project.api.RowData;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.SerializablePropertyProvider;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public abstract class FlaggedUrlDetailsTab extends UrlDetailsTabBase {
    protected FlaggedUrlDetailsTab(String id, SerializablePropertyProvider parentController, MainWindow model, ProjectContext actions, String noSelectionMessage, String multipleSelectionMessage, String tooManySelectedMessage) {
        super(id, parentController, model, actions, noSelectionMessage, multipleSelectionMessage, tooManySelectedMessage);
    }

    /**
     * Final, so subclasses cannot change the pruning. The base load calls this on the selected
     * row's columns before it builds any name/value rows, so only the remaining columns are
     * listed.
     */
    @Override
    protected final void addColumns(TableRow columns) {
        for (final String column : DefaultColumns.columnNames()) {
            columns.removeColumns(column);
        }
        columns.removeColumns(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.POS.getName());
    }

    @Override
    protected final void load(Consumer<RowData> successCallback) {
        // If there is no IS_BLANK column, the lookup gives null and the row loads normally. When
        // the column is present, its value must be a Boolean or the cast fails.
        final uk.co.mivotor.analyser.column.ColumnData column = getFirstColumn().findColumn(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.IS_BLANK.getName());
        final boolean unique = column != null && ((Boolean) column.getValue()).booleanValue();
        if (unique) {
            // An empty RowData, rather than the base load, so the tab shows no rows.
            successCallback.accept(new RowData());
        } else {
            super.load(successCallback);
        }
    }
}
