/*
 * Builds the General page of the scheduler task editor and keeps it in step with one Task2, which
 * it edits in place. The constructor fills the name, project, description, check box, date, time
 * and interval controls from the task, and only then attaches bindings and listeners, so filling
 * them pushes nothing back. Name, project name and description reach the task through property
 * bindings, the check boxes through change listeners, and date, time and interval changes through
 * updateValidity, which rebuilds the Schedule only when all three have a value. Validators check
 * the name against the other tasks' names, the project name as a file name, and the interval
 * against reusedIntervals. createContent2 arranges the controls in a six-row grid.
 */
package uk.co.mivotor.seospider.scheduler.display;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.ScheduleValidator;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.bg.Validators;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.ItemPicker;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.settings.CompositeConfigItem;
import uk.co.mivotor.utils.settings.controls.GridLayouts;
import uk.co.mivotor.utils.ui.components.TimePicker;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Pane shown in the scheduler task dialog that captures general task details such
 * as name, description, crawl schedule, and enabled state. Handles validation and
 * synchronisation between UI controls and the underlying {@link Task2} instance.
 */
public final class GeneralTaskPane extends CompositeConfigItem {

    private final ClearableTextInput taskName;
    private final ClearableTextInput projectName = new ClearableTextInput();
    private final CheckBox autoDiffCheckBox;
    private final CheckBox enabledCheckBox;

    private final TextArea description = new TextArea();
    private final DatePicker datePicker = ControlFactory.datePicker(LocalDate.now());
    /**
     * Defaults to five minutes from now, but the constructor replaces it with the time of the
     * task's scheduled start.
     */
    private final TimePicker timePicker = new TimePicker(LocalTime.now().plusMinutes(5));
    private final ItemPicker<Schedule.Interval> intervalPicker;

    private final Task2 task;
    /**
     * Read only once in the constructor, to build the list of names used by the name validators.
     */
    private final List<Task2> tasks;

    GeneralTaskPane(List<Task2> tasks,
                    Task2 task,
                    List<Schedule.Interval> reusedIntervals) {
        super(Messages.translate("scheduling.task.general.summary"));

        this.task = task;
        this.tasks = tasks;

        this.taskName = new ClearableTextInput();
        taskName.setClearable(true);
        taskName.setInputId("scheduler_task_name");
        projectName.setInputId("scheduler_project_name");

        // Check box to see if we should automatically create a crawl diff
        autoDiffCheckBox = ControlFactory.checkBox("", false, b -> {
        });
        autoDiffCheckBox.setTooltip(ControlFactory.tooltip(Messages.translate("scheduling.general.auto_crawl_diff.tooltip")));
        autoDiffCheckBox.setId("scheduler_auto_diff_checkbox");

        enabledCheckBox = ControlFactory.checkBox("", true, b -> {
        });
        enabledCheckBox.setTooltip(ControlFactory.tooltip(Messages.translate("scheduling.general.enabled.tooltip")));
        enabledCheckBox.setId("scheduler_enabled_checkbox");

        description.setId("scheduler_task_description");
        datePicker.setId("scheduler_date_picker");
        // The picker offers every Schedule.Interval and labels each one by its localized name.
        intervalPicker = new ItemPicker<>(Arrays.asList(Schedule.Interval.values()), SizeUnit::getLocalizedName);
        intervalPicker.markReady(true);
        // Each interval missing from reusedIntervals is selected here, but clearSelection below
        // empties the selection again; the interval that is finally shown comes from the task's
        // schedule further down.
        for (Schedule.Interval interval : Schedule.Interval.values()) {
            if (!reusedIntervals.contains(interval)) {
                intervalPicker.select(interval);
            }
        }
        intervalPicker.setFilterText(Messages.translate("scheduling.general.datetime.interval.tooltip"));
        intervalPicker.clearSelection();
        intervalPicker.setSearchText("scheduler_interval_picker");

        description.setPrefHeight(50);

        // Validators

        List<Schedule.Interval> unusedIntervals = reusedIntervals;
        // The same object as task; its name is read once, when the validators are built.
        Task2 currentTask = task;

        // A snapshot taken once, so tasks renamed after the pane opens are not checked against.
        List<String> names = tasks.stream().map(Task2::getName).toList();
        // currentTask.getName() runs here, before the name property is bound below, so the anyOf
        // branch compares against the name the task had when the pane opened.
        bindValue(taskName, Validators.allOf(
                ScheduleValidator::validateTaskNameAgainst,
                n -> ScheduleValidator.validateNameAgainstList(n, names),
                Validators.anyOf(
                        n -> ScheduleValidator.validateNameAgainstListIgnoreCase(n, names),
                        Validators.notEqualTo(currentTask.getName()))
        ));
        // The project name must pass the task-name rule and must also be valid as a file name.
        bindValue(projectName, Validators.allOf(
                ScheduleValidator::validateTaskNameAgainst,
                ScheduleValidator::validateFileName
        ));

        // Flags the selected interval when it is not among the allowed intervals; with nothing
        // selected, contains(null) is checked, which for a list without nulls is false and so fails.
        bindValue(intervalPicker, Validators.of(
                () -> Messages.translate("scheduling.invalid_interval", intervalPicker.getSelected().map(SizeUnit::getLocalizedName).orElse(null)),
                () -> !unusedIntervals.contains(intervalPicker.getSelected().orElse(null))
        ));

        // Set contents

        taskName.setText(task.getName());
        // These values are set before any listener is attached, so they do not run updateValidity
        // or call setAutoDiff and setEnabled with the values just read.
        projectName.setText(task.getProjectName());
        autoDiffCheckBox.setSelected(task.isAutoDiff());
        description.setText(task.getDescription());
        enabledCheckBox.setSelected(task.isEnabled());

        Schedule schedule = task.getSchedule();
        // The start instant is shown in the system default zone, the zone updateValidity converts
        // the picked values back with.
        var localDateTime = DateTimeUtils.toSystemLocalDateTime(schedule.getStart());
        // The date and the time come from the same converted instant, which keeps them consistent
        // with each other in the system zone.
        datePicker.setValue(localDateTime.toLocalDate());
        timePicker.setValue(localDateTime.toLocalTime());
        // setOnChange is registered further down, so this initial selection does not call
        // updateValidity.
        intervalPicker.select(schedule.getInterval());

        // Listeners

        taskName.selectAll();
        // The request is deferred to a later turn of the FX thread because the field is added to a
        // layout only when createContent2 runs.
        Platform.runLater(taskName::requestFocus);
        // Each edit writes the trimmed text to the task, so typing "  Weekly crawl " stores
        // "Weekly crawl". While the binding is active, setting the task's name directly fails, as
        // it does for any bound JavaFX property.
        task.nameProperty().bind(Bindings.createStringBinding(() -> taskName.getText().trim(), taskName.textProperty()));
        this.task.projectNameProperty().bind(Bindings.createStringBinding(() -> projectName.getText().trim(), projectName.textProperty()));
        // Unlike the name and project name, the description is bound without trimming.
        this.task.descriptionProperty().bind(description.textProperty());
        datePicker.valueProperty().addListener(observable -> updateValidity());
        this.timePicker.valueProperty().addListener(observable -> updateValidity());
        intervalPicker.setOnChange(interval -> updateValidity());

        // Because the project name property holds trimmed text, a project name made only of spaces
        // is stored as empty and keeps this check box disabled.
        this.autoDiffCheckBox.disableProperty().bind(this.task.projectNameProperty().isEmpty());
        this.autoDiffCheckBox.selectedProperty().addListener((observable, oldValue, newValue) -> this.task.setAutoDiff(newValue));
        this.enabledCheckBox.selectedProperty().addListener((observable, oldValue, newValue) -> this.task.setEnabled(newValue));
    }

