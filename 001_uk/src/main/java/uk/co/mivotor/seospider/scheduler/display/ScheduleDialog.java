package uk.co.mivotor.seospider.scheduler.display;

import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.List;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.ConfigSink;
import uk.co.mivotor.seospider.scheduler.FxTaskListener;
import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.ScheduleHelper;
import uk.co.mivotor.seospider.scheduler.ScheduleListener;
import uk.co.mivotor.seospider.scheduler.ScheduleValidator;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.seospider.scheduler.cron.CronScheduleTask;
import uk.co.mivotor.seospider.scheduler.launchd.LaunchdPlatform;
import uk.co.mivotor.seospider.scheduler.task.IntervalTaskFactory;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.dialog.DialogBuilder;
import uk.co.mivotor.utils.h.CrashHandler;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * The scheduling window of the File menu: the scheduled crawl tasks in a table, with buttons to
 * add, edit, duplicate, delete and run a task and to open the run history. The tasks are kept by
 * the platform's scheduler (the Windows task scheduler, launchd or cron); its answers come back on
 * the FX thread through the {@link ConfigSink} methods.
 */
public final class ScheduleDialog implements ConfigSink {

    private static final Logger LOG = LogManager.getLogger(ScheduleDialog.class);

    private final CrawlSessionResults results;
    private final ApiManager api;
    private final CrashHandler settings;
    private final SpiderConfigPersistableState persistableState;
    private final ScheduleMenuFactory menuFactory;
    private final SpiderConfig config;
    private final ScheduleListener scheduler;
    private final ScheduleList schedules = new ScheduleList();
    private final TableView<Task2> table = new TableView<>();
    private final BorderPane root = new BorderPane();

    private ScheduleDialog(final CrawlSessionResults results, final ApiManager api, final CrashHandler settings,
                           final SpiderConfigPersistableState persistableState, final ScheduleMenuFactory menuFactory) {
        this.results = results;
        this.api = api;
        this.settings = settings;
        this.persistableState = persistableState;
        this.menuFactory = menuFactory;
        this.config = results.getSpiderConfig();
        // Task files are kept in the same folder the account classes use when they edit tasks.
        this.scheduler = createScheduler(new FxTaskListener(this), config, config.getInternalUrlSettings().getDirectory());

        table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        table.getColumns().addAll(List.of(
            enabledColumn(),
            statusColumn(),
            textColumn(Messages.translate("scheduling.general.taskname"), 180, Task2::getName),
            textColumn(Messages.translate("scheduling.general.projectname"), 180, Task2::getProjectName),
            textColumn(Messages.translate("scheduling.general.description"), 200, Task2::getDescription),
            intervalColumn(),
            nextRunColumn()));
        schedules.bindTable(table);
        // A double click anywhere on the table, including empty space, opens the editor for the
        // row still selected. editSelected does nothing when no row is selected.
        table.setOnMouseClicked(event -> {
            if (event.getClickCount() == 2) {
                editSelected();
            }
        });

        final Button add = button("scheduling.button.add", this::addTask);
        final Button edit = button("scheduling.button.edit", this::editSelected);
        final Button duplicate = button("scheduling.button.duplicate", this::duplicateSelected);
        final Button delete = button("scheduling.button.delete", this::deleteSelected);
        final Button run = button("scheduling.button.run_now", this::runSelected);
        final Button history = button("scheduling.button.history", this::showHistory);
        // Edit, duplicate and run act on one task; delete on every selected task.
        edit.disableProperty().bind(table.getSelectionModel().selectedItemProperty().isNull());
        duplicate.disableProperty().bind(table.getSelectionModel().selectedItemProperty().isNull());
        run.disableProperty().bind(table.getSelectionModel().selectedItemProperty().isNull());
        delete.disableProperty().bind(table.getSelectionModel().selectedItemProperty().isNull());

        final HBox buttons = new HBox(8, add, edit, duplicate, delete, run, history);
        buttons.setPadding(new Insets(10, 0, 0, 0));
        root.setPadding(new Insets(10));
        root.setPrefSize(1000, 400);
        root.setCenter(table);
        root.setBottom(buttons);

        // The backend state is checked (bad tasks are removed there) before the tasks are listed.
        scheduler.saveState();
        scheduler.loadTasks();
    }

    /**
     * Shows the scheduling window.
     *
     * @param owner the window to show it over
     * @param results the crawl results whose config the tasks start from
     * @param api the API connections offered to the tasks
     * @param settings the crash handler the run history audit uses
     * @param persistableState the current config, whose spider mode a new task starts in
     * @param menuFactory the report and export menus the tasks are checked against
     */
    public static void show(final Window owner, final CrawlSessionResults results, final ApiManager api,
                            final CrashHandler settings, final SpiderConfigPersistableState persistableState,
                            final ScheduleMenuFactory menuFactory) {
        final ScheduleDialog dialog = new ScheduleDialog(results, api, settings, persistableState, menuFactory);
        new DialogBuilder<>(owner, Messages.translate("scheduling.title"), dialog.root)
            .setMinSize(800, 300)
            .show();
    }

