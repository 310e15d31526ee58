/*
 * Base for JavaFX table views that react to crawl lifecycle callbacks, rebuild their control and
 * column setup on each attachView, and throttle row updates. attachView swaps the single child of
 * a StackPane and creates the column factory, the column data and the column manager in that
 * order; later methods such as refreshTable and getSelectedItems use the manager it stores.
 * scheduleUpdate queues at most one runPendingUpdate on the FX thread, which either calls
 * tryUpdate at once or waits out the rest of a 100 ms gap on a PauseTransition. Search text is
 * parsed into a Query built from the selected fields, and the filter model, view info and refresh
 * mode are all reached through the shared TableFooter.
 */
package uk.co.mivotor.seospider.ui.tableview;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javafx.animation.PauseTransition;
import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.TableColumnBase;
import javafx.scene.layout.StackPane;
import javafx.util.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.time.StopWatch;
import seo.spider.ui.TableStrategy;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.Refreshable;

import uk.co.mivotor.seospider.columns.AddressColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldPredicate;
import uk.co.mivotor.seospider.query.EmptyQuery;
import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.seospider.query.QueryParser;
import uk.co.mivotor.seospider.checks.RuleBuilder;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.ui.tablecolumn.factory.ColumnFactory;
import uk.co.mivotor.utils.bg.m.columns.AbstractColumnManager;
import uk.co.mivotor.utils.bg.m.columns.ColumnContextMenu;
import uk.co.mivotor.utils.columns.table.TableAdapter;
import uk.co.mivotor.utils.fields.ColumnKeyMap;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.utils.NumberFormat;

