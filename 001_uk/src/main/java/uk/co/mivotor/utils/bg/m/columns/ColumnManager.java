/*
 * Contract the column context menu relies on: the control whose skin holds the header button, the
 * entries to list, and showing or hiding by column id.
 */
package uk.co.mivotor.utils.bg.m.columns;

import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.scene.control.Control;

import uk.co.mivotor.utils.fields.FieldSeriesId;

public interface ColumnManager {

    Control getControl();

    List<ColumnEntry> getEntries();

    List<ColumnState> getColumns();

    void onColumnsChanged(ListChangeListener.Change<? extends ColumnState> change);

    void showColumn(FieldSeriesId column);

    void hideColumn(FieldSeriesId column);
}
