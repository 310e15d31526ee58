/*
 * Sets up the shared UrlDetailsTabBase for the user-agent info pane, supplying its tab id, a
 * UserAgentsPropertyProvider, both providers and the message keys shown when none, several or too
 * many rows are selected.
 */
package uk.co.mivotor.ui.javafx.s;

import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class UserAgentsInfoTab extends uk.co.mivotor.ui.javafx.q.d.UrlDetailsTabBase {

    public UserAgentsInfoTab(final MainWindow columnMetaDataProvider,
                             final ProjectContext columnDataProvider) {
        super(
                "UserAgentsUserAgentInfoTab",
                new UserAgentsPropertyProvider(),
                columnMetaDataProvider,
                columnDataProvider,
                "table.placeholder.user_agent.none_selected",
                "table.placeholder.user_agent.multiple_selected",
                "table.placeholder.user_agent.too_many_selected"
        );
    }
}
