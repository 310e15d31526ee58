package uk.co.mivotor.seospider.ui.table2;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.collections.transformation.SortedList;
import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.ColumnSettingsAccess;
import seo.spider.ui.VisibleColumnsChooser;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.query.EmptyQuery;
import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.seospider.query.QueryParser;
import uk.co.mivotor.seospider.query.model.Column2;
import uk.co.mivotor.seospider.ui.table.CallbackList;
import uk.co.mivotor.seospider.ui.table.SearchSource;
import uk.co.mivotor.seospider.ui.table.TableFilter;
import uk.co.mivotor.seospider.ui.table.TableHolder;
import uk.co.mivotor.ui.ComponentIds;
import uk.co.mivotor.utils.fx.controls.placeholder.PlaceholderFactory;
import uk.co.mivotor.utils.V.table.ListTableSelectionModel;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuFactory;
import uk.co.mivotor.utils.ui.contextmenu.TableInteraction;
import uk.co.mivotor.utils.functions.ConstantPredicates;
import uk.co.mivotor.utils.utils.Labeled2;
import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * Table and set of filteredItems that can be filtered.
 *
 * @param <S> The model type.
 */
public class FilterableTable<S> implements SearchSource<S>, Labeled2 {

  /**
   * Logging.
   */
  private static final Logger LOGGER = LogManager.getLogger(FilterableTable.class);

  /**
   * The core underlying items.
   */
  private final ObservableList<S> items = FXCollections.observableArrayList();

  /**
   * Provide a filtered list.
   */
  private final FilteredList<S> filteredItems = new FilteredList<>(items);

  /**
   * Need a sorted list for the table view and provide list that can be replaced to keep sort order.
   */
  private final SortedList<S> sortedItems = new SortedList<>(filteredItems);

  /**
   * The title key.
   */
  private final String titleKey;

  /**
   * The table.
   */
  private final TableView<S> table;

  /**
   * Provides menu for columns.
   */
  private final ContextMenuBuilder<S> columnHelper;

  /**
   * For helping modify the table.
   */
  private final TableHolder<S> tableHelper;

  /**
   * For receiving filter events.
   */
  private final CallbackList searchController;

  /**
   * The translator.
   */
  private final UnaryOperator<String> headerTranslator;

  /**
   * The selected items.
   */
  private ListTableSelectionModel<S> tableState;

  // COLUMN ---------------------------------------------------------------------------------------

  /**
   * Column definitions.
   */
  private List<DataColumn<S, ?>> columns;

  /**
   * The selected column.
   */
  private Column2<S> selectedColumn;

  // -- FILTERING -------------------------------------------------------------------------------

  /**
   * The filter from interaction with the ui.
   */
  private Predicate<S> userFilter = ConstantPredicates.alwaysTrue();

  /**
   * The filter from searching.
   */
  private Predicate<S> searchFilter = ConstantPredicates.alwaysTrue();

  /**
   * The placeholder node used for the table.
   */
  private Node placeholderNode = null;

  /**
   * The type.
   */
  private PlaceholderType placeholderType = PlaceholderType.MESSAGE;

  /**
   * The listener to notify about placeholder.
   */
  private PlaceholderListener placeholderListener = PlaceholderListener.NO_OP;

  /**
   * Constructor which will translate the CSS ids.
   *
   * @param contextMenuFactory The menu factory.
   * @param titleKey           The title key for the table.
   */
  public FilterableTable(ContextMenuFactory<S> contextMenuFactory, String titleKey) {
    this(contextMenuFactory, titleKey, ComponentIds::detailTable);
  }

