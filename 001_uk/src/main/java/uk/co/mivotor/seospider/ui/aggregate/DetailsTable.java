package uk.co.mivotor.seospider.ui.aggregate;

import uk.co.mivotor.seospider.ui.table2.DetailsColumn;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.text.TextAlignment;

import seo.spider.ui.ChartItemSource;
import seo.spider.ui.LinkContextMenuFactory;

import uk.co.mivotor.seospider.ui.table2.PlaceholderKind;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;

/**
 * Top-level table whose view can be switched to any of its attached aggregate tables.
 *
 * <p>Top-level {@link AggregateSource}.
 */
public final class DetailsTable<T> extends uk.co.mivotor.seospider.ui.table2.DetailsTable<T>
    implements AggregateSource {

  // aggregate tables attached to this table's drop-down
  private final List<AggregateTab<T, ?>> aggregates = new ArrayList<>();

  private final SimpleObjectProperty<AggregateSource> selectedProperty;

  private final String label;

  private final String title;

  private final ContextMenuItemsFactory<T> contextMenuFactory;

  /**
   * Creates a new DetailsTable.
   *
   * @param contextMenuFactory factory for the table's context menu items
   * @param title title of the table
   * @param label user-facing name shown in the drop-down
   * @param columns columns of the top-level table
   */
  @SuppressWarnings("unchecked")
  public DetailsTable(
      LinkContextMenuFactory contextMenuFactory, String title, String label, List<DetailsColumn<T, ?>> columns) {
    super((ContextMenuItemsFactory<T>) contextMenuFactory, title);
    this.contextMenuFactory = (ContextMenuItemsFactory<T>) contextMenuFactory;
    this.title = title;
    // Starts with the table itself selected.
    this.selectedProperty = new SimpleObjectProperty<>(this);
    this.label = label;
    this.setPlaceholderListener(this::setPlaceholder);
    this.setColumns(columns);
  }

  @Override
  public final ChartItemSource getChartSource() {
    AggregateSource aggregateSource = getSelected();
    // Charts follow whatever the drop-down shows.
    return aggregateSource == this
        ? super.createInfoPanel() // if this is showing, we ourself are the source
        : aggregateSource.getChartSource();
  }

  @Override
  public final String getName() {
    return label;
  }

  /**
   * Returns an empty string for the top-level table, or an underscore plus the lower-case entry
   * name. For example, an entry named "Anchors" gives "_anchors".
   */
  public final String getSelectedSuffix() {
    AggregateSource aggregateSource = getSelected();
    return aggregateSource == this
        ? ""
        : "_" + aggregateSource.getName().toLowerCase(Locale.getDefault());
  }

  /**
   * Must be called before the pane is built, because the pane reads the aggregates only once, when
   * it is constructed.
   */
  public final void addAggregate(AggregateTab<T, ?> aggregateTab) {
    aggregates.add(aggregateTab);
  }

  /** Gets all aggregate tables attached to this table's drop-down. */
  public final List<AggregateTab<T, ?>> getAggregates() {
    // Returns the live list, not a copy.
    return aggregates;
  }

  public final AggregateSource getSelected() {
    return this.selectedProperty.get();
  }

  public final SimpleObjectProperty<AggregateSource> getSelectedProperty() {
    return this.selectedProperty;
  }

  public final String getTitle() {
    return title;
  }

  public final ContextMenuItemsFactory<T> getContextMenuFactory() {
    return this.contextMenuFactory;
  }

  /**
   * Listener method called when table detects it has no content.
   *
   * @param message message to display
   * @param alignment text alignment of the message
   * @param kind whether to display a spinner or a message
   */
  private void setPlaceholder(String message, TextAlignment alignment, PlaceholderKind kind) {
    // This table's placeholder state is mirrored onto every aggregate table, showing either a
    // spinner or a message.
    this.aggregates.forEach(
        it -> {
          TableView<?> table = it.getTableView();
          Node placeholder =
              switch (kind) {
                case SPINNER -> Placeholders.createSpinner(message);
                case MESSAGE -> Placeholders.createTextBox(message, alignment, "placeholder_text");
              };
          table.setPlaceholder(placeholder);
        });
  }
}
