/*
 * Builds the dialog for choosing and ordering the overview charts, and returns the chosen chart
 * configs. chooseCharts copies the input configs into chartConfigs, builds one ChartItem row per
 * config in the sortable list, and shows the content in an OK/Cancel dialog. Toolbar actions and
 * row edits change the list items and then call syncConfigs, which rebuilds chartConfigs from
 * copies of the items' configs. Adding a chart works the other way: it appends to chartConfigs and
 * then rebuilds the items. uniqueLabels flags rows whose labels clash, and allValid, the AND of
 * every row's validity, drives the default button.
 */
package uk.co.mivotor.ui.javafx.overview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Separator;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.analyser.project.config.OverviewChartConfig;
import uk.co.mivotor.analyser.project.config.OverviewTabConfig;
import uk.co.mivotor.utils.W.b.SortableListView;
import uk.co.mivotor.utils.ui.controls.MoveDirection;

public final class ChartChooser
{
  private final Node content;
  /**
   * Created by a field initializer, so it exists before the constructor body passes its item list
   * to uniqueLabels and buildContent fills it.
   */
  final SortableListView<ChartItem> chartList = createChartList();
  /**
   * Reassigned by resetConfigs, so readers go through the field rather than keeping the list
   * itself.
   */
  private List<OverviewChartConfig> chartConfigs;
  /**
   * True when there are no rows; otherwise bindAllSelected binds it to the AND of all rows'
   * validity, and the dialog uses it for the default button.
   */
  private final BooleanProperty allValid = new SimpleBooleanProperty(true);
  /**
   * Built over the live list items, the markDuplicate callback and ChartItem::key, so a row's
   * label is its grouping key; ChartItem calls add and reset on it as labels and rows change.
   */
  final uk.co.mivotor.utils.E.GroupIndex<String, ChartItem> uniqueLabels;
  /**
   * True once the list holds 20 or more items; it disables the Add menu.
   */
  private BooleanBinding limitReached;
  private MenuButton addMenu;

  /**
   * Each config is copied, so edits in the dialog never reach the caller's list. uniqueLabels must
   * be assigned before buildContent, because refreshItems calls reset on it.
   */
  private ChartChooser(final List<OverviewChartConfig> charts)
  {
    chartConfigs = new ArrayList<>();
    charts.forEach(chartConfig -> chartConfigs.add(new OverviewChartConfig(chartConfig)));
    this.uniqueLabels = new uk.co.mivotor.utils.E.GroupIndex<>(chartList::getItems, this::markDuplicate,
        ChartItem::key);
    content = buildContent();
  }

  /**
   * @param chartConfigs the source values are untouched
   * @return the chosen chart configs
   */
  static List<OverviewChartConfig> chooseCharts(final Window dialogOwner,
      final List<OverviewChartConfig> chartConfigs)
  {
    final ChartChooser chartChooser = new ChartChooser(chartConfigs);
    final String title = uk.co.mivotor.ui.a.Translations.translate("tab.overview.charts_chooser.title");
    final Optional<ButtonType> result =
        new uk.co.mivotor.utils.dialog.DialogBuilder<ButtonType>(dialogOwner, title, chartChooser.content)
            .setMinSize(350, 280)
            .setDisableRule(chartChooser::dialogButtonEnabled)
            .setButtons(ButtonType.OK, ButtonType.CANCEL)
            .build()
            .showAndWait();

    // On OK the edited working list is returned; Cancel or closing the dialog returns a fresh list
    // holding the caller's original configs.
    if (result.isPresent() && result.get() == ButtonType.OK)
    {
      return new ArrayList<>(chartChooser.chartConfigs);
    }
    return new ArrayList<>(chartConfigs);
  }

  /**
   * Supplies the dialog's rule for each button: the default button (OK here) gets allValid, and
   * any other button gets a constant true property.
   */
  public BooleanExpression dialogButtonEnabled(final ButtonType buttonType)
  {
    if (buttonType.getButtonData().isDefaultButton())
    {
      return allValid;
    }
    return new SimpleBooleanProperty(true);
  }

