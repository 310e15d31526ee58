/*
 * Builds the content of a dialog that lets the user choose the application's maximum heap size,
 * either from the memory manager's presets or as a custom value and unit, and saves every change
 * straight to the memory manager. The spinner, unit box and preset box forward their events
 * through three replaceable callback fields. Handlers swap these to no-ops while they change the
 * controls themselves, then restore them, so their own updates never trigger another save. The
 * constructor sets the controls to the current allocation, applies the spinner limits and binds
 * the callbacks last, so building the UI saves nothing.
 */
package uk.co.mivotor.utils.ui.javafx.dialogs;

import static uk.co.mivotor.utils.ui.components.ComponentFactory.createComboBox;
import static uk.co.mivotor.utils.ui.components.ComponentFactory.fillWidthConstraints;

import java.util.Arrays;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.geometry.Insets;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory.IntegerSpinnerValueFactory;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.memorymanager.MemoryManager;
import uk.co.mivotor.utils.memorymanager.MemorySetting;
import uk.co.mivotor.utils.ui.components.ComponentFactory;
import uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.utils.DigitalStorageConversions;
import uk.co.mivotor.utils.utils.DigitalStorageConversions.Unit;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.PhysicalMemoryInfo;

/**
 * A user interface to administer an application's heap size.
 */
public class MemoryConfigUI {

  private static final Logger logger = LogManager.getLogger(MemoryConfigUI.class);
  /**
   * Captured from the memory manager by the first instance only and kept for all later dialogs, so
   * the restart note compares against the allocation in effect when the dialog first opened, not
   * against the last value saved.
   */
  private static MemorySetting initialMaxAllocation;

  private final Window window;
  private final String appName;
  private final MemoryManager memoryManager;
  private final TextFlow restartNote =
      TextFlows.newTextFlow("Please <b>restart</b> for these changes to take effect.");

  private final Region content;

  private Spinner<Integer> valueSpinner;
  private ComboBox<DigitalStorageConversions.Unit> unitComboBox;
  private ComboBox<MemorySetting> presetComboBox;

  // Set events to default callback, when we don't want to trigger an event we can unbind the
  // listeners which sets them to default callback.
  private Callback onValueChanged = () -> { };
  private BiConsumer<Unit, Unit> onUnitChanged = (u1, u2) -> { };
  private Consumer<MemorySetting> onPresetChanged = memSetting -> { };