    /**
     * The backend follows the running OS: the Windows scheduler, then launchd on macOS; every
     * other system uses cron.
     */
    private static ScheduleListener createScheduler(final FxTaskListener listener, final SpiderConfig config, final Path dataDir) {
        final ScheduleListener scheduler;
        if (SystemUtils.IS_OS_WINDOWS) {
            scheduler = IntervalTaskFactory.create(listener, config, dataDir);
        } else if (SystemUtils.IS_OS_MAC) {
            scheduler = LaunchdPlatform.create(listener, config, dataDir);
        } else {
            scheduler = CronScheduleTask.create(listener, config, dataDir);
        }
        return scheduler;
    }

    // ── Actions ───────────────────────────────────────────────────────────────────────────

    private void addTask() {
        // The new task gets a name that no listed task has, ignoring case. It starts in the spider
        // mode of the current config.
        final Task2 task = scheduler.createTask(uniqueName(Messages.translate("scheduling.new_task_name")));
        task.setSpiderMode(persistableState.getSpiderMode());
        openEditor(task, null);
    }

    private void editSelected() {
        final Task2 selected = table.getSelectionModel().getSelectedItem();
        if (selected != null) {
            // The editor works on a copy, so cancelling leaves the listed task as it was.
            openEditor(selected.copy(selected.getName()), selected);
        }
    }

    /**
     * The copy gets a unique name and no original, so OK adds it as a new task and leaves the
     * selected one in place.
     */
    private void duplicateSelected() {
        final Task2 selected = table.getSelectionModel().getSelectedItem();
        if (selected != null) {
            openEditor(selected.copy(uniqueName(selected.getName())), null);
        }
    }

    private void deleteSelected() {
        // Copied so that later selection changes do not alter the list handed to the scheduler.
        final List<Task2> selected = List.copyOf(table.getSelectionModel().getSelectedItems());
        // Nothing is deleted when the selection is empty or the answer is anything but Yes,
        // including closing the dialog.
        if (!selected.isEmpty()
            && ConfirmDialog.show(window(), Messages.translate("scheduling.delete.title"),
                                  Messages.translate("scheduling.delete.message", selected.size()),
                                  ButtonType.YES, ButtonType.NO)
                            .filter(ButtonType.YES::equals).isPresent()) {
            // The scheduler removes the tasks and reports them back through addSitemapUrls.
            scheduler.editTasks(selected);
        }
    }

    private void runSelected() {
        final Task2 selected = table.getSelectionModel().getSelectedItem();
        if (selected != null) {
            scheduler.runTask(selected);
        }
    }

    private void showHistory() {
        HistoryWindow.show(results.getSettings().getProductDir(), settings, window());
    }

    /**
     * Opens the task editor; OK adds the task, or replaces {@code original} when one is given.
     */
    private void openEditor(final Task2 task, final Task2 original) {
        // The edited task is left out by identity, so its own name is not a clash. For a new task
        // or a duplicate, original is null and every listed task counts.
        final List<Task2> others = schedules.getSchedules().stream().filter(other -> other != original).toList();
        final List<String> otherNames = others.stream().map(Task2::getName).toList();
        final ScheduleContext context = new ScheduleContext(
            results,
            api,
            scheduler.getIntervals(),
            edited -> {
                if (original == null) {
                    scheduler.addTask(edited);
                } else {
                    scheduler.editTask(original, edited);
                }
            },
            scheduler::loadTasks,
            () -> ScheduleValidator.validateNameAgainstListIgnoreCase(task.getName(), otherNames).isValid());
        TaskEditorDialog.show(window(), others, task, context);
    }

    private String uniqueName(final String base) {
        final List<String> names = schedules.getSchedules().stream().map(Task2::getName).toList();
        String name = base;
        // The suffix always goes on the base and counts up from 2. For base "Crawl" with "crawl"
        // and "Crawl (2)" listed, the result is "Crawl (3)". Duplicating "Crawl (2)" gives "Crawl
        // (2) (2)".
        for (int suffix = 2; names.stream().anyMatch(name::equalsIgnoreCase); suffix++) {
            name = base + " (" + suffix + ")";
        }
        return name;
    }

    private void validate(final List<Task2> tasks) {
        // Each task shows a spinner until its result comes back through addUrlWithResult.
        tasks.forEach(task -> task.validationStatusProperty().set(null));
        scheduler.validateTasks(tasks, menuFactory);
    }

    /**
     * Looked up from the table at call time, because the window holding it exists only once show
     * has built the dialog.
     */
    private Window window() {
        return FxThreads.findOwnerWindow(table);
    }

    private void showError(final String message) {
        AlertDialogs.showAndWait(window(), Messages.translate("scheduling.error.title"), message);
    }

    // ── Scheduler answers (on the FX thread) ─────────────────────────────────────────────

    /** The tasks listed by the scheduler. */
    @Override
    public final void addCrawlUrls(final List<Task2> tasks) {
        // The whole list is replaced, not merged, before any of the checks below are started.
        schedules.setSchedules(tasks);
        scheduler.validateArgFiles(tasks);
        // Tasks whose launcher moved are repaired by the scheduler and come back as pairs.
        scheduler.deleteTasks(tasks);
        validate(tasks);
    }