  /**
   * Constructor.
   *
   * @param contextMenuFactory The context menu factory.
   * @param titleKey           The tab title key.
   * @param headerTranslator   A FUnction to translate the header name into an ID for the table tag
   */
  public FilterableTable(ContextMenuFactory<S> contextMenuFactory, String titleKey,
      UnaryOperator<String> headerTranslator) {
    this.titleKey = titleKey;
    this.headerTranslator = headerTranslator;

    // The table shows sortedItems, and the chain runs items to filteredItems to sortedItems. Rows
    // must be changed through getItems2, because the derived lists are views.
    var tableView = new TableView<>(sortedItems);
    // The fixed cell size is 24 pixels per row, so rows cannot grow to fit wrapped text.
    tableView.setFixedCellSize(24);

    // Bind comparator properties.
    sortedItems.comparatorProperty().bind(tableView.comparatorProperty());

    // The table id comes from the translated title, so it changes with the title message.
    tableView.setId(this.headerTranslator.apply(getTitle()));
    tableView.getStyleClass().add("striped-table");

    this.table = tableView;
    tableState = new ListTableSelectionModel<>(table);
    columnHelper = new ContextMenuBuilder<>(tableState, this::getDescription,
        new TableInteraction<>(table), contextMenuFactory);
    tableHelper = TableHolder.wrap(table);

    searchController = new CallbackList();

    // The column context menu is attached only while the visible, filtered list has rows. It is
    // detached when a filter hides everything.
    sortedItems.addListener((ListChangeListener<S>) change -> {
      if (change.getList().isEmpty()) {
        columnHelper.detach();
      } else {
        columnHelper.attach();
      }
    });

    // This sets the initial placeholder, which is the default MESSAGE type with no node yet.
    refreshPlaceholder();
  }

  // -- APIng --------------------------------------------------------------------------------------

  public TableView<S> getTable() {
    return table;
  }

  public final TableHolder<S> getTableHelper() {
    return tableHelper;
  }

  /**
   * The view of columns that have been added for the menu.
   *
   * @return The view.
   */
  public ColumnSettingsAccess getView() {
    return new VisibleColumnsChooser(table);
  }

  public ObservableList<S> getItems2() {
    return items;
  }

  public final ObservableList<S> getFilteredItems() {
    return filteredItems;
  }

  public final ListTableSelectionModel<S> getTableState() {
    return tableState;
  }

  public final List<DataColumn<S, ?>> getColumnDefinitions() {
    return columns;
  }

  @Override
  public String getTitle() {
    return Messages.get(titleKey);
  }

  @Override
  public String getDescription() {
    return Messages.getTooltip(titleKey);
  }

  /**
   * Show a message.
   *
   * @param message   The message.
   * @param alignment The alignment.
   */
  public final void showMessage(final String message, final TextAlignment alignment) {
    // Refreshing afterwards installs the node, but the message may be replaced by "no results" if
    // filters hide rows.
    showPlaceholder(message, alignment, PlaceholderType.MESSAGE);
    refreshPlaceholder();
  }

  /**
   * Spinner.
   *
   * @param message What happening message.
   */
  public final void showSpinner(final String message) {
    // A spinner is never replaced by the "no results" message during refresh.
    showPlaceholder(message, PlaceholderType.SPINNER);
    refreshPlaceholder();
  }

  /**
   * Listen for when the placeholder node updates.
   *
   * @param listener The listener.
   */
  public final void setPlaceholderListener(final PlaceholderListener listener) {
    this.placeholderListener = listener;
  }

  /**
   * Set columns.
   *
   * @param columns The columns.
   */
  public final void setColumns(final List<DataColumn<S, ?>> columns) {
    // The old columns are removed first, so repeated calls do not stack columns.
    table.getColumns().clear();

    this.columns = columns;
    // The selected column is the first wrapping column, otherwise the first column. orElse is
    // evaluated eagerly, so columns must never be empty, or get(0) throws.
    this.selectedColumn = columns.stream()
        .filter(DataColumn.class::isInstance)
        .filter(DataColumn::isWrapText)
        .findFirst()
        .orElse(columns.get(0));

    for (DataColumn<S, ?> definition : columns) {
      var column = definition.createColumn(tableState);

      // Id, not column id.
      column.setId(headerTranslator.apply(definition.getColumnKey()));

      // The listener receives only the new width on every change.
      definition.getWidthListener()
          .ifPresent(listener -> column.widthProperty().addListener((value, oldWidth, newWidth) ->
              listener.accept(newWidth)));

      table.getColumns().add(column);

      // Only numeric columns join the sort order, in list order, so the first numeric column is
      // the primary sort key.
      if (definition.isNumeric()) {
        column.setSortType(definition.getSortType());
        table.getSortOrder().add(column);
      }
    }
  }