  /**
   * Creates a memory config UI.
   *
   * @param window intended parent window
   * @param appName name of the application
   * @param memoryManager a {@link MemoryManager} for setting memory
   */
  private MemoryConfigUI(Window window, String appName, MemoryManager memoryManager) {
    this.window = window;
    this.appName = appName;
    this.memoryManager = memoryManager;

    if (initialMaxAllocation == null) {
      initialMaxAllocation = this.memoryManager.getMaxAllocation();
    }

    valueSpinner = new Spinner<>();
    // These bounds are only provisional; updateSpinnerLimits replaces them once the unit is known.
    valueSpinner.setValueFactory(new IntegerSpinnerValueFactory(1, Integer.MAX_VALUE));
    SpinnerFormatting.setupIntegerSpinner(valueSpinner);
    valueSpinner.setMaxWidth(Double.MAX_VALUE);
    // The listener calls whatever onValueChanged holds at the time, so rebinding the field changes
    // the behaviour without re-registering listeners.
    valueSpinner.valueProperty().addListener(
        (observable, oldValue, newValue) -> onValueChanged.call());

    unitComboBox = createComboBox(
        Arrays.asList(DigitalStorageConversions.Unit.MB, DigitalStorageConversions.Unit.GB),
        ComponentFactory.oneLineListCell(
            DigitalStorageConversions.Unit::getLocalizedName));

    unitComboBox.getSelectionModel().selectedItemProperty()
        .addListener((obs, oldValue, newValue) ->
            onUnitChanged.accept(oldValue, newValue));

    unitComboBox.setMaxWidth(Double.MAX_VALUE);

    presetComboBox = createComboBox(
        this.memoryManager.getDefaultMemoryOptions(),
        ComponentFactory.oneLineListCell(MemorySetting::getLocalizedName),
        memSetting -> onPresetChanged.accept(memSetting));

    presetComboBox.setMaxWidth(Double.MAX_VALUE);

    // Before bindListeners runs, the selections below only set up the controls and save nothing.
    final MemorySetting currentMaxAllocation = this.memoryManager.getMaxAllocation();

    // If the current max allocation is a default setting then show and
    // set the UI accordingly. Else set the UI to 'custom'.
    if (this.memoryManager.getDefaultMemoryOptions().contains(currentMaxAllocation)) {
      presetComboBox.getSelectionModel().select(currentMaxAllocation);
      showSetting(currentMaxAllocation);
      setCustomEnabled(false);
    } else if (MemorySetting.DEFAULT.valueEquals(currentMaxAllocation)) { // same value as the 'default' preset
      presetComboBox.getSelectionModel().select(MemorySetting.DEFAULT);
      showSetting(MemorySetting.DEFAULT);
      setCustomEnabled(false);
    } else {
      presetComboBox.getSelectionModel().select(MemorySetting.CUSTOM);
      unitComboBox.getSelectionModel().select(currentMaxAllocation.getUnit());
      valueSpinner.getValueFactory().setValue(currentMaxAllocation.getValue());
      setCustomEnabled(true);
    }

    // The note starts hidden when this instance is the first, because the two settings are then
    // the same.
    restartNote.setVisible(!initialMaxAllocation.valueEquals(currentMaxAllocation));
    updateSpinnerLimits();
    bindListeners();

    // build the UI
    GridPane controls =
        ComponentFactory.createGridPane(new ColumnConstraints(), fillWidthConstraints(),
            new ColumnConstraints());

    controls.add(new Label("Preset"), 0, 0);
    controls.add(presetComboBox, 1, 0, 2, 1);

    controls.add(new Label("Value"), 0, 1);
    controls.add(valueSpinner, 1, 1);
    controls.add(unitComboBox, 2, 1);

    BorderPane borderPane = new BorderPane(controls);

    Label helpLabel = new Label(UiStrings.translate("dialog.memory.config.help", appName));
    Label platformMemoryLabel = new Label("Physical memory installed in system: "
        + NumberFormat.USER.format(PhysicalMemoryInfo.getPhysicalMemoryGB()) + "GB");

    VBox infoBox = new VBox(15, helpLabel, platformMemoryLabel);
    infoBox.setPadding(new Insets(0, 0, 15, 0));

    restartNote.setPadding(new Insets(10, 0, 0, 0));

    borderPane.setTop(infoBox);
    borderPane.setBottom(restartNote);

    BorderPane content = new BorderPane(borderPane);
    content.setPadding(new Insets(10));
    this.content = content;
  }

  /**
   * Shows a memory configuration dialog using the given parameters.
   *
   * @param window intended parent window
   * @param appName name of the application
   * @param memoryManager a {@link MemoryManager} for setting memory
   */
  public static void show(Window window, String appName, MemoryManager memoryManager) {

    // A new instance is built each time, so the controls reflect the allocation at the moment the
    // dialog opens.
    MemoryConfigUI memoryConfigUI = new MemoryConfigUI(window, appName, memoryManager);

    String title = UiStrings.translate("dialog.memory.config.title");
    Dialog.show(window, title, memoryConfigUI.content);
  }

  /**
   * Keeps the same amount of memory when the unit is switched by converting the spinner value into
   * the new unit. Limits are cleared first so the old unit's bounds do not clamp the converted
   * number; the new bounds then clamp it and the result is saved.
   */
  private void unitChanged(Unit oldUnit, Unit newUnit) {
    unbindListeners();
    clearSpinnerLimits();

    int spinnerValue = valueSpinner.getValue();
    // A fractional result is rounded up, so a conversion giving 1.5 puts 2 in the spinner.
    long convertedValue =
        (long) Math.ceil(DigitalStorageConversions.convert(spinnerValue, oldUnit, newUnit));
    valueSpinner.getValueFactory().setValue((int) convertedValue);

    updateSpinnerLimits();
    saveMemorySetting(); // save the conversion
    bindListeners();
  }

  /**
   * Listeners stay unbound during the save, including any time spent in the maxed-memory warning,
   * so no control event can start a second save while one is running.
   */
  private void saveAndRebind() {
    unbindListeners();
    saveMemorySetting();
    bindListeners();
  }