    /** A task the scheduler added. */
    @Override
    public final void addCrawlUrl(final Task2 task) {
        schedules.add(task);
        // Only the added task is checked; the others keep their status.
        validate(List.of(task));
    }

    /** The tasks the scheduler removed. */
    @Override
    public final void addSitemapUrls(final List<Task2> tasks) {
        schedules.removeSchedules(tasks);
    }

    /** A task the scheduler replaced, after an edit or a repair. */
    @Override
    public final void addUrlPair(final Task2 oldTask, final Task2 newTask) {
        // The replacement takes the old task's row. Only it is checked again, and its status stays
        // empty until the answer arrives.
        schedules.replace(oldTask, newTask);
        validate(List.of(newTask));
    }

    /** Tasks whose launcher is no longer valid; the scheduler repairs them. */
    @Override
    public final void addFileUrls(final List<Task2> tasks) {
        tasks.forEach(task -> LOG.info("Repairing scheduled task '{}'", task.getName()));
    }

    /** Tasks whose argument file is missing; repairing a task writes its file again. */
    @Override
    public final void addListUrls(final List<Task2> tasks) {
        // Each task is repaired on its own. The replacement comes back through addUrlPair.
        tasks.forEach(scheduler::repairTask);
    }

    /** The check of one task; null when the tasks could not be listed. */
    @Override
    public final void addUrlWithResult(final Task2 task, final ValidationResult result) {
        // A null result shows as invalid, so no task keeps its spinner when the listing failed.
        // refresh also recomputes the text and next-run cells, whose wrappers are built once and
        // do not follow the task.
        task.validationStatusProperty().set(result == null ? ValidationResult.invalid() : result);
        table.refresh();
    }

    /** Why the tasks could not be checked. */
    @Override
    public final void setInputPath(final String message) {
        showError(message);
    }

    /** The names of broken tasks the scheduler deleted while its state was checked. */
    @Override
    public final void setCrawlPaths(final List<String> deletedTasks) {
        if (!deletedTasks.isEmpty()) {
            LOG.info("Deleted broken scheduled tasks {}", deletedTasks);
        }
    }

    /** A failure reported by the scheduler. */
    @Override
    public final void setSitemapUrl(final String message) {
        showError(message);
    }

    /** Warnings reported by the scheduler. */
    @Override
    public final void setExcludePatterns(final List<String> warnings) {
        // All warnings share one dialog, one per line. An empty list still opens the dialog, with
        // no text.
        showError(String.join("\n", warnings));
    }

    // ── Table ─────────────────────────────────────────────────────────────────────────────

    private TableColumn<Task2, Boolean> enabledColumn() {
        final TableColumn<Task2, Boolean> column = new TableColumn<>(Messages.translate("scheduling.general.enabled"));
        column.setPrefWidth(70);
        column.setCellValueFactory(cell -> cell.getValue().enabledProperty());
        // A click saves the task with the other enabled state, through the scheduler.
        column.setCellFactory(col -> new CheckBoxCell((task, enabled) -> {
            final Task2 changed = task.copy(task.getName());
            changed.enabledProperty().set(enabled);
            scheduler.editTask(task, changed);
        }));
        return column;
    }

    private static TableColumn<Task2, ValidationResult> statusColumn() {
        final TableColumn<Task2, ValidationResult> column = new TableColumn<>();
        column.setPrefWidth(30);
        column.setCellValueFactory(cell -> cell.getValue().validationStatusProperty());
        column.setCellFactory(col -> new IconCell());
        return column;
    }

    private static TableColumn<Task2, String> textColumn(final String title, final double width,
                                                        final java.util.function.Function<Task2, String> value) {
        final TableColumn<Task2, String> column = new TableColumn<>(title);
        column.setPrefWidth(width);
        // The value is taken when the cell is filled. Later changes to the task show only after a
        // refresh or a replaced row.
        column.setCellValueFactory(cell -> new ReadOnlyStringWrapper(value.apply(cell.getValue())));
        return column;
    }

    private static TableColumn<Task2, Schedule.Interval> intervalColumn() {
        final TableColumn<Task2, Schedule.Interval> column = new TableColumn<>(Messages.translate("scheduling.general.datetime"));
        column.setPrefWidth(100);
        column.setCellValueFactory(cell -> new ReadOnlyObjectWrapper<>(cell.getValue().getSchedule().getInterval()));
        column.setCellFactory(col -> new IntervalTableCell());
        return column;
    }

    private static TableColumn<Task2, LocalDateTime> nextRunColumn() {
        final TableColumn<Task2, LocalDateTime> column = new TableColumn<>(Messages.translate("scheduling.tableview.next_run"));
        column.setPrefWidth(150);
        column.setCellValueFactory(cell -> new ReadOnlyObjectWrapper<>(ScheduleHelper.nextRunTime(cell.getValue())));
        column.setCellFactory(col -> new NextRunTimeCell());
        return column;
    }

    private static Button button(final String key, final Runnable action) {
        final Button button = new Button(Messages.translate(key));
        button.setOnAction(event -> action.run());
        return button;
    }
}
