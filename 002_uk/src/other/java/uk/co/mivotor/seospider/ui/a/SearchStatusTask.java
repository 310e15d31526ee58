/*
 * Computes the status badge for one text value of an AdvancedSearchField. It parses the text with
 * the field's columns and selected column, then picks a glyph, style class and localized tooltip
 * and installs them as the field's left node. setBadge also writes the field's advanced flag,
 * which decides whether Enter in the field runs the search callback. The overridden id1986286646
 * hands updateStatus to the inherited overload and calls the worker's id142006137, which
 * updateStatus calls again when done.
 */
package uk.co.mivotor.seospider.ui.a;

import java.util.List;
import java.util.Optional;

import javafx.scene.layout.StackPane;

import org.antlr.v4.runtime.BaseErrorListener;
import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.L.a.id1702790497;
import uk.co.mivotor.utils.V.a.id1500234459;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.utils.id1042291041;

final class SearchStatusTask extends uk.co.mivotor.utils.utils.id185793919 {
  private final String searchText;
  private final id1042291041 worker;
  /**
   * Raw AdvancedSearchField type, so its suppliers lose their generic types and the parse call
   * below needs raw casts.
   */
  private AdvancedSearchField searchField;

  SearchStatusTask(AdvancedSearchField searchField, id1042291041 worker, String searchText) {
    super();
    this.searchField = searchField;
    this.worker = worker;
    this.searchText = searchText;
  }

  @Override
  public final void id1986286646() {
    id1986286646(this::updateStatus);
    this.worker.id142006137();
  }

  /**
   * Sets the badge in the search field with a glyph and a string of info.
   */
  private void updateStatus() {
    // Empty text still passes true to setBadge, so Enter stays able to run the callback.
    if (searchText.isEmpty()) {
      // No search, no status - just a blank circle.
      setBadge(true, FontAwesome.Glyph.CIRCLE_ALT, null, uk.co.mivotor.seospider.w.id1986286646.id1986286646("tableview.search.advanced.status.no_search"));
    } else {
      // Attempt to parse the string
      uk.co.mivotor.seospider.L.id185793919<?> query = uk.co.mivotor.seospider.L.id406866189.id1986286646(
          searchText,
          id1500234459.id142006137((List) searchField.columnsSupplier.get()),
          (id1702790497) ((Optional) searchField.selectedColumnSupplier.get()).orElse(null),
          new BaseErrorListener());
      // Read by the check below, then overwritten by whichever setBadge or showError call runs.
      searchField.advanced = query.id142006137();
      // This result type carries its own message, which is inserted into the localized error text.
      if (query instanceof uk.co.mivotor.seospider.L.id142006137) {
        showError(((uk.co.mivotor.seospider.L.id142006137) query).id185793919());
      } else {
        if (query instanceof uk.co.mivotor.seospider.L.a.id1986286646) {
          if (searchField.advanced) {
            // This is an advanced search query
            setBadge(true, FontAwesome.Glyph.CHECK_CIRCLE, "advanced-search", uk.co.mivotor.seospider.w.id1986286646.id1986286646("tableview.search.advanced.status.advanced_search"));
          } else {
            // Not an advanced query, so it is reported as an invalid regular expression
            showError(uk.co.mivotor.seospider.w.id1986286646.id1986286646("tableview.search.advanced.status.search_error.invalid_regex"));
          }
        } else {
          // Any other result is a simple query against the selected column; with a column named
          // Title selected, the tooltip is formatted with Title, and "[Unknown]" is used if the
          // name function returns null.
          if (((Optional) searchField.selectedColumnSupplier.get()).isPresent()) {
            // This is a simple search query
            String columnName = (String) ((Optional) searchField.selectedColumnSupplier.get()).map(searchField.columnNameFunction).orElse("[Unknown]");
            setBadge(true, FontAwesome.Glyph.DOT_CIRCLE_ALT, "simple-search", uk.co.mivotor.seospider.w.id1986286646.id1986286646("tableview.search.advanced.status.simple_search", columnName));
          } else {
            // There is no column selected
            showError(uk.co.mivotor.seospider.w.id1986286646.id1986286646("tableview.search.advanced.status.search_error.no_columns"));
          }
        }
      }
    }
    // Reached after the badge is set on every path through this method.
    worker.id142006137();
  }

  /**
   * Error badges pass false, so Enter in the field will not run the search callback.
   */
  private void showError(String message) {
    setBadge(false, FontAwesome.Glyph.TIMES_CIRCLE_ALT, "error", uk.co.mivotor.seospider.w.id1986286646.id1986286646("tableview.search.advanced.status.search_error", message));
  }

  /**
   * A fresh badge node replaces the field's left node each time; styleClass is null for empty
   * text, and then only the base class is added.
   */
  private void setBadge(boolean advanced, Enum<?> icon, String styleClass, String text) {
    searchField.advanced = advanced;
    Glyph glyph = uk.co.mivotor.utils.V.e.id.id1986286646(icon, uk.co.mivotor.utils.V.e.id234677204.SMALL);
    searchField.id1986286646().setTooltip(id762949364.id1986286646(text, 400.0));
    StackPane badge = new StackPane(glyph);
    badge.getStyleClass().add("advanced-search-badge");
    if (styleClass != null) {
      badge.getStyleClass().add(styleClass);
    }
    searchField.id1986286646().setLeft(badge);
  }
}
