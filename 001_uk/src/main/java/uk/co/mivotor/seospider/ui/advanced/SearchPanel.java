/*
 * Provides an advanced search field backed by three functions: one for the column menu entries,
 * one for the currently selected column, and one that labels a column. It plugs into
 * AdvancedSearchField by building a FilterListPane from the current field text and those
 * suppliers. It also builds a SearchStatusItem for each query, which updates the field's status
 * badge.
 */
package uk.co.mivotor.seospider.ui.advanced;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.utils.bg.controls.MenuEntry;
import uk.co.mivotor.utils.bg.search.AdvancedSearchField;
import uk.co.mivotor.utils.utils.CancellableExecutor;

public final class SearchPanel<T, U extends QueryColumn<T>> extends AdvancedSearchField {
  /**
   * These three fields are package-visible because SearchStatusItem reads them directly while
   * parsing and labelling.
   */
  final Supplier<List<MenuEntry<U>>> itemsSupplier;
  final Supplier<Optional<U>> selectedSupplier;
  final Function<U, String> labeler;

  public SearchPanel(Supplier<List<MenuEntry<U>>> itemsSupplier, Supplier<Optional<U>> selectedSupplier,
      Function<U, String> labeler) {
    this.itemsSupplier = itemsSupplier;
    this.selectedSupplier = selectedSupplier;
    this.labeler = labeler;
  }

  @Override
  protected final FilterListPane createSearchHost() {
    return new FilterListPane<>(getField().getText(), itemsSupplier, selectedSupplier);
  }

  @Override
  protected final SearchStatusItem createFilterControl(CancellableExecutor model, String query) {
    return new SearchStatusItem(this, model, query);
  }
}
