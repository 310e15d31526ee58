/*
 * Details tab for the selected referer. It uses the referers property set and translated
 * placeholders for none, several, or too many selected rows.
 */
package uk.co.mivotor.ui.javafx.m;

import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.u.ProjectContext;
import uk.co.mivotor.ui.javafx.q.d.UrlDetailsTabBase;

public final class RefererInfoTable extends UrlDetailsTabBase {

  public RefererInfoTable(final MainWindow viewContext, final ProjectContext tableViewState) {
    super("RefererInfo", new SerializablePropertyProvider(),
      viewContext, tableViewState,
      "table.placeholder.referer.none_selected",
      "table.placeholder.referer.multiple_selected",
      "table.placeholder.referer.too_many_selected");
  }
}
