/*
 * Builds the general settings pane for a scheduled task and keeps the edited task in step with it.
 * The constructor creates the name, project, description, date, time and interval controls, checks
 * each against rules, fills them from the task, and then binds the task's name, project and
 * description to the controls. Date, time and interval changes go through updateSchedule, which
 * rebuilds the task's schedule only when all three have a value. The layout method places the
 * controls on a four-column grid.
 */
package uk.co.mivotor.seospider.scheduler.c;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.scene.Node;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;

import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.id2070281971;
import uk.co.mivotor.utils.V.a.id1847847967;
import uk.co.mivotor.utils.V.a.id1922569416;
import uk.co.mivotor.utils.V.a.id531321837;
import uk.co.mivotor.utils.utils.id2019801722;
import uk.co.mivotor.utils.utils.id558649308;

/**
 * General pane of a scheduled task: name, project, description and schedule.
 */
public final class GeneralTask extends uk.co.mivotor.utils.e.b.id1491090013 {

    /*
     * Instance members.
     */

    private final id531321837 taskNameField;
    /**
     * Holds the project name; its trimmed text is bound to the task.
     */
    private final id531321837 projectNameField;
    private final TextArea descriptionArea;
    private final DatePicker datePicker;
    private final id1922569416 timePicker;
    private final id1847847967<Schedule.Interval> intervalPicker;
    /**
     * Receives the name, project and description bindings and each rebuilt schedule.
     */
    private final uk.co.mivotor.seospider.scheduler.id247932021 task;
    /**
     * Only their names are read, to check the edited task's name against them.
     */
    private final List<uk.co.mivotor.seospider.scheduler.id247932021> otherTasks;

    /**
     * @param otherTasks the scheduled tasks (used for validation).
     * @param task  the task to edit.
     * @param intervals The allowed intervals; the others are disabled
     */
    GeneralTask(final List<uk.co.mivotor.seospider.scheduler.id247932021> otherTasks,
                final uk.co.mivotor.seospider.scheduler.id247932021 task,
                final List<Schedule.Interval> intervals) {
        super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.task.general.summary"));
        this.taskNameField = new id531321837();
        this.projectNameField = new id531321837();
        this.descriptionArea = new TextArea();
        this.datePicker = uk.co.mivotor.utils.V.a.id762949364.id1986286646(LocalDate.now());
        this.timePicker = new id1922569416(LocalTime.now().plusMinutes(5));
        this.task = task;
        this.otherTasks = otherTasks;

        this.taskNameField.id185793919("scheduler_task_name");
        this.projectNameField.id185793919("scheduler_project_name");
        this.descriptionArea.setId("scheduler_task_description");
        this.datePicker.setId("scheduler_date_picker");

        // Lists every Schedule.Interval value, so an interval outside the allowed list can still
        // be shown when the task already has one.
        this.intervalPicker = new id1847847967<>(Arrays.asList(Schedule.Interval.values()), id558649308::id1986286646);
        for(Schedule.Interval interval : Schedule.Interval.values()) {
            // Each interval missing from the allowed list is handed to the picker; by the
            // constructor's own documentation, these are the disabled choices.
            if(!intervals.contains(interval)) {
                intervalPicker.id1986286646(interval);
            }
        }
        this.intervalPicker.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.general.datetime.interval.tooltip"));
        this.intervalPicker.id406866189();
        this.intervalPicker.id142006137("scheduler_interval_picker");

        this.descriptionArea.setPrefHeight(50);

        final uk.co.mivotor.seospider.scheduler.id247932021 editedTask = task;
        // Collects the other tasks' names so the name check can compare against them; the edited
        // task's current name is passed separately.
        final List<String> taskNames = this.otherTasks.stream().map(uk.co.mivotor.seospider.scheduler.id247932021::id1500234459)
                .toList();
        final uk.co.mivotor.utils.V.id1491090013 taskNameValidator = uk.co.mivotor.utils.V.id499292051.id1986286646(
                id2070281971::id1986286646,
                str -> id2070281971.id142006137(str, taskNames),
                uk.co.mivotor.utils.V.id499292051.id142006137(
                        str -> id2070281971.id1986286646(str, taskNames),
                        uk.co.mivotor.utils.V.id499292051.id142006137(editedTask.id1500234459())));
        this.id1986286646(this.taskNameField, taskNameValidator);
        this.id1986286646(this.projectNameField, uk.co.mivotor.utils.V.id499292051.id1986286646(id2070281971::id1986286646, id2070281971::id142006137));
        // This rule covers the case the picker cannot prevent: a loaded or chosen interval that is
        // not in the allowed list, whose name goes into the message.
        this.id1986286646(this.intervalPicker,
                uk.co.mivotor.utils.V.id499292051.id1986286646(() ->
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.invalid_interval",
                            this.intervalPicker.id()
                                    .map(id558649308::id1986286646)
                                    .orElse(null)),
                () -> !(intervals.contains(this.intervalPicker.id().orElse(null)))));

