package uk.co.mivotor.ui.javafx;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.util.Callback;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.column.ColumnProperty;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.utils.utils.SortType;

/**
 * {@link TableView} extension that takes control of sorting.
 * <p>
 * Unless native sorting is enabled, only the first column of the sort order
 * is kept and the request is passed to the sort {@link Callback} as
 * {@link SortData}. When a different column is chosen, it is sorted
 * descending first. When the sort order is emptied, the last sorted column is
 * restored with an ascending sort.
 * <p>
 * To request that the table sorts, set the {@link TableColumn#sortTypeProperty()}
 * and add a column to the table's sort order.
 */
public final class SortableTableView<R> extends TableView<R> implements SortChangeListener
{
    private static final Logger LOG = LogManager.getLogger( SortableTableView.class );
    private Callback<SortData, Void> sortCallback;

    private ColumnLookup<R> columnDefs;
    private boolean nativeSort = false;
    private TableColumn<R, ?> lastSortedColumn;
    private uk.co.mivotor.utils.W.h.a.TableViewCopyHandler<R> columnSorter;
    private String tabName;
    private uk.co.mivotor.ui.javafx.d.ColumnManager<R> dataBinding;

    public SortableTableView()
    {
    }

    /**
     * Setter for the tab name, since this view exists for a given tab's dataset.
     *
     * @param tabName the tab name
     */
    public final void setTabName(
            String tabName )
    {
        // The column sorter is created here, so getColumnSorter returns null until a tab name has
        // been set.
        this.columnSorter = new uk.co.mivotor.utils.W.h.a.TableViewCopyHandler<>( this );
        this.tabName = tabName;
    }

    /**
     * Set the row data for the table.
     *
     * @param rows the rows
     */
    public final void setRows(
            final uk.co.mivotor.analyser.project.api.responsecodes.a.RowCacheList rows )
    {
        // The last sorted column is forgotten, so new rows do not get the previous column's
        // default sort when the sort order is emptied.
        this.lastSortedColumn = null;

        getSortOrder().clear();
        setItems( (javafx.collections.ObservableList<R>) (javafx.collections.ObservableList<?>) rows );
    }

    /**
     * Set the column definitions for the table.
     *
     * @param defs the column definitions
     */
    public final void setColumnDefs(
            TableColumnsData<R> defs )
    {
        this.lastSortedColumn = null;
        this.columnDefs = defs;
        // The old columns are removed; the columns from the definitions are added to the table by
        // the binding created below.
        getColumns().clear();

        for ( TableColumnData def : defs )
        {
            TableColumn<R, ?> column = def.column();
            column.setUserData( def.columnProperty() );
            column.setText( def.columnProperty().getLocalizedName() );
        }

        // Release the previous binding before creating a new one
        if ( dataBinding != null )
        {
            dataBinding.dispose();
        }

        dataBinding = ViewFactory.createColumnManager( this, this.tabName, defs );

        new uk.co.mivotor.ui.javafx.d.SelectableTableColumns<>( this, defs, dataBinding );
    }

    final uk.co.mivotor.utils.W.h.a.TableViewCopyHandler<R> getColumnSorter()
    {
        return columnSorter;
    }

    /**
     * Enable native sorting by the table.
     */
    public final void enableNativeSort()
    {
        nativeSort = true;
    }

    /**
     * Set the callback that responds to request sort data.
     *
     * @param callback the callback
     */
    final void setSortCallback(
            final Callback<SortData, Void> callback )
    {
        this.sortCallback = callback;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSortChanged(
            String columnTitle,
            SortType sortType )
    {
        LOG.info( () -> "setColumnSort for tab " + this.tabName + " on " + columnTitle + ", sortType=" + sortType );
        // Titles that do not match any column definition are ignored.
        TableColumnData def = columnDefs.findByName( columnTitle );
        if ( def != null )
        {
            final TableColumn<R, ?> column = def.column();

            column.setSortType( toFxSortType( sortType ) );

            // Adding the column to the sort order triggers sort(), which then sends the request
            // through the callback.
            getSortOrder().add( column );
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void sort()
    {
        // Sorting is skipped until rows have been set.
        if ( ( getItems() == null ) )
        {
            return;
        }

        if ( getSortOrder().isEmpty() )
        {
            // An empty sort order means the user cleared the sort; the last column is added back,
            // which runs sort again.
            restoreDefaultSort();
        }
        else
        {
            if ( nativeSort )
            {
                lastSortedColumn = getSortOrder().get( 0 );
                super.sort();
            }
            else
            {
                sortAndNotify();
            }
        }
    }

    /**
     * Convert FX sort type to {@link SortType}.
     *
     * @param sortType the FX sort type
     * @return a {@link SortType}
     */
    private static SortType toSortType(
            TableColumn.SortType sortType )
    {
        SortType tableType = SortType.UNSORTED;
        if ( sortType == TableColumn.SortType.ASCENDING )
        {
            tableType = SortType.ASCENDING;
        }
        else if ( sortType == TableColumn.SortType.DESCENDING )
        {
            tableType = SortType.DESCENDING;
        }
        return tableType;
    }

    /**
     * Convert {@link SortType} to FX sort type.
     *
     * @param sortType the sort type
     * @return a FX SortType
     */
    private static TableColumn.SortType toFxSortType(
            SortType sortType )
    {
        TableColumn.SortType tableType = null;
        switch (sortType)
        {
        case ASCENDING:
            tableType = TableColumn.SortType.ASCENDING;
            break;
        case DESCENDING:
            tableType = TableColumn.SortType.DESCENDING;
            break;
        case UNSORTED:
            // UNSORTED has no FX sort type, so null is returned when assertions are disabled.
            assert false;
            break;
        default:
            assert false;
            break;
        }
        return tableType;
    }

    /**
     * Re-establish the default sort order on the table.
     */
    private void restoreDefaultSort()
    {
        if ( lastSortedColumn != null )
        {
            // Adding to the sort order here re-enters sort() with one column, so lastSortedColumn
            // must be set when this runs.
            lastSortedColumn.setSortType( TableColumn.SortType.ASCENDING );
            getSortOrder().add( lastSortedColumn );
        }
    }

    /**
     * Perform a single column sort. If the requested column differs from the
     * last sorted column, default to a descending sort on the newly selected
     * column. The resulting sort is passed to the sort callback.
     */
    private void sortAndNotify()
    {
        if ( getSortOrder().size() > 1 )
        {
            // Only one column is kept; for example, a sort order of [A, B, C] becomes [A].
            getSortOrder().remove( 1, getSortOrder().size() );
        }

        TableColumn<R, ?> selected = getSortOrder().get( 0 );
        boolean lastColumnIsSelected = ( lastSortedColumn != null )
                && !selected.getText().equals( lastSortedColumn.getText() );
        if ( lastColumnIsSelected )
        {
            // A newly chosen column always starts descending, whatever sort type the table gave
            // it.
            selected.setSortType( TableColumn.SortType.DESCENDING );
        }

        this.lastSortedColumn = selected;
        if ( sortCallback != null )
        {
            SortType sortType = toSortType( lastSortedColumn.sortTypeProperty().get() );
            SortData data = new SortData( sortType, (ColumnProperty)lastSortedColumn.getUserData() );
            sortCallback.call( data );
        }
    }
}
