/*
 * Builds the URL details pane for the Events tab, handing UrlDetailsTabBase an
 * EventsPropertyProvider and the placeholder keys for no, multiple and too many selected URLs.
 */
package uk.co.mivotor.ui.javafx.i;

import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

public final class EventsUrlInfoTab extends uk.co.mivotor.ui.javafx.q.d.UrlDetailsTabBase
{
    public EventsUrlInfoTab(final MainWindow paramList,
            final ProjectContext paramByteArrayOutputStream)
    {
        super("EventsUrlInfoTab", new EventsPropertyProvider(), paramList,
                paramByteArrayOutputStream,
                "table.placeholder.url.none_selected",
                "table.placeholder.url.multiple_selected",
                "table.placeholder.url.too_many_selected");
    }
}
