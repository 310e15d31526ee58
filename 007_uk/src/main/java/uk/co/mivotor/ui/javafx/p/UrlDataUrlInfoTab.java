/*
 * Sets up the URL details panel of the URL data view. It passes the base class its id, a
 * UrlDataTabProperties provider, and three message keys for when no URL, several URLs or too many
 * URLs are selected.
 */
package uk.co.mivotor.ui.javafx.p;

import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

/**
 * The url detail tab.
 */
public final class UrlDataUrlInfoTab extends uk.co.mivotor.ui.javafx.q.d.UrlDetailsTabBase
{
    /**
     * Constructor.
     */
    public UrlDataUrlInfoTab(MainWindow window,
                             ProjectContext serviceLocator)
    {
        super(
                "UrlDataUrlInfoTab",
                new UrlDataTabProperties(),
                window,
                serviceLocator,
                "table.placeholder.url.none_selected",
                "table.placeholder.url.multiple_selected",
                "table.placeholder.url.too_many_selected"
        );
    }
}