  private void markDuplicate(final ChartItem item, final boolean isDuplicate)
  {
    item.setDuplicate(isDuplicate);
  }

  /**
   * Store the latest state of the list items into our configs
   */
  final void syncConfigs()
  {
    // Copies each row's config, so the returned list is separate from the configs the rows keep
    // mutating; the list follows the current row order, which is how moves are recorded.
    chartConfigs.clear();
    for (final ChartItem item : chartList.getItems())
    {
      chartConfigs.add(new OverviewChartConfig(item.config));
    }
  }

  private Node buildContent()
  {
    // Must be set before createToolbar runs below, since the Add menu binds its disable state to
    // it. Example: with 19 rows it is false; adding a twentieth row makes it true.
    limitReached = Bindings.size(chartList.getItems())
        .greaterThanOrEqualTo(20);
    refreshItems();

    // Rebinding on every list change keeps allValid covering exactly the current rows. The
    // explicit call after it covers the rows refreshItems just added, because that change fired
    // before the listener existed.
    chartList.getItems().addListener((ListChangeListener<ChartItem>) change -> bindAllSelected());
    bindAllSelected();

    // The intro text receives the same limit of 20 and the number of chart types as format
    // arguments.
    final TextFlow flow = uk.co.mivotor.utils.W.f.b.TextFlows.createTextFlow(
        uk.co.mivotor.ui.a.Translations.translate(
            "overview_chart_chooser.intro_text",
            20,
            OverviewChartType.values().length));

    final VBox box = new VBox(5,
        flow,
        new Separator(),
        chartList,
        createToolbar());

    VBox.setVgrow(chartList, Priority.ALWAYS);

    return box;
  }

  // Begin Toolbar

  private Button createMoveUpButton()
  {
    return new uk.co.mivotor.utils.W.b.ButtonBuilder()
        .text(uk.co.mivotor.utils.x.Messages.getString("button.moveup"))
        .graphic(FontAwesome.Glyph.ARROW_UP)
        .onAction((uk.co.mivotor.utils.r.VoidCall) () ->
        {
          chartList.move(MoveDirection.UP);
          // Moving reorders only the rows, so syncConfigs is what carries the new order into
          // chartConfigs.
          syncConfigs();
        })
        .elementId("chart_chooser_move_up")
        .build();
  }

  private Button createMoveDownButton()
  {
    return new uk.co.mivotor.utils.W.b.ButtonBuilder()
        .text(uk.co.mivotor.utils.x.Messages.getString("button.movedown"))
        .graphic(FontAwesome.Glyph.ARROW_DOWN)
        .onAction((uk.co.mivotor.utils.r.VoidCall) () ->
        {
          chartList.move(MoveDirection.DOWN);
          syncConfigs();
        })
        .elementId("chart_chooser_move_down")
        .build();
  }

  private MenuButton createAddMenu()
  {
    addMenu = new MenuButton(
        uk.co.mivotor.utils.x.Messages.getString("button.add"),
        uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(FontAwesome.Glyph.PLUS,
            uk.co.mivotor.utils.W.e.GlyphSize.SMALL));
    addMenu.setId("chart_chooser_add_button");
    Arrays.stream(OverviewChartType.values()).forEach(this::addMenuItem);

    return addMenu;
  }

  private void addMenuItem(final OverviewChartType chartType)
  {
    final MenuItem item = new MenuItem(chartType.getLocalizedName());
    item.setId(uk.co.mivotor.ui.UiIds.chartChooserAddButtonOptionId(chartType.getLocalizedName()));
    item.setOnAction(event ->
    {
      // The new chart goes into chartConfigs first and the rows are rebuilt from it, so every
      // ChartItem is recreated; scrolling to the last index then shows the new row.
      chartConfigs.add(new OverviewChartConfig(chartType));
      refreshItems();
      syncConfigs();
      uniqueLabels.reset(chartList.getItems());
      chartList.scrollTo(chartList.getItems().size() - 1);
    });

    addMenu.getItems().add(item);
  }

