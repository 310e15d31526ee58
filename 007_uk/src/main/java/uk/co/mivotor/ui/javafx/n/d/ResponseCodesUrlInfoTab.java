/*
 * Specialises the flagged-URL details tab for response codes: it passes a fixed tab id, fresh
 * response-code config properties, the window and selection context, and translation keys for the
 * no-URL, multiple-URL and too-many-URL placeholders.
 */
package uk.co.mivotor.ui.javafx.n.d;

import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.n.ResponseCodesConfigProperties;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class ResponseCodesUrlInfoTab extends uk.co.mivotor.ui.javafx.q.d.FlaggedUrlDetailsTab {

  public ResponseCodesUrlInfoTab(
      MainWindow pageContext, ProjectContext selection) {
    super("ResponseCodesUrlInfoTab", new ResponseCodesConfigProperties(), pageContext, selection,
          "table.placeholder.url.none_selected",
          "table.placeholder.url.multiple_selected",
          "table.placeholder.url.too_many_selected");
  }
}
