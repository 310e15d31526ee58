/*
 * Ties the shared comparison dropdown to the response codes tab. The base class builds the menu
 * and item ids from the name passed in. These two overrides read and write the selected comparison
 * type in the response codes section of the front-end config, and the base class saves that config
 * after a change.
 */
package uk.co.mivotor.ui.javafx.p;

import uk.co.mivotor.analyser.project.config.UrlDataComparisonType;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.u.ProjectContext;

/**
 * The comparison view dropdown of the response codes tab.
 */
public final class ResponseCodesTab extends AbstractComparisonTab
{
    /**
     * Constructor.
     */
    public ResponseCodesTab(MainWindow window,
                            ProjectContext serviceLocator)
    {
        super("ResponseCodesTab", window, serviceLocator);
    }

    /**
     * {@link AbstractComparisonTab#getComparisonType()}
     */
    @Override
    protected final UrlDataComparisonType getComparisonType()
    {
        return project.getConfig().getFrontEndConfig().getResponseCodesTabConfig().getUrlDataComparisonType();
    }

    /**
     * {@link AbstractComparisonTab#setComparisonType(UrlDataComparisonType)}
     */
    @Override
    protected final void setComparisonType(UrlDataComparisonType comparisonType)
    {
        project.getConfig().getFrontEndConfig().getResponseCodesTabConfig().setUrlDataComparisonType(comparisonType);
    }
}
