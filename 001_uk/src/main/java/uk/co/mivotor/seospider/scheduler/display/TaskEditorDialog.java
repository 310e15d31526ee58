/*
 * Assembles a settings dialog for one scheduled task from five panes: general settings, spider
 * outputs, API summary, exports and notifications, all built from the shared schedule context. OK
 * passes the task to the context's select callback; any other button calls its handler.
 */
package uk.co.mivotor.seospider.scheduler.display;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.seospider.scheduler.ui.SpiderTaskPane;
import uk.co.mivotor.utils.settings.SimpleSettingsDialog;

/**
 * A dialog for selecting and editing the task.
 */
public final class TaskEditorDialog {

    private final SimpleSettingsDialog dialog;

    final Task2 task;

    private TaskEditorDialog(List<Task2> duplicatableTasks, Task2 task, ScheduleContext context) {
        this.task = task;
        this.dialog = new SimpleSettingsDialog(
            translate("scheduling.task.title"),
            translate("scheduling.task.general")
        );

        var window = this.dialog.getWindow();
        var tasks = new GeneralTaskPane(duplicatableTasks, task, context.getIntervals());
        var outputs = new SpiderTaskPane(task, context.getConfig(), window);
        var api = new ApiSummaryPane(task, context.getConfig(), context.getApi(), window);

        // Exports and notifications both get this, so changes there redraw the outputs pane
        // selection.
        Runnable refreshOutputs = () -> this.dialog.refreshSelection(outputs);

        var excludeConfig = context.getConfig().getExcludeConfig();
        // The exports page gets the dialog's own refreshSelection as its navigation action and a
        // state supplier holding this dialog and the config.
        var exports = new ExportsTask(
            task,
            excludeConfig.getDisplayConfig(),
            context.getConfig().getInternalUrlSettings().getDirectory(),
            context.getResults(),
            new PersistableStateSupplier(this, context.getConfig()),
            this.dialog::refreshSelection,
            refreshOutputs
        );

        var notifications = new NotificationsTaskPane(
            task,
            context.getConfig().getExcludeConfig().getContentConfig(),
            refreshOutputs
        );

        this.dialog.addItem(tasks);
        this.dialog.addItem(outputs);
        this.dialog.addItem(api);
        this.dialog.addItem(exports);
        this.dialog.addItem(notifications);

        this.dialog.setButtonHandler(type -> {
            if (type == ButtonType.OK) {
                context.getOnSelect().accept(task);
            } else {
                context.getHandler().call();
            }
        });
    }

    /**
     * The enabled check is wrapped in a lambda so the context is asked at each call rather than
     * once here.
     */
    public static void show(Window owner, List<Task2> duplicatableTasks, Task2 task, ScheduleContext context) {
        new TaskEditorDialog(duplicatableTasks, task, context).dialog.showDialog(
            owner,
            () -> context.getEnabled().getAsBoolean()
        );
    }
}
