/*
 * Builds the General page of the task edit dialog, where a task's name, project name, description,
 * start date and time, and repeat interval are entered. The constructor binds validators to the
 * fields, fills the fields from the loaded task, and then binds the task's name, project name and
 * description properties to the field text, so typing changes the task directly. Date, time and
 * interval changes go through saveSchedule, which turns the three values into a new Schedule on
 * the same task. createContent only lays out controls that the constructor has already built and
 * configured.
 */
package uk.co.mivotor.seospider.scheduler.edit;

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

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.Schedule.Interval;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.seospider.scheduler.TaskValidator;
import uk.co.mivotor.utils.config.section.ValidatorGroupPage;
import uk.co.mivotor.utils.config.section.controls.GridPanes;
import uk.co.mivotor.utils.ui.ChangeHandler;
import uk.co.mivotor.utils.ui.Validators;
import uk.co.mivotor.utils.ui.controls.ClearableTextBox;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.SelectorPane;
import uk.co.mivotor.utils.ui.controls.TimePicker;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.Labeled2;

/**
 * The <em>General</em> page in the task edit dialog.
 */
public final class GeneralTab extends ValidatorGroupPage {

  /** The name entry. */
  private final ClearableTextBox nameField = new ClearableTextBox();
  /** The project name textbox. */
  private final ClearableTextBox projectField = new ClearableTextBox();
  /** The longer-form description area. */
  private final TextArea descriptionArea = new TextArea();
  /** The date picker. */
  private final DatePicker datePicker = Controls.datePicker(LocalDate.now());
  /** The time picker. */
  private final TimePicker timePicker = new TimePicker(LocalTime.now().plusMinutes(5));
  /** The interval config. */
  private final SelectorPane<Interval> intervalPicker;
  /** The schedule being modified. */
  private final Task2 schedule;
  /** The other schedules. */
  private final List<Task2> schedules;

  /**
   * Creates an instance of {@link GeneralTab}.
   *
   * @param list       The other schedules.
   * @param loaded     The task being edited.
   * @param usedIntervals The interval values the selection is checked against.
   */
  GeneralTab(List<Task2> list, Task2 loaded,
      List<Interval> usedIntervals) {
    super(Messages.get("scheduling.task.general.summary"));
    
    // The task is kept by reference, not copied: the property bindings and saveSchedule below
    // change this same object while the dialog is open.
    schedule = loaded;
    schedules = list;
    nameField.setId("scheduler_task_name");
    projectField.setId("scheduler_project_name");
    descriptionArea.setId("scheduler_task_description");
    datePicker.setId("scheduler_date_picker");
    
    // Every Interval constant is offered, and each is shown by its Labeled2 label.
    intervalPicker = new SelectorPane<>(Arrays.asList(Interval.values()), Labeled2::label);
    for (final Interval interval: Interval.values()) {
      if (!usedIntervals.contains(interval)) {
        intervalPicker.select(interval);
      }
    }
    intervalPicker.setFilter(Messages.get("scheduling.general.datetime.interval.tooltip"));
    // After this call the picker has no selection; the loaded task's interval is selected further
    // down, once the validators are bound.
    intervalPicker.clearSelection();
    intervalPicker.applyFilter("scheduler_interval_picker");

    descriptionArea.setPrefHeight(50);

    // Validate name by inspection of others.
    final List<Interval> used = usedIntervals;
    final Task2 self = loaded;
    // The names are read once, here, so name changes made later to the other tasks are not seen by
    // the name validator.
    final List<String> names = schedules.stream().map(Task2::getName).toList();
    // A name must pass the task-name check and the file-name check against the list. It must also
    // pass either the uniqueness check or the check built from the loaded task's name as it stood
    // at construction.
    final ChangeHandler nameValidator = Validators.all(
        TaskValidator::validateTaskName,
        name -> TaskValidator.validateFileNameWithList(name, names),
        Validators.any(
            name -> TaskValidator.validateUniqueName(name, names),
            Validators.nameOf(self.getName())));

    bind(nameField, nameValidator);
    bind(projectField, Validators.all(
            TaskValidator::validateTaskName,
            TaskValidator::validateFileName));    

    // The error text uses the selected interval's label, or null when nothing is selected. The
    // check passes only when the selection is not in the used list, and with no selection it looks
    // up null.
    bind(intervalPicker, Validators.check(
        () -> Messages.get(
            "scheduling.invalid_interval",
            intervalPicker.getSelected().map(Labeled2::label).orElse(null)
        ),
        () -> !used.contains(intervalPicker.getSelected().orElse(null))));

    // Edit values.
    final Task2 task = loaded;
    nameField.setText(task.getName());
    projectField.setText(task.getProjectName());
    descriptionArea.setText(task.getDescription());
    final Schedule schedule = task.getSchedule();
    // The schedule's start is converted to a LocalDateTime so that its date and time parts can
    // fill the two separate pickers.
    final LocalDateTime time = DateTimeUtils.toLocalDateTime2(schedule.getStart());
    datePicker.setValue(time.toLocalDate());
    timePicker.setTime(time.toLocalTime());
    intervalPicker.select(schedule.getInterval());
    nameField.selectAll();
    // Focus is requested later on the FX thread rather than now, while the control is still being
    // put into the page.
    Platform.runLater(nameField::focus);

    // Name and project are trimmed as they flow into the task, so "  Daily " is stored as "Daily".
    // The description is bound as typed, and while these bindings hold, the task's properties
    // cannot be set from elsewhere.
    this.schedule.nameProperty().bind(Bindings.createStringBinding(() -> nameField.getText().trim(), nameField.textProperty()));
    this.schedule.projectNameProperty().bind(Bindings.createStringBinding(() -> projectField.getText().trim(), projectField.textProperty()));
    this.schedule.descriptionProperty().bind(descriptionArea.textProperty());

    // These listeners are added after the pickers were filled above, so loading the task does not
    // call saveSchedule; only later changes do.
    datePicker.valueProperty().addListener(observable -> this.saveSchedule());
    timePicker.timeProperty().addListener(observable -> this.saveSchedule());
    intervalPicker.setOnChange(interval -> this.saveSchedule());
  }