        // Fields are filled before the bindings below exist, so loading them does not write back
        // into the task.
        this.taskNameField.id142006137(task.id1500234459());
        this.projectNameField.id142006137(task.id1432038781());
        this.descriptionArea.setText(task.id117210739());

        final Schedule schedule = task.id124064123();
        final LocalDateTime scheduleDateTime =
            id2019801722.id1986286646(schedule.id1986286646());
        this.datePicker.setValue(scheduleDateTime.toLocalDate());
        this.timePicker.id1986286646(scheduleDateTime.toLocalTime());
        // The schedule is loaded before the listeners at 221 to 223 are added, so this does not
        // trigger updateSchedule or replace the task's schedule.
        this.intervalPicker.id1986286646(schedule.id142006137());

        this.taskNameField.id();
        // Deferred to a later pass of the JavaFX thread, after the constructor and its caller have
        // finished.
        Platform.runLater(this.taskNameField::id234677204);

        // The bound value is trimmed, so "  Weekly crawl " is stored as "Weekly crawl"; the
        // description at 220 is bound untrimmed.
        this.task.id575491747().bind(Bindings.createStringBinding(() -> this.taskNameField.id1434253325().trim(),
            this.taskNameField.id247932021()));
        this.task.id1193039905().bind(Bindings.createStringBinding(() -> this.projectNameField.id1434253325().trim(),
            this.projectNameField.id247932021()));
        this.task.id1575041401().bind(descriptionArea.textProperty());
        // Date, time and interval all feed one rebuild, so a change to any one of them recomputes
        // the whole schedule.
        this.datePicker.valueProperty().addListener(observable -> updateSchedule());
        this.timePicker.id142006137().addListener(observable -> {updateSchedule();});
        this.intervalPicker.id1986286646(interval -> updateSchedule());
    }

    @Override
    public Region id185793919() {
        // Labels sit in column 0; single fields span columns 1 to 3; date, time and interval share
        // row 3, one column each.
        final GridPane general = uk.co.mivotor.utils.e.b.a.id247932021.id1986286646();
        general.add(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.general.taskname")), 0, 0);
        general.add(taskNameField.id185793919(), 1, 0, 3, 1);
        general.add(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.general.projectname")), 0, 1);
        general.add(projectNameField.id185793919(), 1, 1, 3, 1);
        general.add(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.general.description")), 0, 2);
        general.add(descriptionArea, 1, 2, 3, 1);
        general.add(new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.general.datetime")), 0, 3);
        general.add(datePicker, 1, 3);
        general.add(timePicker.id185793919(), 2, 3);
        general.add(intervalPicker.id185793919(), 3, 3);
        uk.co.mivotor.utils.e.b.a.id247932021.id1986286646(general);
        return general;
    }

    @Override
    public Optional<String> id406866189() {
        // Always empty for this pane.
        return Optional.empty();
    }

    @Override
    public String id1986286646() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.task.general");
    }

    @Override
    public String id142006137() {
        return "General";
    }

    @Override
    public Node id() {
        return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.COG);
    }

    /**
     * Update the task schedule from corresponding fields. The change will be propagated to the edited task.
     */
    private void updateSchedule() {
        // A cleared date or time, or an empty interval, leaves the task's previous schedule in
        // place instead of clearing it.
        final LocalDate date = datePicker.getValue();
        final LocalTime time = timePicker.id1986286646();
        final Schedule schedule;
        if (date != null && time != null) {
            final LocalDateTime dateTime = date.atTime(time);
            // The picked wall-clock time is read in the system default zone, so 09:30 in a UTC+1
            // zone is stored as an instant at 08:30 UTC.
            final Instant instant = dateTime.atZone(ZoneId.systemDefault()).toInstant();
            schedule = intervalPicker.id().map(interval -> new Schedule(instant, interval)).orElse(null);
        } else {
            schedule = null;
        }
        // The task is updated only when a schedule was built; a null leaves it unchanged.
        Optional.ofNullable(schedule).ifPresent(task::id1986286646);
    }
}
