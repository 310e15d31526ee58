package uk.co.mivotor.ui.javafx.m;

import uk.co.mivotor.ui.javafx.ViewContext;
import uk.co.mivotor.ui.javafx.u.ResultSelection;
import uk.co.mivotor.ui.javafx.q.d.TablePanel;

/**
 * Detail table for the selected referer. Different placeholder keys cover no selection, several
 * selected, and too many selected.
 */
public final class RefererInfoTable extends TablePanel {

  public RefererInfoTable(final ViewContext viewContext, final ResultSelection tableViewState) {
    super("RefererInfo", new SerializablePropertyProvider(),
      viewContext, tableViewState,
      "table.placeholder.referer.none_selected",
      "table.placeholder.referer.multiple_selected",
      "table.placeholder.referer.too_many_selected");
  }
}