  private Button createDeleteAllButton()
  {
    final Button button =
        new uk.co.mivotor.utils.W.b.ButtonBuilder()
            .text(uk.co.mivotor.utils.x.Messages.getString("button.delete_all"))
            .graphic(FontAwesome.Glyph.TRASH)
            .onAction((uk.co.mivotor.utils.r.VoidCall) () ->
            {
              // Clearing the items fires the list listener, which resets allValid to true, so OK
              // stays enabled when no charts are chosen.
              chartList.getItems().clear();
              syncConfigs();
            })
            .elementId("chart_chooser_delete_all")
            .danger()
            .build();
    // Disabled whenever there are no rows to delete.
    button.disableProperty().bind(Bindings.isEmpty(chartList.getItems()));
    return button;
  }

  private Button createResetButton()
  {
    return new uk.co.mivotor.utils.W.b.ButtonBuilder()
        .text(uk.co.mivotor.utils.x.Messages.getString("button.reset"))
        .graphic(FontAwesome.Glyph.REFRESH)
        .onAction((uk.co.mivotor.utils.r.VoidCall) this::resetConfigs)
        .elementId("chart_chooser_reset")
        .build();
  }

  private void resetConfigs()
  {
    // Swaps in the default charts and rebuilds the rows from them; the previous rows and their
    // configs are dropped.
    chartConfigs = new ArrayList<>(OverviewTabConfig.defaultCharts());
    refreshItems();
  }

  /**
   * Clears every row, recreates each one from chartConfigs, and then resets the label index over
   * the new rows. Each ChartItem holds the very config object from chartConfigs, so label edits
   * change it in place.
   */
  private void refreshItems()
  {
    final ObservableList<ChartItem> items = chartList.getItems();
    items.clear();
    for (final OverviewChartConfig config : chartConfigs)
    {
      items.add(new ChartItem(this, config));
    }
    uniqueLabels.reset(chartList.getItems());
  }

  private Node createToolbar()
  {
    final Button up = createMoveUpButton();
    final Button down = createMoveDownButton();
    // Move buttons are disabled whenever the list reports that it cannot move in that direction.
    up.disableProperty().bind(chartList.canMoveUpProperty().not());
    down.disableProperty().bind(chartList.canMoveDownProperty().not());

    // The Add button is only enabled while the list is below the chart limit
    final MenuButton add = createAddMenu();
    add.disableProperty().bind(limitReached);
    final Button deleteAll = createDeleteAllButton();
    final Button reset = createResetButton();

    return new uk.co.mivotor.utils.bg.controls.ButtonRowBuilder()
        .addLeft(deleteAll, reset)
        .addRight(up, down, add)
        .setPadding(new Insets(5))
        .setEmbedded()
        .setBordered()
        .build();
  }
  // end Toolbar

  private void bindAllSelected()
  {
    // A bound property cannot be set, so the old binding is dropped before the value is reset to
    // true. The empty check also stops reduce from yielding an empty Optional, which orElseThrow
    // would turn into an exception. Example: with three rows the binding is v1.and(v2).and(v3), so
    // one invalid label disables OK.
    allValid.unbind();
    allValid.set(true);
    if (!chartList.getItems().isEmpty())
    {
      // Merge all label validity binding expressions to enable/disable
      // the OK button
      allValid.bind(chartList
          .getItems()
          .stream()
          .map(ChartItem::validProperty)
          .reduce(BooleanExpression::and)
          .orElseThrow());
    }
  }

  private static SortableListView<ChartItem> createChartList()
  {
    final SortableListView<ChartItem> chartList = new SortableListView<>();

    // Cells have a fixed height of 40 and are built by ItemGraphicCell; the placeholder text shows
    // when no charts are chosen.
    chartList.setFixedCellSize(40d);
    chartList.setCellFactory(view -> new ItemGraphicCell());
    chartList.setId("chart_chooser_list_view");
    final String placeholderText = uk.co.mivotor.ui.a.Translations.translate(
        "overview_chart_chooser.listview.placeholder");
    chartList.setPlaceholder(uk.co.mivotor.utils.W.f.b.Placeholders.placeholderBox(
        placeholderText,
        TextAlignment.CENTER,
        "placeholder_text"));

    return chartList;
  }
}
