package uk.co.mivotor.seospider.ui.table2;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.SortType;

import uk.co.mivotor.seospider.query.model.Column2;
import uk.co.mivotor.seospider.filter.operator.StringOperator;
import uk.co.mivotor.utils.fx.controls.filter.FilterableColumn;
import uk.co.mivotor.utils.V.table.CellEventDelegate;
import uk.co.mivotor.utils.V.table.CellEventHandler;
import uk.co.mivotor.utils.V.table.ListTableSelectionModel;
import uk.co.mivotor.utils.V.table.TableCellFactory;
import uk.co.mivotor.utils.V.table.TableTextCellUpdater;

/**
 * A column.
 *
 * @param <S> The source object.
 * @param <T> The property.
 */
public final class DataColumn<S, T> implements Column2<S>, FilterableColumn {

  /**
   * Title.
   */
  private final String title;

  /**
   * Preferred width.
   */
  private final int prefWidth;

  /**
   * Value extractor.
   */
  private final Function<S, T> valueExtractor;

  /**
   * Format values.
   */
  private final Function<T, String> formatter;

  /**
   * Wrap text.
   */
  private final boolean wrapText;

  /**
   * Is numeric?
   */
  private final boolean numeric;

  /**
   * The sort.
   */
  private final SortType sortType;

  /**
   * The rendered width listener.
   */
  private final Consumer<Number> widthListener;

  /**
   * Cell event handler.
   */
  private final CellEventHandler<S, T> renderer;

  /**
   * Control status of each cell.
   */
  private final Supplier<StringOperator> rendererSupplier;

  /**
   * Builds a new data column from a data column builder.
   *
   * @param builder The builder.
   */
  DataColumn(final DataColumnBuilder<S, T> builder) {
    // The builder fields are copied once here, so builder calls made after build() do not change
    // this column.
    this.title = builder.name;
    this.prefWidth = builder.prefWidth;
    this.valueExtractor = builder.valueExtractor;
    this.formatter = builder.formatter;
    this.wrapText = builder.wrapText;
    this.numeric = builder.numeric;
    this.sortType = builder.sortType;
    this.widthListener = builder.widthListener;
    this.renderer = builder.renderer;
    this.rendererSupplier = builder.rendererSupplier;
  }

  public static <S, T> DataColumnBuilder<S, T> builder(String name,
      int prefWidth, Function<S, T> valueExtractor) {
    return new DataColumnBuilder<>(name, prefWidth, valueExtractor);
  }

  @Override
  public final String getName() {
    return title;
  }

  /**
   * Name, description, header text and getName4 all return the same title.
   */
  @Override
  public final String getDescription() {
    return title;
  }

  @Override
  public final String getHeaderText() {
    return title;
  }

  @Override
  public final double getPrefWidth() {
    return prefWidth;
  }

  @Override
  public final boolean isSortable() {
    return true;
  }

  @Override
  public final boolean isEditable() {
    return false;
  }

  public final boolean isWrapText() {
    return wrapText;
  }

  /**
   * Matching tests the formatted text, not the raw value, so a null value is tested as "".
   */
  @Override
  public final boolean matches(S item, Predicate<String> testRegex) {
    T value = extractValue(item);
    String formatted = formatValue(value);
    return testRegex.test(formatted);
  }

  @Override
  public final StringOperator getStatus() {
    // Without a supplier the status falls back to the Column2 default.
    if (rendererSupplier != null) {
      return rendererSupplier.get();
    }
    return Column2.super.getStatus();
  }

  @Override
  public final String getName4() {
    return title;
  }

  /**
   * Generates the column key.
   *
   * @return The column key.
   */
  public final String getColumnKey() {
    // A title of "Address" gives "column_Address". Two columns with the same title therefore get
    // the same key and the same node id.
    return "column_" + title;
  }

  private T extractValue(S item) {
    return valueExtractor.apply(item);
  }

  /**
   * Format column value.
   *
   * @param value value
   * @return formatted string value
   */
  public final String formatValue(final T value) {
    // A null value never reaches the formatter and always shows as an empty string.
    String text = "";
    if (value != null) {
      text = formatter.apply(value);
    }
    return text;
  }

  /**
   * The optional width listener.
   *
   * @return The optional listener.
   */
  public final Optional<Consumer<Number>> getWidthListener() {
    // Empty when the builder set no width listener.
    return Optional.ofNullable(widthListener);
  }

  public final boolean isNumeric() {
    return numeric;
  }

  /**
   * The sort direction.
   *
   * @return The sort direction.
   */
  public final SortType getSortType() {
    return sortType;
  }

  /**
   * Creates the JavaFX column.
   *
   * @param selectionModel The selection model.
   * @return The column.
   */
  public final TableColumn<S, T> createColumn(final ListTableSelectionModel<S> selectionModel) {
    TableColumn<S, T> column = new TableColumn<>(title);
    column.setPrefWidth(prefWidth);
    // The cell value is re-extracted from the row item each time and wrapped read-only, which
    // matches isEditable returning false.
    column.setCellValueFactory(
        cellData -> new ReadOnlyObjectWrapper<>(this.extractValue(cellData.getValue())));

    // Handler order is delegate, then text updater, then the optional custom renderer, so the
    // renderer runs after the text has been set.
    List<CellEventHandler<S, T>> handlers = new ArrayList<>();

    handlers.add(new CellEventDelegate<>());

    handlers.add(new TableTextCellUpdater<>(this::formatValue));

    // A null renderer is skipped, so such columns get only the first two handlers.
    Optional.ofNullable(renderer).ifPresent(handlers::add);

    column.setCellFactory(new TableCellFactory<>(handlers, selectionModel).create());

    return column;
  }
}