  @Override
  public Region createContent() {
      // The grid puts labels in column 0 and lets the text fields span columns 1 to 3. Row 3 holds
      // the date, time and interval pickers side by side.
      final var box = GridPanes.createGridPane();
      final var gp = box;
      gp.add(new Label(Messages.get("scheduling.general.taskname")), 0, 0);
      gp.add(nameField.getNode(), 1, 0, 3, 1);
      gp.add(new Label(Messages.get("scheduling.general.projectname")), 0, 1);
      gp.add(projectField.getNode(), 1, 1, 3, 1);
      gp.add(new Label(Messages.get("scheduling.general.description")), 0, 2);
      gp.add(descriptionArea, 1, 2, 3, 1);
      gp.add(new Label(Messages.get("scheduling.general.datetime")), 0, 3);
      gp.add(datePicker, 1, 3);
      gp.add(timePicker.buildNode(), 2, 3);
      gp.add(intervalPicker.getNode(), 3, 3);
      GridPanes.centerNodesVertically(gp);
      return box;
  }

  @Override
  public Optional<String> getSummary() {
    return Optional.empty();
  }

  @Override
  public String getTitle() {
      return Messages.get("scheduling.task.general");
  }

  @Override
  public String getTabName() {
      // This name is fixed and not read from Messages, unlike the title.
      return "General";
  }

  @Override
  public Node getIcon() {
    return GlyphFonts.glyph(Icon.COG);
}

  /**
   * Updates the edited schedule to have the date and other values.
   */
  private void saveSchedule() {
    final LocalDate start = datePicker.getValue();
    final LocalTime time = timePicker.getTime();
    // Result stays null if the date or time is missing, or if no interval is selected; in those
    // cases the task keeps its previous schedule.
    Schedule result = null;
    if (start != null && time != null) {
      // The local date and time are read in the system default zone, so the same picked values can
      // give a different Instant on a machine with a different zone setting.
      final Instant instant = start.atTime(time).atZone(ZoneId.systemDefault()).toInstant();
      result = intervalPicker.getSelected()
          .map(t -> new Schedule(instant, t))
          .orElse(null);
    }
    Optional.ofNullable(result).ifPresent(schedule::setSchedule);
  }
}
