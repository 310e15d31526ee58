package uk.co.mivotor.utils.V.j;

import uk.co.mivotor.utils.bg.selection.AbstractTableDragSelector;
import java.util.ArrayList;
import java.util.List;

import com.google.common.base.Objects;

import javafx.application.Platform;

/**
 * Takes care of recording the last selection and notifying listeners
 * on selection change.
 */
final class SelectionChangeNotifier {

    private final List<SelectionListener> listeners;
    private List<Integer> lastSelected;
    private boolean suspended;
    private AbstractTableDragSelector selectionModel;

    /**
     * The notifier registers itself with the model at construction, so a single instance should be
     * created for each model.
     */
    SelectionChangeNotifier( final AbstractTableDragSelector selectionModel ) {
        this.selectionModel = selectionModel;
        listeners = new ArrayList<>();
        lastSelected = new ArrayList<>();
        suspended = false;

        selectionModel.handleRequest( this::onSelectionChanged );
    }

    final void addListener( final SelectionListener listener ) {
        listeners.add( listener );
    }

    final void removeListener( final SelectionListener listener ) {
        listeners.remove( listener );
    }

    /**
     * Set to true to temporarily suspend call to the {@code SelectionListener}s
     * until the selection is all properly set.
     *
     * @param suspended whether to suspend calls to selection listeners
     */
    public final void setSuspended( final boolean suspended ) {
        this.suspended = suspended;
    }

    final void resetLastSelected() {
        lastSelected = new ArrayList<>();
    }

    private void onSelectionChanged() {
        if ( suspended ) {
            return;
        }

        // A snapshot is taken, so it can be compared with the next selection without being
        // affected by later changes to the live list.
        final List<Integer> selection = new ArrayList<>( selectionModel.id406866189() );

        // Identical selections are dropped, for example when the same rows are reselected, so
        // listeners fire only when the indices change.
        if ( Objects.equal( lastSelected, selection ) ) {
            return;
        }

        // Notification is deferred to a later FX pulse. lastSelected is updated only after the
        // listeners run, so a second change before then is compared with the old selection.
        Platform.runLater( () -> {
            listeners.forEach( SelectionListener::handleSelection );
            lastSelected = selection;
        } );
    }

}
