/*
 * Describes one details-table column: a getter pulls a value of type T from each row item of type
 * S, and a formatter turns non-null values into text, with the same pair used for both display and
 * search. createTableColumn turns this description into a JavaFX TableColumn. Its cells receive
 * the extracted value and are wired through CellFactoryBuilder with a selection binder, a text
 * updater using formatValue and an optional cell behavior. As a QueryColumn, matches tests a
 * StringPredicate against the formatted text plus the raw value when it is a Number. Instances are
 * immutable and are created through DetailsColumnBuilder.
 */
package uk.co.mivotor.seospider.ui.table2;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.SortType;

import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.query.match.MatchOperator;
import uk.co.mivotor.seospider.query.match.StringPredicate;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.ui.cells.CellFactoryBuilder;
import uk.co.mivotor.utils.bg.selection.SelectionEventBinder;
import uk.co.mivotor.utils.bg.selection.TableViewSelectionModel;
import uk.co.mivotor.utils.bg.selection.TextCellUpdater;

public final class DetailsColumn<S, T> implements QueryColumn<S> {
   private final String title;
   private final int width;
   private final Function<S, T> valueGetter;
   private final Function<T, String> valueFormatter;
   private final boolean numeric;
   private final boolean wrapText;
   private final boolean initiallySorted;
   private final SortType sortType;
   private final Consumer<Number> widthListener;
   private final CellBehavior<S, T> cellEditor;
   private final Supplier<MatchOperator> extraCellFactories;

   /**
    * Copies every builder field. Reassigning a builder field afterwards does not change this
    * column; the casts only restore the builder's own generic types.
    */
   DetailsColumn(DetailsColumnBuilder<S, T> builder) {
      this.title = builder.title;
      this.width = builder.width;
      this.valueGetter = (Function)builder.valueGetter;
      this.valueFormatter = (Function)builder.formatter;
      this.numeric = builder.numeric;
      this.wrapText = builder.wrapText;
      this.initiallySorted = builder.initiallySorted;
      this.sortType = builder.sortType;
      this.widthListener = (Consumer)builder.widthListener;
      this.cellEditor = (CellBehavior)builder.cellEditor;
      this.extraCellFactories = (Supplier)builder.extraCellFactories;
   }

   public static <S, T> DetailsColumnBuilder<S, T> newColumn(String title, int width, Function<S, T> valueGetter) {
      return new DetailsColumnBuilder<S, T>(title, width, valueGetter);
   }

   /**
    * getName and getDisplayName both return the title, so the two never differ.
    */
   @Override
   public final String getDisplayName() {
      return this.title;
   }

   public final boolean isNumeric() {
      return this.numeric;
   }

   public final boolean isWrapText() {
      return this.wrapText;
   }

   @Override
   public final String getName() {
      return this.title;
   }

   @Override
   public final boolean matches(S item, StringPredicate predicate) {
      T value = this.extractValue(item);
      Number number = value instanceof Number ? (Number)value : null;
      return predicate.matches(this.formatValue(value), number);
   }

   @Override
   public final MatchOperator getFallback() {
      // Without a supplier the interface's default fallback applies; with one, the supplier is
      // called again on every call.
      return this.extraCellFactories != null ? this.extraCellFactories.get() : QueryColumn.super.getFallback();
   }

   /**
    * A title "Status" yields "column_Status"; DetailsTable passes this through its localizer to
    * build the column's node id.
    */
   public final String getStyleId() {
      return "column_" + this.title;
   }

   private T extractValue(S item) {
      return this.valueGetter.apply(item);
   }

   /**
    * Null values become an empty string without calling the formatter, so a formatter never
    * receives null.
    */
   public final String formatValue(T value) {
      String result = "";
      if (value != null) {
         result = this.valueFormatter.apply(value);
      }

      return result;
   }

   /**
    * Empty when no width listener was set; DetailsTable then adds no listener to the column width.
    */
   public final Optional<Consumer<Number>> getWidthListener() {
      return Optional.ofNullable(this.widthListener);
   }

   public final boolean isInitiallySorted() {
      return this.initiallySorted;
   }

   public final SortType getSortType() {
      return this.sortType;
   }

   /**
    * Each call builds a new TableColumn; the cell value is extracted from the row item every time
    * the column asks for it and wrapped in a read-only property.
    */
   public final TableColumn<S, T> createTableColumn(TableViewSelectionModel<S> selectionModel) {
      TableColumn<S, T> column = new TableColumn(this.title);
      column.setPrefWidth((double)this.width);
      column.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper(this.extractValue(cellData.getValue())));
      // The supplier builds a fresh list with new binder objects on every call; the cell editor,
      // when set, is the last entry and is the same instance each time.
      Supplier<List<Object>> binders = () -> {
         List<Object> result = new ArrayList<>();
         result.add(new SelectionEventBinder());
         result.add(new TextCellUpdater<S, T>(this::formatValue));
         Optional.ofNullable(this.cellEditor).ifPresent(result::add);
         return result;
      };
      column.setCellFactory((new CellFactoryBuilder(binders, selectionModel)).build());
      return column;
   }
}
