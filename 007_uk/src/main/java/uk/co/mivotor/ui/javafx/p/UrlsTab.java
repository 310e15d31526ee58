/*
 * Ties the shared comparison dropdown to the URLs tab. The base class builds the menu and item ids
 * from the name passed in. These two overrides read and write the selected comparison type in the
 * URLs section of the front-end config, which the base class saves after a change.
 */
package uk.co.mivotor.ui.javafx.p;

import uk.co.mivotor.analyser.project.config.UrlDataComparisonType;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

/**
 * The comparison view dropdown of the URLs tab.
 */
public final class UrlsTab extends AbstractComparisonTab
{
    /**
     * Constructor.
     */
    public UrlsTab(MainWindow window,
                   ProjectContext serviceLocator)
    {
        super("UrlsTab", window, serviceLocator);
    }

    /**
     * {@link AbstractComparisonTab#getComparisonType()}
     */
    @Override
    protected final UrlDataComparisonType getComparisonType()
    {
        return project.getConfig().getFrontEndConfig().getUrlsTabConfig().getUrlDataComparisonType();
    }

    /**
     * {@link AbstractComparisonTab#setComparisonType(UrlDataComparisonType)}
     */
    @Override
    protected final void setComparisonType(UrlDataComparisonType comparisonType)
    {
        project.getConfig().getFrontEndConfig().getUrlsTabConfig().setUrlDataComparisonType(comparisonType);
    }
}