    @Override
    public Region createContent2() {
        // Column 0 holds the labels; each input spans columns 1 to 3, except on the schedule row,
        // where the date, time and interval take one column each.
        GridPane grid = GridLayouts.createGrid();

        {
            // Task name
            grid.add(new Label(Messages.translate("scheduling.general.taskname")), 0, 0);
            grid.add(taskName.updateEnabled(), 1, 0, 3, 1);
        }

        {
            // Project name
            grid.add(new Label(Messages.translate("scheduling.general.projectname")), 0, 1);
            grid.add(projectName.updateEnabled(), 1, 1, 3, 1);
        }

        {
            // Automatically generate crawl diff
            Label label = new Label(Messages.translate("scheduling.general.auto_crawl_diff"));
            label.setTooltip(ControlFactory.tooltip(Messages.translate("scheduling.general.auto_crawl_diff.tooltip")));
            grid.add(label, 0, 2);
            grid.add(autoDiffCheckBox, 1, 2, 3, 1);
        }
        {
            // Description
            grid.add(new Label(Messages.translate("scheduling.general.description")), 0, 3);
            grid.add(description, 1, 3, 3, 1);
        }
        {
            // Schedule date

            grid.add(new Label(Messages.translate("scheduling.general.datetime")), 0, 4);

            grid.add(datePicker, 1, 4);
            grid.add(timePicker.getNode(), 2, 4);
            grid.add(intervalPicker.getView(), 3, 4);
        }
        {
            // Enabled/disabled
            Label label = new Label(Messages.translate("scheduling.general.enabled"));
            label.setTooltip(ControlFactory.tooltip(Messages.translate("scheduling.general.enabled.tooltip")));
            grid.add(label, 0, 5);
            grid.add(enabledCheckBox, 1, 5, 3, 1);
        }
        GridLayouts.centerChildren(grid);
        return grid;
    }

    @Override
    public Optional<String> getDescription2() {
        return Optional.empty();
    }

    @Override
    public String getLocalizedName() {
        return Messages.translate("scheduling.task.general");
    }

    @Override
    public String getDevName() {
        return "General";
    }

    @Override
    public Node getIcon() {
        return IconFonts.iconOf(Icon.COG);
    }

    /**
     * Rebuilds the task's Schedule from the three pickers. If the date, the time or the interval
     * is missing, schedule stays null and the task keeps its previous schedule rather than being
     * cleared.
     */
    private void updateValidity() {
        LocalDate date = datePicker.getValue();
        LocalTime time = timePicker.getTime();
        Schedule schedule = null;
        if (date != null && time != null) {
            // The local date and time are read in the system default zone. For a local time that
            // falls in a daylight-saving gap, atZone shifts it forward by the length of the gap.
            Instant instant = date.atTime(time).atZone(ZoneId.systemDefault()).toInstant();
            schedule = intervalPicker.getSelected()
                    .map(interval -> new Schedule(instant, interval))
                    .orElse(null);
        }
        Optional.ofNullable(schedule).ifPresent(task::setSchedule);
    }
}
