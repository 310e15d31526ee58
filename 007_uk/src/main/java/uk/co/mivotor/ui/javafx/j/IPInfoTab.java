/*
 * Builds the remote host details pane for the IP tab, handing UrlDetailsTabBase an
 * IPPropertyProvider and the placeholder keys for no, multiple and too many selected hosts.
 */
package uk.co.mivotor.ui.javafx.j;

import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class IPInfoTab extends uk.co.mivotor.ui.javafx.q.d.UrlDetailsTabBase
{
    public IPInfoTab(final MainWindow paramList, final ProjectContext paramByteArrayOutputStream)
    {
        super("IPInfo", new IPPropertyProvider(), paramList, paramByteArrayOutputStream,
                "table.placeholder.remote_host.none_selected",
                "table.placeholder.remote_host.multiple_selected",
                "table.placeholder.remote_host.too_many_selected");
    }
}
