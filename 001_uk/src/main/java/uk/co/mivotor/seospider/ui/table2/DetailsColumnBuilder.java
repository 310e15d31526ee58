/*
 * Collects the settings for a DetailsColumn. Title, width and value getter are fixed at
 * construction; the other settings are optional and set through chained calls that each return
 * this builder. build hands the builder to DetailsColumn, which copies the fields, so one builder
 * can produce several columns and later changes affect only later builds.
 */
package uk.co.mivotor.seospider.ui.table2;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.scene.control.TableColumn.SortType;

import uk.co.mivotor.seospider.query.match.MatchOperator;
import uk.co.mivotor.utils.ui.cells.CellBehavior;

public final class DetailsColumnBuilder<S, T> {
   final String title;
   final int width;
   final Function<S, T> valueGetter;
   boolean numeric = false;
   boolean wrapText = false;
   boolean initiallySorted = false;
   SortType sortType;
   Consumer<Number> widthListener;
   Function<T, String> formatter;
   CellBehavior<S, T> cellEditor;
   Supplier<MatchOperator> extraCellFactories;

   /**
    * Defaults: ascending sort, toString formatting, all flags false, and no width listener, cell
    * editor or fallback supplier.
    */
   DetailsColumnBuilder(String title, int width, Function<S, T> valueGetter) {
      this.sortType = SortType.ASCENDING;
      this.widthListener = null;
      this.formatter = Object::toString;
      this.cellEditor = null;
      this.extraCellFactories = null;
      this.title = title;
      this.width = width;
      this.valueGetter = valueGetter;
   }

   /**
    * Each call creates a separate column from the current settings.
    */
   public final DetailsColumn<S, T> build() {
      return new DetailsColumn(this);
   }

   public final DetailsColumnBuilder<S, T> wrapText() {
      this.wrapText = true;
      return this;
   }

   public final DetailsColumnBuilder<S, T> numeric() {
      this.numeric = true;
      return this;
   }

   public final DetailsColumnBuilder<S, T> initiallySorted() {
      this.initiallySorted = true;
      return this;
   }

   /**
    * DetailsTable applies the sort type only to columns that are also marked initiallySorted.
    */
   public final DetailsColumnBuilder<S, T> sortType(SortType sortType) {
      this.sortType = sortType;
      return this;
   }

   public final DetailsColumnBuilder<S, T> widthListener(Consumer<Number> widthListener) {
      this.widthListener = widthListener;
      return this;
   }

   /**
    * Called only for non-null values, since DetailsColumn.formatValue maps null to an empty string
    * itself.
    */
   public final DetailsColumnBuilder<S, T> formatter(Function<T, String> formatter) {
      this.formatter = formatter;
      return this;
   }

   /**
    * Added to each cell's behavior list after the selection binder and text updater.
    */
   public final DetailsColumnBuilder<S, T> cellEditor(CellBehavior<S, T> cellEditor) {
      this.cellEditor = cellEditor;
      return this;
   }

   public final DetailsColumnBuilder<S, T> extraCellFactories(Supplier<MatchOperator> extraCellFactories) {
      this.extraCellFactories = extraCellFactories;
      return this;
   }
}