  // -- FILTERABLE  --------------------------------------------------------------------------------

  /**
   * Apply a filter.
   *
   * @param tableFilter The filter to apply.
   */
  public void setFilter(TableFilter<S> tableFilter) {
    // The user filter replaces the previous one and keeps combining with the current search
    // filter.
    userFilter = tableFilter.getPredicate();
    updatePredicate();
  }

  // -- SearchSource -------------------------------------------------------------------------------

  @Override
  public final List<Column2<S>> getItems() {
    // Precondition: setColumns must have been called, or columns is null.
    return columns.stream()
        .<Column2<S>>map(c -> c)
        .toList();
  }

  @Override
  public final Optional<Column2<S>> getSelectedItem() {
    return Optional.ofNullable(selectedColumn);
  }

  @Override
  public final void search(final String query, final List<Column2<S>> items,
      final Column2<S> item) {
    // The filter is reset first, so an invalid or empty query clears any earlier search instead of
    // keeping it.
    searchFilter = ConstantPredicates.alwaysTrue();

    Query parsedQuery = QueryParser.parse(query, items, item);

    // Empty queries are not logged. The row count logged is the size before this search is
    // applied.
    if (!(parsedQuery instanceof EmptyQuery)) {
      LOGGER.info(() -> String.format(
          "Apply search query \"%s\" (%s) on %s rows in details table %s", query, parsedQuery,
          NumberFormats.INTEGER.format(filteredItems.size()), getDescription()));
    }

    if (parsedQuery.isValid()) {
      Predicate<S> predicate = parsedQuery.toPredicate();
      searchFilter = predicate;
    } else {
      if (!(parsedQuery instanceof EmptyQuery)) {
        // Error.
        LOGGER.error(() -> String.format("Invalid query '%s'", query));
      }
    }

    updatePredicate();
  }

  /**
   * Clear current search.
   */
  public final void clearSearch() {
    searchController.runAll();
  }

  @Override
  public final CallbackList getClearCallbacks() {
    return searchController;
  }

  // -- UTIL ---------------------------------------------------------------------------------------

  private void updatePredicate() {
    // Both filters must pass for a row to show. The placeholder is refreshed because the visible
    // count may have changed.
    filteredItems.setPredicate(userFilter.and(searchFilter));
    refreshPlaceholder();
  }

  private void showPlaceholder(final String message, final PlaceholderType type) {
    showPlaceholder(message, TextAlignment.CENTER, type);
  }

  /**
   * Set placeholder from message.
   *
   * @param message The message to use.
   * @param align   The alignment.
   * @param type    The type.
   */
  private void showPlaceholder(final String message, final TextAlignment align,
      final PlaceholderType type) {
    // The switch covers every PlaceholderType, so placeholderNode is never left unset here.
    placeholderNode = switch (type) {
      case MESSAGE -> PlaceholderFactory.create(message, align, "placeholder_text");
      case SPINNER -> PlaceholderFactory.create(message);
    };

    placeholderType = type;

    // The listener is told about every change, including the automatic "no results" message.
    placeholderListener.notify(message, align, type);
  }

  /**
   * Show placeholder for no results.
   */
  private void refreshPlaceholder() {
    // When rows exist but filters hide some of them, and no spinner is showing, the message
    // becomes "no results". Empty items leave both sizes at 0, so the current message stays.
    if (placeholderType != PlaceholderType.SPINNER && (items.size() != filteredItems.size())) {
      showPlaceholder(Messages.get("details.placeholder.noresults"), PlaceholderType.MESSAGE);
    }

    table.setPlaceholder(placeholderNode);
  }
}
