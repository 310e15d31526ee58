/*
 * Parses one query string and shows its status on the owning panel, scheduling the refresh on the
 * FX thread and cancelling the given executor. The badge chosen depends on the query: empty, a
 * parse error, an OR query, a simple search on the selected column, or an error when no column is
 * selected. Every badge sets the panel's enabled state, a small icon with CSS classes on the
 * field's left side, and a tooltip.
 */
package uk.co.mivotor.seospider.ui.advanced;

import java.util.List;
import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

import org.antlr.v4.runtime.BaseErrorListener;
import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.query.ErrorQuery;
import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.seospider.query.QueryParser;
import uk.co.mivotor.seospider.query.expression.OrQuery;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.MenuEntry;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.icons.IconSize;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;
import uk.co.mivotor.utils.utils.CancellableExecutor;

public final class SearchStatusItem extends AbstractCancellableTask {
  private final String query;
  private final CancellableExecutor model;
  private SearchPanel owner;

  SearchStatusItem(SearchPanel owner, CancellableExecutor model, String query) {
    this.owner = owner;
    this.model = model;
    this.query = query;
  }

  @Override
  public final void perform() {
    runOnFxThread(this::refreshStatus);
    model.cancel();
  }

  private void refreshStatus() {
    if (query.isEmpty()) {
      showBadge(true, FontAwesome.Glyph.CIRCLE_ALT, null, UiStrings.translate("advanced_search.status.no_search"));
    } else {
      // The suppliers are read fresh on each refresh, and a missing selected column is passed as
      // null. BaseErrorListener's methods do nothing, so the branches below rely on the type of
      // the returned Query.
      Query q = QueryParser.parse(query, MenuEntry.valuesOf((List) owner.itemsSupplier.get()),
          (QueryColumn) ((Optional) owner.selectedSupplier.get()).orElse(null), new BaseErrorListener());
      boolean simple = q.isSimple();
      // Set from isSimple here, but every badge branch below sets the Enter flag again, so the final
      // value comes from that branch.
      owner.setEnabled(simple);
      // The order matters here. Errors win first, and an OR query counts as valid even with no
      // selected column. Any other query needs a selected column.
      if (q instanceof ErrorQuery) {
        showError(((ErrorQuery) q).getLocalizedStatus());
      } else if (q instanceof OrQuery) {
        showBadge(true, FontAwesome.Glyph.CHECK_CIRCLE, "advanced-search",
            UiStrings.translate("advanced_search.status.advanced_search"));
      } else if (((Optional) owner.selectedSupplier.get()).isPresent()) {
        // Optional.map gives empty when the labeler returns null, so "[Unknown]" appears only in
        // that case.
        String columnName = (String) ((Optional) owner.selectedSupplier.get()).map(owner.labeler).orElse("[Unknown]");
        showBadge(true, FontAwesome.Glyph.DOT_CIRCLE_ALT, "simple-search",
            UiStrings.translate("advanced_search.status.simple_search", columnName));
      } else {
        showError(UiStrings.translate("advanced_search.status.search_error.no_columns"));
      }
    }
    // cancel is also called from perform, so it runs twice per task.
    model.cancel();
  }

  private void showError(String message) {
    showBadge(false, FontAwesome.Glyph.TIMES_CIRCLE_ALT, "error",
        UiStrings.translate("advanced_search.status.search_error", message));
  }

  /**
   * The valid flag drives the panel's enabled state, so every error badge disables it. The
   * empty-query badge is the only one passed a null CSS class, so it carries just the base badge
   * class.
   */
  private void showBadge(boolean valid, Enum<?> icon, String cssClass, String tooltip) {
    owner.setEnabled(valid);
    Glyph glyph = IconFactory.createIconOfSize(icon, IconSize.SMALL);
    owner.getField().setTooltip(ControlFactory.tooltip(tooltip));
    StackPane pane = new StackPane(new Node[] { glyph });
    pane.getStyleClass().add("advanced-search-badge");
    if (cssClass != null) {
      pane.getStyleClass().add(cssClass);
    }
    owner.getField().setLeft(pane);
  }
}
