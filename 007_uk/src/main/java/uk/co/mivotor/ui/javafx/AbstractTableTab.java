/*
 * Base for a project tab that shows analysis rows in a table, holding the tab's presenter, request
 * handler, column types and placeholder together. Subclasses fill tableModel, dataSource and
 * placeholder, and implement refresh, populate and hasChanges. The placeholder must be set before
 * load runs, because load calls placeholder() without a check. showRequestingProgress posts a
 * progress message and calls refresh. apply ends a load by finishing the placeholder, running the
 * refresh callback and recording the presenter's settings in lastSettings, and needsReload
 * compares later settings against that snapshot.
 */
package uk.co.mivotor.ui.javafx;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.ApiRequest;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.utils.utils.Progress;

public abstract class AbstractTableTab<R extends ApiRequest> extends ProjectBoundItem implements DataView<R> {

    protected final AbstractAnalysisView<R> presenter;
    protected uk.co.mivotor.utils.W.h.ColumnSelection<TableRow> tableModel;
    protected TablePlaceholder placeholder;
    protected uk.co.mivotor.utils.W.h.a.ContextMenuBuilder<TableRow> dataSource;
    protected List<AbstractColumnType> columnTypes;
    protected final uk.co.mivotor.ui.javafx.n.RequestHandler<R> view;
    /**
     * Makes load a one-time step, so the provider view is built only on the first call.
     */
    private boolean loaded = false;
    /**
     * Settings snapshot taken at the end of apply. It is empty until then and again after the
     * project is detached, so any non-empty current settings list compares unequal to it.
     */
    private List<SerializableProperty<?>> lastSettings = Collections.emptyList();
    /**
     * No-op default, so apply can call it even if setRefreshCallback was never used.
     */
    private uk.co.mivotor.utils.r.VoidCall refreshCallback = () -> {};

    protected AbstractTableTab(uk.co.mivotor.ui.javafx.n.RequestHandler<R> view, AbstractAnalysisView<R> presenter,
            MainWindow lifecycle, uk.co.mivotor.ui.javafx.u.ProjectContext filterBridge, List<AbstractColumnType> columnTypes) {
        super(lifecycle, filterBridge);
        this.view = view;
        this.presenter = presenter;
        this.columnTypes = columnTypes;
    }

    public List<AbstractColumnType> getColumnTypes() {
        return columnTypes;
    }

    public Project getProject() {
        return presenter.project;
    }

    public final void showRequestingProgress() {
        context.projectView().onMessage(new Progress(
                uk.co.mivotor.ui.a.Translations.translate(
                        "progressdialog.project.requesting")));
        refresh();
    }

    public void load(MainWindow lifecycle, uk.co.mivotor.ui.javafx.u.ProjectContext filterBridge) {
        if (!loaded) {
            loaded = true;
            this.placeholder().setProvider(presenter.createView(lifecycle, filterBridge));
        }
    }

    public TablePlaceholder placeholder() {
        return placeholder;
    }

    public uk.co.mivotor.utils.W.h.ColumnSelection<TableRow> getTableModel() {
        return tableModel;
    }

    public final uk.co.mivotor.ui.javafx.n.RequestHandler<R> getView() {
        return view;
    }

    /** The columns that the table shows, which the export writes. */
    public final List<? extends javafx.scene.control.TableColumnBase<?, ?>> getShownColumns() {
        // Assumes the node is a TableView or a TreeTableView; any other node goes to the
        // TreeTableView cast.
        return getNode() instanceof javafx.scene.control.TableView<?> table ? table.getVisibleLeafColumns()
                : ((javafx.scene.control.TreeTableView<?>) getNode()).getVisibleLeafColumns();
    }

    public uk.co.mivotor.utils.W.h.Refreshable getDataSource() {
        return dataSource;
    }

    public boolean needsReload() {
        // Having no project counts as needing a reload.
        boolean needsReload = project == null;

        if (!needsReload) {
            final List<SerializableProperty<?>> current = presenter.getProperties(project.getConfig().copy());
            needsReload = !current.equals(lastSettings);
        }

        // The result is true when there is no project, when the presenter's properties for the
        // config copy differ from lastSettings, or when hasChanges() returns false.
        return needsReload || !hasChanges();
    }

    public final void setRefreshCallback(uk.co.mivotor.utils.r.VoidCall refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    protected void onProjectDetached() {
        this.lastSettings = Collections.emptyList();
        this.populate();
    }

    protected abstract void refresh();

    protected abstract void populate();

    protected abstract boolean hasChanges();

    /**
     * Requires a project, since the settings snapshot reads project.getConfig(). The placeholder
     * is cleared only when asked; then loading is finished, the callback runs and onComplete
     * reports the end to the project view.
     */
    protected void apply(boolean shouldClearPlaceholder) {

        if (shouldClearPlaceholder) {
            placeholder().clearPlaceholder();
        }

        placeholder().finishLoading();
        refreshCallback.call();

        this.lastSettings = presenter.getProperties(project.getConfig().copy());
        context.projectView().onComplete();
    }

    protected final void setColumnTypes(final List<AbstractColumnType> columnTypes) {
        this.columnTypes = columnTypes;
    }

    /**
     * Pushes the presenter's stored sort, a column given by its db field name plus a direction,
     * into the given table.
     */
    protected final void applySort(final uk.co.mivotor.ui.javafx.SortChangeListener table) {

        final SortData sortData = presenter.getSortData();
        table.onSortChanged(sortData.getSortColumnProperty().getDbFieldName(), sortData.getSortType());
    }
}