public abstract class BaseTableView<
        R, C extends TableColumnBase<R, ?>,
        A extends TableAdapter<R, C>,
        F extends ColumnFactory<R, C>,
        M extends AbstractColumnManager<?, C, FieldDefinition<?>, ?>>
        implements Refreshable, TableStrategy{
    private static final Logger LOG = LogManager.getLogger(BaseTableView.class);
    /**
     * Minimum gap between two performUpdate calls: 100 ms, held as nanoseconds so it can be
     * compared with System.nanoTime.
     */
    private static final long UPDATE_DELAY_NANOS = TimeUnit.MILLISECONDS.toNanos(100);

    /**
     * Set true by onCrawlStatus and false by onCrawlFinished; the same property is handed to each
     * ColumnContextMenu built in initColumnManager.
     */
    private final BooleanProperty loading = new SimpleBooleanProperty(false);

    public final TableFooter footer;
    private final Action afterTask;

    private final StackPane container = new StackPane();

    /**
     * Read by refreshAllRows and passed as the paused flag to the filter model's setSelection;
     * volatile, so a write from another thread is seen by the FX thread.
     */
    public volatile boolean updatesPaused;

    /**
     * True from the moment scheduleUpdate queues a run until tryUpdate gets past its checks, so
     * repeated scheduleUpdate calls queue only one runPendingUpdate.
     */
    private final AtomicBoolean scheduled = new AtomicBoolean();
    private final PauseTransition debounceTimer = new PauseTransition();
    /**
     * Starts one delay in the past so the first run is not held back: created at time t it holds t
     * minus 100 ms, and a run at t plus 5 ms computes a remaining wait of minus 5 ms and updates
     * at once.
     */
    private long lastUpdateNanos = System.nanoTime() - UPDATE_DELAY_NANOS;

    private boolean loadingFromDisk;
    private boolean selectionActive;
    private A columnData;
    private F columnFactory;
    private M columnManager;

    protected BaseTableView(TableFooter footer, Action afterTask) {
        this.footer = footer;
        this.afterTask = afterTask;
        // When a debounce wait ends, the update is attempted through the same checks as an
        // immediate one.
        this.debounceTimer.setOnFinished(e -> this.tryUpdate());
    }

    @Override
    public final void onCrawlStatus(CrawlStatus2 stage) {
        // Any stage other than LOADING_FROM_DISK clears the flag, and onCrawlResumed clears it
        // too; while the flag is set, tryUpdate does nothing.
        loadingFromDisk = stage == CrawlStatus2.LOADING_FROM_DISK;
        this.prepareUpdate();
        loading.setValue(true);
    }

    protected abstract void prepareUpdate();

    protected final A getColumnData() {
        return columnData;
    }
    protected final F getColumnFactory() {
        return columnFactory;
    }
    protected abstract void refreshView();
    @Override
    public final void onCrawlFinished() {
        this.refreshView();
        loading.setValue(false);
    }

    @Override
    public final void onCrawlResumed() {
        loadingFromDisk = false;
    }

    protected abstract void stopUpdates();

    @Override
    public final void runAfterTask(Action refresh) {
        // Selection is cleared and updates are stopped before the given refresh runs.
        getDataSource().deselectAll();
        stopUpdates();
        refresh.call();
    }

    protected abstract void onStop();

    @Override
    public final void onDataChanged() {
        stopUpdates();
    }

    @Override
    public final void onRecalculate() {
        refreshView();
    }

    @Override
    public final void onFilterChanged(CrawlEvent analysis) {
    }

    @Override
    public final void onTableReset() {
        getDataSource().deselectAll();
    }

    @Override
    public final void onSegmentChanged(SegmentInfo segment) {
    }

    @Override
    public final Node getView() {
        return container;
    }

    protected abstract Control createControl(Node son);

    @Override
    public final void attachView(Node son, UrlListView info, Supplier<String> name) {
        // Updates are stopped and the previous manager's sync suspended before anything is
        // replaced, so the outgoing view no longer drives updates.
        this.stopUpdates();
        this.resetColumnManager();

        footer.getFilterModel().resetTabs();
        footer.setViewInfo(info);

        Control pane = createControl(son);
        // Clearing first leaves the new control as the container's only child.
        container.getChildren().clear();
        container.getChildren().add(pane);

        this.prepareUpdate();
        configure(son, info, name);
        // The factory must exist before initColumnManager, whose toColumns calls columnFactory,
        // and the column data must exist before createColumnManagerFor, which passes columnData to
        // buildColumnManager; footer.setViewInfo above must also come before initColumnManager,
        // which reads the view info from the footer.
        columnFactory = buildColumnFactory();
        columnData = buildColumnData();
        columnManager = createColumnManagerFor(info);
        initColumnManager(columnManager);

        onConfigured();
    }

    protected abstract void configure(Node son, UrlListView info, Supplier<String> name);
    protected abstract A buildColumnData();
    protected abstract F buildColumnFactory();

    @Override
    public final void detachView() {
        // Stopping the timer first keeps a pending debounce from calling tryUpdate after the view
        // is detached.
        debounceTimer.stop();
        onStop();
        resetColumnManager();
    }

    @Override
    public final void search(String text, IntConsumer callback) {
        StopWatch timer;
        (timer = new StopWatch()).start();
        // The selected fields are passed to the parser together with the preferred item, or null
        // when nothing is selected.
        Query<AbstractLink> query = QueryParser.parse(text, getSelectedItems(), findPreferredItem().orElse(null));
        // Only simple queries and EmptyQuery go on to runSearch; any other query is logged and the
        // callback is never called.
        if (!query.isSimple() && !(query instanceof EmptyQuery)) {
            LOG.error(() -> "Invalid query '%s'".formatted(query));
            return;
        }

        runSearch(query, size -> {
            // An empty query is not timed in the log, but its size still reaches the callback.
            if (!(query instanceof EmptyQuery)) {
                LOG.info("Time for search: {}, items found {}", timer.snapshot(), size);
            }
            callback.accept(size);
        });
    }

    protected abstract void runSearch(Query<AbstractLink> query, IntConsumer size);

    @Override
    public final void refreshAllRows() {
        // Passes the paused flag, unlike refreshVisibleRows, which calls updateSelection without
        // it; both go through forEachSelected.
        forEachSelected(selected ->
                footer.getFilterModel().setSelection(selected, footer.getRefreshMode(), updatesPaused));
    }

    @Override
    public void applyState(UrlListView info) {
        M manager;
        // The manager built here for the given view info is not stored in columnManager; only its
        // sync is suspended and its prefs are reset.
        manager = createColumnManagerFor(info);

        manager.suspendSync();
        manager.resetPrefs();
    }

    @Override
    public final void refreshTable() {
        // columnManager is null until attachView has run, so this needs a prior attachView; the
        // columns are rebuilt after the prefs are loaded.
        columnManager.loadPrefs();
        initColumnManager(columnManager);
    }

    protected abstract M buildColumnManager(A columnData, RuleBuilder ruleBuilder, String tableName);

    @Override
    public final List<FieldPredicate> getSelectedItems() {
        // Throws IllegalStateException off the FX thread; search and findPreferredItem are bound
        // by the same rule because they call this method.
        if (!Platform.isFxApplicationThread()) {
            throw new IllegalStateException("Must be on FX Thread");
        }
        ColumnKeyMap<AbstractLink, FieldDefinition<?>> map = footer.getTableConfig().getEntry();
        // Ids are deduplicated, nulls dropped and ids already in the column manager's
        // getAllFieldIds skipped; each remaining id must have a definition in the table config, or
        // orElseThrow throws NoSuchElementException.
        return streamItems()
                .distinct()
                .filter(Objects::nonNull)
                .filter(field -> !columnManager.getAllFieldIds().contains(field))
                .map(field -> map.findField(field).orElseThrow())
                .map(FieldPredicate::new)
                .toList();
    }

    public abstract Stream<FieldId> streamItems();

    @Override
    public final Optional<FieldPredicate> findPreferredItem() {
        FieldPredicate pref = null;
        List<FieldPredicate> items;
        // Prefers the first item whose field equals AddressColumn.NAME and otherwise takes the
        // first item; with no selected items the result is empty.
        if (!(items = getSelectedItems()).isEmpty()) {
            pref = items.stream()
                    .filter(i -> i.getField().equals(AddressColumn.NAME))
                    .findFirst()
                    .orElse(items.getFirst());
        }
        return Optional.ofNullable(pref);
    }

    @Override
    public final void refresh() {
        refreshView();
    }

    @Override
    public final void reset() {
        refreshView();
    }

    public final void refreshVisibleRows() {
        forEachSelected(selected ->
                footer.getFilterModel().updateSelection(selected, footer.getRefreshMode()));
    }

    private void forEachSelected(Consumer<List<AbstractLink>> consumer) {
        List<AbstractLink> selected;
        // With nothing selected, the tabs are reset and the consumer is not called; with exactly
        // one row, the filter model is dispatched this view before the consumer runs.
        if ((selected = getSelectedData()).isEmpty()) {
            footer.getFilterModel().resetTabs();
        } else {
            if (selected.size() == 1) {
                footer.getFilterModel().dispatch(this);
            }
            consumer.accept(selected);
        }
    }

    protected abstract List<C> getDefaultColumns();

    private List<C> toColumns(List<FieldDefinition<?>> list) {
        return list.stream().map(columnFactory::createColumn).toList();
    }

    protected abstract String getTableKey();

    protected final String formatCount(int count) {
        UrlListView view = footer.getViewInfo();
        // Shows count together with the segment's row count for the current segment count, refresh
        // mode and view filter key.
        return NumberFormat.formatWithTotal(count, footer.getSegmentInfo().getRowCount(
                footer.getResults().getSegmentCount(), footer.getRefreshMode(), view.getFilterKey()));
    }

    public final void updateRowsLater(boolean add, List<FieldId> fields) {
        // Both branches defer to Platform.runLater, so a caller on any thread gets the column
        // change applied later on the FX thread.
        if (add) {
            Platform.runLater(() -> columnManager.applyFieldVisibility(fields, true));
        } else {
            Platform.runLater(() -> columnManager.removeFields(fields));
        }
    }

    public final void scheduleUpdate() {
        // compareAndSet lets only the caller that flips the flag from false to true queue a run;
        // every other caller returns.
        if (this.scheduled.compareAndSet(false, true)) {
            Platform.runLater(this::runPendingUpdate);
        }
    }

    // Updates now if the minimum delay since the last update has passed, otherwise waits for the rest of it.
    private void runPendingUpdate() {
        long time;
        // The remaining wait is last update plus delay minus now: if the last update was 30 ms
        // ago, 70 ms remain and the timer is set to 70 ms; at zero or below, the update runs now.
        if ((time = this.lastUpdateNanos + UPDATE_DELAY_NANOS - System.nanoTime()) <= 0) {
            tryUpdate();
        } else {
            // Nanoseconds are divided by one million to give the millisecond Duration;
            // playFromStart restarts the timer if it is already running.
            this.debounceTimer.setDuration(Duration.millis((double) time / 1_000_000.0));
            this.debounceTimer.playFromStart();
        }
    }

    protected abstract boolean canUpdate();
    protected abstract void performUpdate();

    protected final boolean isScheduled() {
        return scheduled.get();
    }

    protected final void setSelectionActive(boolean active) {
        this.selectionActive = active;
    }

    protected final void tryUpdate() {
        // A skipped update leaves scheduled true, so scheduleUpdate queues nothing more until a
        // later tryUpdate, such as one from the debounce timer or a subclass, gets through.
        if (!selectionActive || loadingFromDisk || !canUpdate()) {
            return;
        }
        // The flag is cleared before performUpdate, so a scheduleUpdate made during the update
        // queues a fresh run.
        this.scheduled.set(false);
        this.lastUpdateNanos = System.nanoTime();
        performUpdate();
    }

    protected abstract void onConfigured();

    private void resetColumnManager() {
        // Null before the first attachView.
        if (columnManager != null) {
            columnManager.suspendSync();
        }
    }

    private M createColumnManagerFor(UrlListView info) {
        String prefix = info.getStore().name().name();
        // Joins the store name's name and the table key with an underscore; the result is passed
        // to buildColumnManager as the table name.
        String key = "%s_%s".formatted(prefix, getTableKey());
        LOG.info("Creating table column manager {}", key);
        return buildColumnManager(columnData, info.getSummary(), key);
    }

    private void initColumnManager(M m) {
        // Default columns come first, then one column for each enabled rule of the footer's
        // current store; each call builds and installs a new ColumnContextMenu on the manager.
        List<C> all = new ArrayList<>(getDefaultColumns());
        all.addAll(toColumns(footer.getViewInfo().getStore().enabledRules()));
        m.setColumns(all);
        ColumnContextMenu cm = new ColumnContextMenu(m, afterTask, loading);
        cm.install();
    }
}
