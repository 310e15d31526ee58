/*
 * Wraps a JavaFX TableView over a chain of lists: rows go into items, a FilteredList applies the
 * combined base and search predicates, and a SortedList bound to the view's comparator feeds the
 * view. setColumns turns DetailsColumn specs into table columns. setFilterState and
 * applySearchQuery each replace one half of the filter and re-run it, and every filter change
 * re-evaluates the placeholder the view shows when it has no rows. The context menu is installed
 * while the sorted list has rows and uninstalled once it becomes empty.
 */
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
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.ChartItemSource;
import seo.spider.ui.TableFilterModel;

import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.seospider.query.EmptyQuery;
import uk.co.mivotor.seospider.query.QueryParser;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.ui.table.Filter;
import uk.co.mivotor.seospider.ui.table.LinkCell;
import uk.co.mivotor.seospider.ui.table.CallbackList;
import uk.co.mivotor.seospider.ui.table.SearchConfig;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuBuilder;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.ListTableViewCopyHandler;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.selection.TableViewSelectionModel;
import uk.co.mivotor.utils.progress.Predicates;
import uk.co.mivotor.utils.utils.SizeUnit;
import uk.co.mivotor.utils.utils.NumberFormat;

public class DetailsTable<S> implements SearchConfig<S>, SizeUnit {
   private static final Logger LOG = LogManager.getLogger(DetailsTable.class);
   /**
    * Source list that callers fill; filteredItems and sortedItems are views over it and follow its
    * changes.
    */
   private final ObservableList<S> items;
   private final FilteredList<S> filteredItems;
   private final SortedList<S> sortedItems;
   private final String name;
   private final TableView<S> table;
   private final ContextMenuBuilder<S> dataManager;
   private final LinkCell<S> tableState;
   private final CallbackList sessionState;
   private final UnaryOperator<String> localizer;
   /**
    * The same selection model goes to the context menu builder and to every cell factory created
    * in setColumns.
    */
   private TableViewSelectionModel<S> columnsMenu;
   /**
    * Set by setColumns, which must run before getColumnSpecs streams this list.
    */
   private List<DetailsColumn<S, ?>> columns;
   private QueryColumn<S> defaultSortColumn;
   /**
    * The visible rows are those passing both baseFilter and searchFilter; both start as
    * always-true, so every row shows.
    */
   private Predicate<S> baseFilter;
   private Predicate<S> searchFilter;
   private Node placeholderNode;
   /**
    * Remembered so that updatePlaceholder leaves a spinner in place instead of swapping in the
    * no-results message.
    */
   private PlaceholderKind placeholderKind;
   private PlaceholderListener placeholderListener;

   public DetailsTable(ContextMenuItemsFactory<S> menuItemsFactory, String name) {
      this(menuItemsFactory, name, ElementIds::detailTable);
   }

   public DetailsTable(ContextMenuItemsFactory<S> menuItemsFactory, String name, UnaryOperator<String> localizer) {
      this.items = FXCollections.observableArrayList();
      this.filteredItems = new FilteredList(this.items);
      this.sortedItems = new SortedList(this.filteredItems);
      this.baseFilter = Predicates.alwaysTrue();
      this.searchFilter = Predicates.alwaysTrue();
      this.placeholderNode = null;
      this.placeholderKind = PlaceholderKind.MESSAGE;
      this.placeholderListener = PlaceholderListener.NONE;
      this.name = name;
      this.localizer = localizer;
      TableView<S> view = new TableView(this.sortedItems);
      view.setFixedCellSize(24.0);
      // Binding to the view's comparator makes header-click sorting reorder only the SortedList,
      // leaving items in insertion order.
      this.sortedItems.comparatorProperty().bind(view.comparatorProperty());
      // The id is the localized name passed through the localizer, which is
      // ElementIds::detailTable for the two-argument constructor.
      view.setId(this.localizer.apply(this.getLocalizedName()));
      view.getStyleClass().add("striped-table");
      this.table = view;
      this.columnsMenu = new TableViewSelectionModel(this.table);
      this.dataManager = new ContextMenuBuilder(this.columnsMenu, this::getDevName, new ListTableViewCopyHandler(this.table), menuItemsFactory);
      this.tableState = LinkCell.create(this.table);
      this.sessionState = new CallbackList();
      // Runs on every change to the visible rows, so the context menu is present only while at
      // least one row is shown.
      this.sortedItems.addListener((ListChangeListener)(c) -> {
         if (c.getList().isEmpty()) {
            this.dataManager.uninstall();
         } else {
            this.dataManager.install();
         }

      });
      // placeholderNode is still null here, so the view starts with no custom placeholder.
      this.updatePlaceholder();
   }

   public final TableView<S> getTableView() {
      return this.table;
   }

   public final LinkCell<S> getTableState() {
      return this.tableState;
   }

   public ChartItemSource createInfoPanel() {
      return new TableFilterModel(this.table);
   }

   public final ObservableList<S> getItems() {
      return this.items;
   }

   public final ObservableList<S> getFilteredItems() {
      return this.filteredItems;
   }

   public final Predicate<S> getSearchFilter() {
      return this.searchFilter;
   }

   public final TableViewSelectionModel<S> getRowFactory() {
      return this.columnsMenu;
   }

   public final List<DetailsColumn<S, ?>> getColumns() {
      return this.columns;
   }

