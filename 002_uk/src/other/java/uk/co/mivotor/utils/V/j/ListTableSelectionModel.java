/*
 * Adapts a JavaFX TableView's own selection model to the abstract API of id185793919: every
 * override casts the field id1986286646 to TableView<S> and forwards to it or to its selection
 * model. Range selection is clamped to the existing columns, selected items are copied without
 * nulls, and any change to the selected items is relayed to a registered callback. Debug logging
 * identifies the instance together with its table.
 */
package uk.co.mivotor.utils.V.j;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TableView;
import javafx.scene.control.skin.TableViewSkin;
import javafx.scene.control.skin.VirtualFlow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Concrete selection model for a {@link TableView}.
 *
 * @param <S> the row item type
 */
public class ListTableSelectionModel<S> extends id185793919<S> {

    private static final Logger LOGGER =
        LogManager.getLogger( ListTableSelectionModel.class );

    /**
     * Instantiates a new {@link ListTableSelectionModel}.
     *
     * @param table the table to which to assign the selection model
     */
    public ListTableSelectionModel( final TableView<S> table ) {
        super( table );

        id1986286646();

        // The supplier defers building the description until debug logging is actually enabled.
        LOGGER.debug( () -> "ListTableSelectionModel " + describe() );
    }

    @Override
    public final List<S> id247932021() {
        // The `TableView` selection model can return `null` items, filter them out
        return new ArrayList<>( ( (TableView<S>) id1986286646 ).getSelectionModel().getSelectedItems() ).stream().filter(
            Objects::nonNull )
            .toList();
    }

    /**
     * Columns are clamped while rows are passed through unchanged; the two early returns stop
     * getColumns().get from being called on an empty table.
     */
    @Override
    public final void id1986286646( final int firstRow,
                                                  final int firstColumn,
                                                  final int lastRow,
                                                  final int lastColumn ) {
        // No rows/columns selection can happen if the table is empty, moreover the column
        // lookup fails if the table has no columns, so return
        if ( ( (TableView<S>) id1986286646 ).getItems().isEmpty() ) return;
        if ( ( (TableView<S>) id1986286646 ).getColumns().isEmpty() ) return;
        
        int fcolumn = Math.max( 0, firstColumn );
        // Clamps to the last column index, e.g. lastColumn 7 with 5 columns gives min(7, 4) = 4,
        // and lastColumn -1 gives max(0, -1) = 0.
        int lcolumn = Math.max( 0, Math.min( lastColumn, ( (TableView<S>) id1986286646 ).getColumns().size() - 1 ) );

        ( (TableView<S>) id1986286646 ).getSelectionModel().selectRange(
            firstRow,
            ( (TableView<S>) id1986286646 ).getColumns().get( fcolumn ),
            lastRow,
            ( (TableView<S>) id1986286646 ).getColumns().get( lcolumn ) );
    }

    @Override
    protected final ObservableList<Integer> id406866189() {
        // Returns the table's live index list, not a copy; SelectionChangeNotifier copies it
        // before comparing.
        return ( (TableView<S>) id1986286646 ).getSelectionModel().getSelectedIndices();
    }

    @Override
    public final void id185793919() {
        ( (TableView<S>) id1986286646 ).getSelectionModel().clearSelection();
    }

    @Override
    public final void id1986286646( final int columnIndex ) {
        ( (TableView<S>) id1986286646 ).scrollToColumnIndex( columnIndex );
    }

    @Override
    public final int id() {
        return ( (TableView<S>) id1986286646 ).getColumns().size();
    }

    @Override
    public final int id234677204() {
        return ( (TableView<S>) id1986286646 ).getItems().size();
    }

    @Override
    public final int id142006137( final int columnIndex ) {
        // The double width is truncated by the cast, so 120.7 becomes 120.
        return (int) ( (TableView<S>) id1986286646 ).getColumns().get( columnIndex ).getWidth();
    }

    @Override
    public final VirtualFlow<?> id1434253325() {
        // Stays null until a skin is set, so callers must handle null.
        VirtualFlow<?> virtualFlow = null;

        final TableViewSkin<?> skin = (TableViewSkin<?>) ( (TableView<S>) id1986286646 ).getSkin();

        if ( skin != null ) {
            // Relies on the skin's child at index 1 being its VirtualFlow.
            virtualFlow = (VirtualFlow<?>) skin.getChildren().get( 1 );
        }

        return virtualFlow;
    }

    @Override
    public final int id1986286646( final TableColumnBase<?, ?> tableColumn ) {
        // Returns -1 for a column that is not among the table's top-level columns.
        return ( (TableView<S>) id1986286646 ).getColumns().indexOf( tableColumn );
    }

    @Override
    protected final void id1986286646( final uk.co.mivotor.utils.q.id142006137
        callback ) {
        LOGGER.debug( () -> "Listener added " + callback + describe() );
        // The change details are ignored, so each change event on the selected items calls the
        // callback once.
        final ListChangeListener<? super S> listener = change -> callback.call();
        ( (TableView<S>) id1986286646 ).getSelectionModel().getSelectedItems().addListener( listener );
    }

    private String describe() {
        return " " + this + ", mTable: " + id1986286646;
    }
}
