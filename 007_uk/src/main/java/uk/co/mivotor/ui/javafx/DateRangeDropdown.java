/*
 * Drives a menu button that lets the user pick the project's date range, either from the
 * DateRangeType presets or as a custom range from a dialog. The items are built once, in the
 * constructor. When a project is attached or its config changes, listeners on the date range
 * config update the button text and the ticked item, and the current logs range is applied again.
 * Each choice is written to the project's front-end date range config, and the config is then
 * saved. While no project is attached, or while the logs range is DateRange.NULL, the button is
 * disabled and shows the translated title.
 */
package uk.co.mivotor.ui.javafx;

import java.time.LocalDateTime;

import javafx.scene.Node;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;

import uk.co.mivotor.analyser.project.config.DateRangeType;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.ui.javafx.h.DateRangeDialog;
import uk.co.mivotor.utils.F.a.UserInteraction;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.DateRange;

public final class DateRangeDropdown extends ProjectBoundItem {

  private static final UserInteraction log = new UserInteraction("Date Range Dropdown");

  /**
   * The single control exposed through getNode. Its items carry their DateRangeType as user data,
   * which updateLabels and checkSelected read back.
   */
  private final MenuButton button = new MenuButton();

  public DateRangeDropdown(MainWindowController viewModel, MainWindowController container) {
    super(viewModel, container);
    buildItems();
  }

  @Override
  protected final void onProjectAttached() {
    bindListeners();
  }

  @Override
  protected final void onProjectDetached() {
    button.setDisable(true);
    button.setText(Translations.translate("button.daterange.title"));
  }

  @Override
  protected final void onConfigChanged() {
    bindListeners();
  }

  @Override
  protected final Node getNode() {
    return button;
  }

  private void buildItems() {
    // The button starts disabled and stays so until applyRange gets a logs range other than
    // DateRange.NULL.
    button.setDisable(true);
    button.setText(Translations.translate("button.daterange.title"));
    button.setId("date_range_button");

    // One toggle group holds all the items, so selecting one deselects the rest.
    var toggleGroup = new ToggleGroup();
    // Every preset except CUSTOM gets a radio item that selects it directly. CUSTOM is added after
    // the loop, so it always ends the menu, and it opens the dialog instead.
    for (DateRangeType type : DateRangeType.values()) {
      if (type != DateRangeType.CUSTOM) {
        var item = new RadioMenuItem(type.getLocalisedName());
        item.setUserData(type);
        item.setOnAction(event -> selectRange(type));
        item.setToggleGroup(toggleGroup);
        button.getItems().add(item);
        button.setTooltip(new Tooltip(Translations.translate("button.daterange.tooltip")));
      }
    }

    var item = new RadioMenuItem(DateRangeType.CUSTOM.getLocalisedName());
    item.setUserData(DateRangeType.CUSTOM);
    item.setOnAction(event -> pickCustomRange());
    item.setToggleGroup(toggleGroup);
    button.getItems().add(item);
  }

  /**
   * Registers two listeners on the date range config. It then applies the current logs range and
   * ticks the stored type, so the button is correct before any change fires.
   */
  private void bindListeners() {
    project.getConfig().getFrontEndConfig().getDateRangeConfig().getDateRangeProperty().addChangeListener((observable, oldValue, newValue) -> {
      button.setText(newValue.toLocalisedString());
      checkSelected();
    });
    // A new logs range goes through applyRange, which enables or disables the button to match it.
    project.getConfig().getFrontEndConfig().getDateRangeConfig().getLogsDateRangeProperty().addChangeListener((observable, oldValue, newValue) -> applyRange(newValue));

    applyRange(project.getConfig().getFrontEndConfig().getDateRangeConfig().getLogsDateRange());
    checkSelected();
  }

  private void applyRange(DateRange range) {
    // DateRange.NULL means no usable range: the button stays disabled and shows the title.
    button.setDisable(range.equals(DateRange.NULL));
    if (!range.equals(DateRange.NULL)) {
      project.getConfig().getFrontEndConfig().getDateRangeConfig().setLogsDateRange(range);
      // The text shows the config's date range, not the logs range just stored.
      button.setText(project.getConfig().getFrontEndConfig().getDateRangeConfig().getDateRange().toLocalisedString());
      // The range is stored before the save so the save sees it.
      project.saveConfig();
      // The labels are refreshed after the save, so each preset shows its start date measured from
      // the current range end.
      updateLabels();
    } else {
      button.setText(Translations.translate("button.daterange.title"));
    }
  }

  /**
   * A null result from the dialog means no range was chosen. Clicking the CUSTOM item has already
   * selected it in the toggle group, so checkSelected moves the selection back to the stored type.
   */
  private void pickCustomRange() {
    var scene = model.getStage().getScene();
    var custom = DateRangeDialog.showDialog(scene.getWindow(), project.getConfig().getFrontEndConfig().getDateRangeConfig());
    if (custom != null) {
      log.logAction(() -> "Select custom: %s".formatted(custom));
      setCustomRange(custom);
      button.setText(custom.toLocalisedString());
    } else {
      checkSelected();
    }
  }

  /**
   * Stores the type first and then reads the config's date range, so the button text reflects the
   * type just set.
   */
  private void selectRange(DateRangeType type) {
    setType(type);
    DateRange range = project.getConfig().getFrontEndConfig().getDateRangeConfig().getDateRange();
    button.setText(range.toLocalisedString());
    log.logAction(() -> "Select %s".formatted(type));
  }

  private void updateLabels() {
    for (MenuItem item : button.getItems()) {
      // Every item built in buildItems carries a DateRangeType as user data, so this cast holds.
      DateRangeType type = (DateRangeType) item.getUserData();
      if (type != DateRangeType.CUSTOM) {
        // Example: with a range ending on 31 March and a subtract value of 7, the label shows 24
        // March next to the preset name.
        LocalDateTime target = project.getConfig().getFrontEndConfig().getDateRangeConfig().getDateRange().getEndDate().minusDays(type.getSubtractDays());
        String formatted = DateTimeUtils.formatDate(target);
        item.setText(type.getLocalisedName() + " (" + formatted + ")");
      }
    }
  }

  /**
   * Each setter saves the config immediately after storing its value.
   */
  private void setCustomRange(DateRange range) {
    project.getConfig().getFrontEndConfig().getDateRangeConfig().setCustomDateRange(range);
    project.saveConfig();
  }

  private void setType(DateRangeType type) {
    project.getConfig().getFrontEndConfig().getDateRangeConfig().setDateRangeType(type);
    project.saveConfig();
  }

  /**
   * Selects the first item whose type matches the stored type, and the toggle group clears the
   * others. If no item matches, the selection is left as it was.
   */
  private void checkSelected() {
    for (MenuItem item : button.getItems()) {
      DateRangeType type = (DateRangeType) item.getUserData();
      if (type == project.getConfig().getFrontEndConfig().getDateRangeConfig().getDateRangeType()) {
        ((RadioMenuItem) item).setSelected(true);
        break;
      }
    }
  }

}