   @Override
   public String getLocalizedName() {
      return Messages.translate(this.name);
   }

   @Override
   public String getDevName() {
      return Messages.translateRaw(this.name);
   }

   public final void showMessage(String text, TextAlignment align) {
      this.setPlaceholder(text, align, PlaceholderKind.MESSAGE);
      this.updatePlaceholder();
   }

   /**
    * Until showMessage switches the kind back, updatePlaceholder will not replace the spinner with
    * the no-results message.
    */
   public final void showSpinner(String text) {
      this.showPlaceholder(text, PlaceholderKind.SPINNER);
      this.updatePlaceholder();
   }

   /**
    * Notified from setPlaceholder on every placeholder change, including the automatic no-results
    * message.
    */
   public final void setPlaceholderListener(PlaceholderListener placeholderListener) {
      this.placeholderListener = placeholderListener;
   }

   /**
    * Replaces any existing table columns. The list must not be empty, because orElse evaluates
    * columns.get(0) even when a numeric column is found. For example, [URL, Status numeric, Size
    * numeric] makes Status the default sort column.
    */
   public final void setColumns(List<DetailsColumn<S, ?>> columns) {
      this.table.getColumns().clear();
      this.columns = columns;
      // the first numeric column, otherwise the first column
      this.defaultSortColumn = (QueryColumn)columns.stream().filter(DetailsColumn.class::isInstance).filter(DetailsColumn::isNumeric).findFirst().orElse(columns.get(0));

      for (DetailsColumn<S, ?> spec : columns) {
         TableColumn<S, ?> column = spec.createTableColumn(this.columnsMenu);
         column.setId(this.localizer.apply(spec.getStyleId()));
         // The consumer receives each new width whenever the column is resized.
         spec.getWidthListener().ifPresent((consumer) -> {
            column.widthProperty().addListener((value, oldWidth, newWidth) -> {
               consumer.accept(newWidth);
            });
         });
         this.table.getColumns().add(column);
         // Sorted columns join the sort order in list order, so the first initially sorted column
         // becomes the primary sort key.
         if (spec.isInitiallySorted()) {
            column.setSortType(spec.getSortType());
            this.table.getSortOrder().add(column);
         }
      }

   }

   /**
    * Replaces only the base half of the filter; the current search filter stays in effect.
    */
   public void setFilterState(Filter<S> filter) {
      this.baseFilter = filter.getPredicate();
      this.updateFilter();
   }

   @Override
   public final List<QueryColumn<S>> getColumnSpecs() {
      // The identity map only widens the element type to QueryColumn.
      return (List)this.columns.stream().map((spec) -> {
         return spec;
      }).toList();
   }

   @Override
   public final Optional<QueryColumn<S>> getDefaultSortColumn() {
      return Optional.ofNullable(this.defaultSortColumn);
   }

   @Override
   public final void applySearchQuery(String queryText, List<QueryColumn<S>> columns, QueryColumn<S> defaultColumn) {
      this.searchFilter = Predicates.alwaysTrue();
      Query query = QueryParser.parse(queryText, columns, defaultColumn);
      if (!(query instanceof EmptyQuery)) {
         LOG.info(() -> {
            return String.format("Apply search query \"%s\" (%s) on %s rows in details table %s", queryText, query, NumberFormat.USER.format(this.filteredItems.size()), this.getDevName());
         });
      }

      if (query.isSimple()) {
         this.searchFilter = query.toPredicate();
      } else if (!(query instanceof EmptyQuery)) {
         LOG.error(() -> {
            return String.format("Invalid query '%s'", queryText);
         });
      }

      this.updateFilter();
   }

   /**
    * Runs every callback registered in the CallbackList returned by getDataManager.
    */
   public final void refresh() {
      this.sessionState.runAll();
   }

   @Override
   public final CallbackList getDataManager() {
      return this.sessionState;
   }

   private void updateFilter() {
      // The SortedList and the view update from the FilteredList, and the placeholder is
      // re-checked because the visible count may now be zero.
      this.filteredItems.setPredicate(this.baseFilter.and(this.searchFilter));
      this.updatePlaceholder();
   }

   private void showPlaceholder(String text, PlaceholderKind kind) {
      this.setPlaceholder(text, TextAlignment.CENTER, kind);
   }

   /**
    * Builds either a spinner with the text or a text box styled placeholder_text with the given
    * alignment; the view only sees the new node when updatePlaceholder runs.
    */
   private void setPlaceholder(String text, TextAlignment align, PlaceholderKind kind) {
      Node node = switch (kind) {
         case SPINNER -> Placeholders.createSpinner(text);
         case MESSAGE -> Placeholders.createTextBox(text, align, "placeholder_text");
      };
      this.placeholderNode = node;
      this.placeholderKind = kind;
      this.placeholderListener.notify(text, align, kind);
   }

   /**
    * When no spinner is showing and some rows are filtered out, the no-results message is chosen.
    * With 10 items and 0 matches the message appears; with 10 items and 3 matches it is set but
    * hidden behind the rows. With 0 items both sizes are 0, so the current message is kept.
    */
   private void updatePlaceholder() {
      if (this.placeholderKind != PlaceholderKind.SPINNER && this.items.size() != this.filteredItems.size()) {
         this.showPlaceholder(Messages.translate("details.placeholder.noresults"), PlaceholderKind.MESSAGE);
      }

      this.table.setPlaceholder(this.placeholderNode);
   }
}
