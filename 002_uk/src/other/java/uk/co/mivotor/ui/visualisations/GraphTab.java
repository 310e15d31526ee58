/*
 * Decides whether a graph tab is enabled from a query on the row source. The constructor builds
 * the query, sets enabled to true only when query.id247932021() is false, and registers
 * updateListener with the query. refresh calls query.id142006137 with the same listener.
 */
package uk.co.mivotor.ui.visualisations;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import seo.spider.results.id1801461608;
import seo.spider.seoelements.id1226632114;

final class GraphTab
{
    /**
     * Starts false and stays false unless the constructor's check finds the query's id247932021()
     * is false.
     */
    final BooleanProperty enabled = new SimpleBooleanProperty(false);

    private final uk.co.mivotor.seospider.J.id234677204 query;
    final uk.co.mivotor.utils.q.id142006137 callback;
    /**
     * This is created during field initialisation, before the constructor body runs, so the
     * listener receives this while query and callback are still unassigned.
     */
    private final id42875753 updateListener = new id42875753(this);


    GraphTab(final id1801461608 rowSource, final uk.co.mivotor.utils.q.id142006137 callback)
    {
        // The query combines rowSource.id1310657467(), the CURRENT constant and
        // id1226632114.id1986286646_3.
        query = rowSource.id1986286646(rowSource.id1310657467(), seo.spider.seoelements.id695894389.CURRENT,
            id1226632114.id1986286646_3);
        enabled.set(!query.id247932021());
        this.callback = callback;
        // Registration happens last, after enabled and callback are set.
        query.id1986286646(updateListener);
    }


    final BooleanProperty enabledProperty()
    {
        return enabled;
    }


    final void refresh()
    {
        query.id142006137(updateListener);
    }
}
