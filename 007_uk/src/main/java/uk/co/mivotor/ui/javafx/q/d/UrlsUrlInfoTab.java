/*
 * The URLs view's info tab. It supplies a fixed tab id, URLs-tab serializable properties and three
 * placeholder message keys, and sets the table's node id once construction has finished.
 */
package uk.co.mivotor.ui.javafx.q.d;

import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class UrlsUrlInfoTab extends FlaggedUrlDetailsTab {
    public UrlsUrlInfoTab(final MainWindow model, final ProjectContext actions) {
        super("UrlsUrlInfoTab",
                new uk.co.mivotor.ui.javafx.q.UrlsTabSerializableProperties(),
                model,
                actions,
                "table.placeholder.url.none_selected",
                "table.placeholder.url.multiple_selected",
                "table.placeholder.url.too_many_selected");
        // The table exists only after super returns, so the id is set here.
        table.setId("urls_tab_url_details_table_view");
    }
}
