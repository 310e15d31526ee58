package uk.co.mivotor.ui.javafx;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Tab;

import javax.annotation.Nonnull;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base for panels that follow the column selection of a table and display
 * content for the selected columns.
 */
public abstract class ColumnFilterPanel extends ProjectBoundItem
{
    private static final Logger LOG = LogManager.getLogger( ColumnFilterPanel.class );

    private final SerializablePropertyProvider propertyProvider;
    protected final String name;
    protected List<uk.co.mivotor.analyser.column.TableRow> columns;

    private uk.co.mivotor.utils.W.h.ColumnSelection<uk.co.mivotor.analyser.column.TableRow> selectionSource;
    private uk.co.mivotor.utils.W.h.SelectionHandler selectionListener;
    private uk.co.mivotor.analyser.column.TableRow lastSelected;

    protected ColumnFilterPanel(
            final String name,
            final SerializablePropertyProvider model,
            final MainWindow context,
            uk.co.mivotor.ui.javafx.u.ProjectContext owner )
    {
        super( context, owner );

        this.name = name;
        this.propertyProvider = model;
    }

    /**
     * @return the first of the selected columns
     */
    @Nonnull
    public final uk.co.mivotor.analyser.column.TableRow getFirstColumn()
    {
        return getColumns().getFirst();
    }

    /**
     * @return the columns that the current filter should apply to. Never null.
     */
    @Nonnull
    public final List<uk.co.mivotor.analyser.column.TableRow> getColumns()
    {
        return Objects.requireNonNullElse( columns, Collections.emptyList() );
    }

    /**
     * Bind the panel to receive selection change events and re-apply the
     * selection when the tab gets selected.
     *
     * @param source the selection source
     * @param tab the tab showing the panel
     */
    public final void attach(
            final uk.co.mivotor.utils.W.h.ColumnSelection<uk.co.mivotor.analyser.column.TableRow> source,
            Tab tab )
    {
        // Releasing any previous binding first keeps the panel from listening to two selection
        // sources at once.
        detach();

        selectionSource = source;
        // Forgetting the last column makes the first selection from the new source apply even if
        // it equals the old one.
        lastSelected = null;
        selectionListener = () -> onTabSelected( tab );
        selectionSource.addSelectionListener( selectionListener );

        tab.setOnSelectionChanged( (evt) -> {
            // The selection is replayed only once the panel has a context, because re-applying
            // needs the live state behind it.
            if ( tab.isSelected() && ( project != null ) )
            {
                LOG.info( () -> "Tab selection changed: %s->%s".formatted( name, tab.getText() ) );
                // Nothing is re-applied while no selection is known, for example after a model
                // change reset the columns.
                if ( columns != null )
                {
                    // The panel is cleared before re-applying so that content from the previously
                    // shown state does not stay behind.
                    clearSelection();
                    applySelection( columns );
                }
            }
        } );

    }

    /**
     * Detach the panel from the selection source it is currently attached to.
     */
    public final void detach()
    {
        if ( selectionSource != null )
        {
            this.clearSelection();

            // The same listener instance that was registered must be passed back so the source can
            // remove it.
            selectionSource.removeSelectionListener( selectionListener );
            selectionSource = null;
            selectionListener = null;
        }
    }

    /**
     * @return the panel displaying the filter.
     */
    @Override
    public abstract Node getNode();

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onProjectAttached()
    {
        updateContent();
        observeModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onConfigChanged()
    {
        // The old selection is cleared before rebuilding because the rebuilt UI no longer matches
        // the columns applied earlier.
        clearSelection();
        rebuild();
        observeModel();
    }

    /**
     * Callback for updating the state of the UI.
     */
    protected abstract void updateContent();

    /**
     * Callback for assembling a UI for display.
     */
    protected abstract void rebuild();

    /**
     * Callback to update the panel for the selected columns.
     *
     * @param columns the columns currently selected in the table.
     */
    protected abstract void applySelection(
            final List<uk.co.mivotor.analyser.column.TableRow> columns );

    /**
     * Callback to clear the column selection. Used to clean up for a detach
     * operation.
     */
    protected abstract void clearSelection();

    /**
     * Process a selection change of the attached source: clear the panel when
     * nothing is selected, otherwise apply the selection if the tab is
     * selected.
     *
     * @param tab the tab showing the panel.
     */
    protected final void onTabSelected(
            Tab tab )
    {
        LOG.debug( () -> "rowSelectionChanged" + tab );
        // The columns are stored even when the tab is hidden, so that selecting the tab later can
        // replay them.
        this.columns = selectionSource.getSelectedItems();
        // A null or empty selection clears the panel whether or not the tab is shown.
        if ( ( this.columns == null ) || this.columns.isEmpty() )
        {
            clearSelection();
            lastSelected = null;
        }
        else if ( tab.isSelected() )
        {
            updateSelection();
        }
    }

    /**
     * Apply the selected columns. A single selected column is only applied if
     * it differs from the one applied last; multiple columns are always
     * applied.
     */
    private void updateSelection()
    {
        if ( this.columns.size() == 1 )
        {
            uk.co.mivotor.analyser.column.TableRow col = columns.get( 0 );
            if ( !Objects.equals( lastSelected, col ) )
            {
                applySelection( columns );
            }
            // The column is remembered even when it was not applied, so repeated events for the
            // same column are skipped.
            lastSelected = col;
        }
        else
        {
            applySelection( columns );
            // After a multi-column selection, reselecting a single column that was applied before
            // must apply it again.
            lastSelected = null;
        }
    }

    private void observeModel()
    {
        // Every observable returned by the model for the current context resets the panel when it
        // changes.
        var observables = propertyProvider.properties( project.getConfig() );
        observables.forEach( (obs) -> obs.addChangeListener( (ChangeListener<? super Object>)(
                s1,
                s2,
                s3 ) -> {
            // Dropping the columns stops a later tab switch from replaying a selection that
            // belongs to the old model data.
            this.columns = null;
            clearSelection();
        } ) );
    }
}