  /**
   * Choosing CUSTOM only enables the value and unit controls and keeps their values, so nothing is
   * saved until the user edits them. Any other preset is written into the controls and saved at
   * once.
   */
  private void presetSelected(MemorySetting memSetting) {
    unbindListeners();

    if (memSetting.equals(MemorySetting.CUSTOM)) {
      setCustomEnabled(true);
    } else {
      // With listeners unbound, showSetting can switch the unit while the previous unit's limits
      // still apply. Clearing them first stops the preset's value being clamped to those limits.
      clearSpinnerLimits();
      showSetting(memSetting);
      setCustomEnabled(false);
      updateSpinnerLimits();
      saveMemorySetting();
    }

    bindListeners();
  }

  /**
   * Minimum 0 and maximum Integer.MAX_VALUE let any non-negative value through while the unit and
   * value are changed one after the other.
   */
  private void clearSpinnerLimits() {
    IntegerSpinnerValueFactory spinnerValueFactory =
        (IntegerSpinnerValueFactory) this.valueSpinner.getValueFactory();
    spinnerValueFactory.setMin(0);
    spinnerValueFactory.setMax(Integer.MAX_VALUE);
  }

  /**
   * The upper bound is the platform memory limit expressed in the selected unit. The lower bound
   * is 512 in MB or 1 in GB, so the smallest value allowed is 512 MB when MB is selected.
   */
  private void updateSpinnerLimits() {
    MemorySetting platformLimit = memoryManager.getPlatformMemoryLimit();

    int maxSpinnerValue = platformLimit.convertTo(unitComboBox.getValue()).getValue();
    boolean inMb = unitComboBox.getValue().equals(Unit.MB);
    int minSpinnerValue = inMb ? 512 : 1;

    IntegerSpinnerValueFactory spinnerValueFactory =
        (IntegerSpinnerValueFactory) this.valueSpinner.getValueFactory();

    spinnerValueFactory.setMax(maxSpinnerValue);
    spinnerValueFactory.setMin(minSpinnerValue);
  }

  private void saveMemorySetting() {
    // Update the Memory Manager
    final MemorySetting memSetting =
        new MemorySetting(valueSpinner.getValue(), unitComboBox.getSelectionModel().getSelectedItem());

    // The restart note shows whenever the saved value differs from the allocation captured in
    // initialMaxAllocation.
    restartNote.setVisible(!initialMaxAllocation.valueEquals(memSetting));

    logger.info("Saving memory: " + memSetting);
    memoryManager.setMaxAllocation(memSetting);
    // The warning is a modal wait, so it blocks the handler that called this method until the user
    // dismisses it.
    if (memoryManager.isMaximumMemoryAllocated()) {
      showMaxedWarning();
    }
  }

  private void showSetting(MemorySetting setting) {
    // The unit is selected before the value, because the value only makes sense in its own unit.
    unitComboBox.getSelectionModel().select(setting.getUnit());
    valueSpinner.getValueFactory().setValue(setting.getValue());
  }

  /**
   * Must run only after the controls hold consistent values; each handler that changes the
   * controls calls it last.
   */
  private void bindListeners() {
    onUnitChanged = this::unitChanged;
    onValueChanged = this::saveAndRebind;
    onPresetChanged = this::presetSelected;
  }

  private void unbindListeners() {
    onUnitChanged = (oldValue, newValue) -> { };
    onValueChanged = () -> { };
    onPresetChanged = memSetting -> { };
  }

  /**
   * Disables the value and unit controls together when a fixed preset is shown, so only the preset
   * box can change the setting.
   */
  private void setCustomEnabled(boolean enabled) {
    unitComboBox.setDisable(!enabled);
    valueSpinner.setDisable(!enabled);
  }

  private void showMaxedWarning() {
    MemorySetting limit = memoryManager.getPlatformMemoryLimit();
    // The platform limit is shown as its value followed by the localized unit name, for example "8
    // GB".
    String maxSettingText = String.format("%d %s",
        limit.getValue(),
        limit.getUnit().getLocalizedName());

    WarningDialog.showAndWait(window,
        UiStrings.translate("dialog.memory.maxed.title"),
        UiStrings.translate("dialog.memory.maxed.message", maxSettingText));
  }
}
