/*
 * Defines the URL details sub-tab of the bytes tab: the shared base view, driven by the bytes tab
 * properties, with placeholder keys for none, several or too many selected URLs.
 */
package uk.co.mivotor.ui.javafx.b;

import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class BytesUrlInfoTab extends uk.co.mivotor.ui.javafx.q.d.UrlDetailsTabBase {

    public BytesUrlInfoTab(MainWindow profileContainer, ProjectContext analysisSettingsConfigContainer) {
        super("BytesUrlInfoTab", new BytesTabProperties(), profileContainer, analysisSettingsConfigContainer,
                "table.placeholder.url.none_selected",
                "table.placeholder.url.multiple_selected",
                "table.placeholder.url.too_many_selected");

        // Gives the inherited table its own element id.
        table.setId("bytes_tab_url_details_table_view");
    }
}
