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
import uk.co.mivotor.ui.javafx.h.CustomDateRangeDialog;
import uk.co.mivotor.utils.F.a.ActionLogger;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.DateRange;

/**
 * Menu button for choosing a date range type, with a custom range picked through a dialog.
 */
public final class DateRangeDropdown extends BaseDropdown {

  private static final ActionLogger log = new ActionLogger("Date Range Dropdown");

  private final MenuButton button = new MenuButton();

  public DateRangeDropdown(ViewContext viewModel, ViewContext container) {
    super(viewModel, container);
    buildItems();
  }

  @Override
  protected final void onShow() {
    bindListeners();
  }

  @Override
  protected final void onReset() {
    // Returns the button to its disabled title state; listeners added earlier stay in place.
    button.setDisable(true);
    button.setText(Translations.translate("button.daterange.title"));
  }

  @Override
  protected final void onRefresh() {
    // Each show and refresh adds new listeners and none are removed, so they accumulate.
    bindListeners();
  }

  @Override
  protected final Node getNode() {
    return button;
  }

  private void buildItems() {
    button.setDisable(true);
    button.setText(Translations.translate("button.daterange.title"));
    button.setId("date_range_button");

    var toggleGroup = new ToggleGroup();
    for (DateRangeType type : DateRangeType.values()) {
      // CUSTOM is skipped in the loop and added last with its own dialog handler.
      if (type != DateRangeType.CUSTOM) {
        var item = new RadioMenuItem(type.getLabel());
        item.setUserData(type);
        item.setOnAction(event -> selectRange(type));
        item.setToggleGroup(toggleGroup);
        button.getItems().add(item);
        // The same tooltip is set again on each pass of the loop; the last one is kept.
        button.setTooltip(new Tooltip(Translations.translate("button.daterange.tooltip")));
      }
    }

    var item = new RadioMenuItem(DateRangeType.CUSTOM.getLabel());
    item.setUserData(DateRangeType.CUSTOM);
    item.setOnAction(event -> pickCustomRange());
    item.setToggleGroup(toggleGroup);
    button.getItems().add(item);
  }

  private void bindListeners() {
    context.config().settings().dateRange().getSelected().addListener((observable, oldValue, newValue) -> {
      button.setText(newValue.getLabel());
      checkSelected();
    });
    context.config().settings().dateRange().getCustom().addListener((observable, oldValue, newValue) -> applyRange(newValue));

    applyRange(context.config().settings().dateRange().getValue());
    checkSelected();
  }

  private void applyRange(DateRange range) {
    // DateRange.NONE means no usable range: the button stays disabled and shows the title.
    button.setDisable(range.equals(DateRange.NONE));
    if (!range.equals(DateRange.NONE)) {
      context.config().settings().dateRange().setRange(range);
      button.setText(context.config().settings().dateRange().getCurrent().getLabel());
      // The range is stored before the refresh so the refresh sees it.
      context.refresh();
      updateLabels();
    } else {
      button.setText(Translations.translate("button.daterange.title"));
    }
  }

  private void pickCustomRange() {
    var scene = mainWindow.getStage().getScene();
    var custom = CustomDateRangeDialog.show(scene.getWindow(), context.config().settings().dateRange());
    // Null means the dialog was cancelled, so the radio selection goes back to the stored type.
    if (custom != null) {
      log.info(() -> "Select custom: %s".formatted(custom));
      setCustomRange(custom);
      button.setText(custom.getLabel());
    } else {
      checkSelected();
    }
  }

  private void selectRange(DateRangeType type) {
    setType(type);
    DateRange range = context.config().settings().dateRange().getCurrent();
    button.setText(range.getLabel());
    log.info(() -> "Select %s".formatted(type));
  }

  private void updateLabels() {
    for (MenuItem item : button.getItems()) {
      DateRangeType type = (DateRangeType) item.getUserData();
      if (type != DateRangeType.CUSTOM) {
        // Each label shows its start date, the current end minus the type's days: an end of the
        // 10th with 7 days shows the 3rd.
        LocalDateTime target = context.config().settings().dateRange().getCurrent().getEnd().minusDays(type.getDays());
        String formatted = DateTimeUtils.formatDate(target);
        item.setText(type.getLabel() + " (" + formatted + ")");
      }
    }
  }

  private void setCustomRange(DateRange range) {
    context.config().settings().dateRange().setCustom(range);
    context.refresh();
  }

  private void setType(DateRangeType type) {
    context.config().settings().dateRange().setType(type);
    context.refresh();
  }

  private void checkSelected() {
    for (MenuItem item : button.getItems()) {
      DateRangeType type = (DateRangeType) item.getUserData();
      if (type == context.config().settings().dateRange().getType()) {
        ((RadioMenuItem) item).setSelected(true);
        break;
      }
    }
  }

}
