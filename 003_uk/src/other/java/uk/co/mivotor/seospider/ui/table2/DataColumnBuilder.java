package uk.co.mivotor.seospider.ui.table2;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.scene.control.TableColumn.SortType;

import uk.co.mivotor.seospider.filter.operator.StringOperator;
import uk.co.mivotor.utils.V.table.CellEventHandler;

/**
 * Only name, width and extractor are required. The defaults are no wrap, not numeric, ascending
 * sort, a toString formatter, and no listener, renderer or supplier.
 */
public final class DataColumnBuilder<S, T> {

  final String name;

  final int prefWidth;

  final Function<S, T> valueExtractor;

  boolean wrapText = false;

  boolean numeric = false;

  SortType sortType = SortType.ASCENDING;

  Consumer<Number> widthListener = null;

  /**
   * The default formatter is toString. DataColumn.formatValue never passes it null.
   */
  Function<T, String> formatter = Object::toString;

  CellEventHandler<S, T> renderer;

  Supplier<StringOperator> rendererSupplier = null;

  /**
   * Package-private; callers obtain a builder through DataColumn.builder.
   */
  DataColumnBuilder(String name, int prefWidth, Function<S, T> valueExtractor) {
    super();
    this.name = name;
    this.prefWidth = prefWidth;
    this.valueExtractor = valueExtractor;
  }

  /**
   * Every call creates a new column from the current field values.
   */
  public final DataColumn<S, T> build() {
    return new DataColumn<>(this);
  }

  /**
   * Wrap the text in the cells.
   *
   * @return The builder.
   */
  public final DataColumnBuilder<S, T> wrapText() {
    this.wrapText = true;
    return this;
  }

  /**
   * Set as a numeric column
   *
   * @return Builder.
   */
  public final DataColumnBuilder<S, T> numeric() {
    this.numeric = true;
    return this;
  }

  /**
   * Set the sort type.
   *
   * @param sortType The sort direction.
   * @return The builder.
   */
  public final DataColumnBuilder<S, T> sortType(SortType sortType) {
    // This only takes effect on numeric columns, because only those are added to the table's sort
    // order.
    this.sortType = sortType;
    return this;
  }

  /**
   * Listen for the width changing.
   *
   * @param widthListener The listener.
   * @return The builder.
   */
  public final DataColumnBuilder<S, T> widthListener(Consumer<Number> widthListener) {
    this.widthListener = widthListener;
    return this;
  }

  /**
   * How the text is displayed.
   *
   * @param formatter The formatter.
   * @return The builder.
   */
  public final DataColumnBuilder<S, T> formatter(Function<T, String> formatter) {
    this.formatter = formatter;
    return this;
  }

  /**
   * The cell render handler.
   *
   * @param renderer The handler.
   * @return The builder.
   */
  public final DataColumnBuilder<S, T> renderer(CellEventHandler<S, T> renderer) {
    this.renderer = renderer;
    return this;
  }

  public final DataColumnBuilder<S, T> rendererSupplier(Supplier<StringOperator> rendererSupplier) {
    this.rendererSupplier = rendererSupplier;
    return this;
  }
}
