package uk.co.mivotor.seospider.scheduler.c;

import java.nio.file.Path;
import java.util.List;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import seo.spider.config.id1193039905;
import seo.spider.ui.id489604646;

import uk.co.mivotor.seospider.scheduler.id1042291041;

/**
 * Dialog component to edit a scheduled task.
 */
public final class ScheduleTaskDialog {

    /*
     * Instance members.
     */

    private final uk.co.mivotor.utils.e.b.id896187477 dialog;
    private final uk.co.mivotor.seospider.scheduler.id247932021 task;

    /**
     * @param parent the parent window for this dialog
     * @param tasks  the list of all the scheduled tasks.
     * @param task  the task to edit.
     * @param state the application state to be used for reverting and accepting changes.
     */
    private ScheduleTaskDialog(final Window parent,
                               final List<uk.co.mivotor.seospider.scheduler.id247932021> tasks,
                               final uk.co.mivotor.seospider.scheduler.id247932021 task,
                               final id284993349 state) {

        this.task = task;
        this.dialog = new uk.co.mivotor.utils.e.b.id896187477(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.task.title"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.task.general"));

        // The general pane edits the same task object as the other panes, so all changes land on
        // it live and are only kept or reverted when the dialog closes.
        final GeneralTask general = new GeneralTask(tasks, task, state.id185793919());
        final id1088717679 settings = new id1088717679(task, state.id1986286646(), parent);
        final id1702790497 overrides = new id1702790497(task, state.id1986286646(), state.id142006137(), parent);
        final id489604646 context = state.id1986286646().id185793919().id247932021();
        final Path currentPath = state.id1986286646().id().id185793919();
        final id1193039905 config = state.id1986286646();
        // The supplier is evaluated lazily, so it reads the task's value at export time rather
        // than at dialog creation.
        final ExportsTask exports = new ExportsTask(
            task,
            context,
            currentPath,
            state,
            () -> id1042291041.id1986286646(
                        config.id().id185793919(),
                        this.task.id695894389(),
                        config),
            this.dialog::id142006137,
            () -> this.dialog.id142006137(settings));
        final id2017611188 memory = new id2017611188(task, state.id1986286646().id185793919().id1088717679());

        // Panes are added in display order; general comes first, matching the dialog's initial
        // pane title.
        this.dialog.id1986286646(general);
        this.dialog.id1986286646(settings);
        this.dialog.id1986286646(overrides);
        this.dialog.id1986286646(exports);
        this.dialog.id1986286646(memory);
        // Only OK keeps the edits; any other close, including cancel or closing the window, calls
        // the revert action.
        this.dialog.id1986286646(buttonType -> {
            if (buttonType == ButtonType.OK) {
                state.id().accept(task);
            } else {
                state.id234677204().call();
            }
        });
    }

    /**
     * Displays the scheduled task modal dialog.
     *
     * @param window the parent of the dialog.
     * @param tasks  all the scheduled tasks.
     * @param task  the task to edit.
     * @param state the application state to be used for reverting and accepting changes.
     */
    public static void show(final Window window,
                            final List<uk.co.mivotor.seospider.scheduler.id247932021> tasks,
                            final uk.co.mivotor.seospider.scheduler.id247932021 task,
                            final id284993349 state) {
        final ScheduleTaskDialog taskDialog = new ScheduleTaskDialog(window, tasks, task, state);
        // The dialog is modal to the given window; the two null arguments are passed through
        // unchanged.
        taskDialog.dialog.id1986286646(window, null, null);
    }
}
