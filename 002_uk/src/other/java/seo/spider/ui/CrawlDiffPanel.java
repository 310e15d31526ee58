/*
 * Shows two views of the same crawl side by side in a SplitPane, one built with the current label
 * and one with the previous label. Each call the panel receives goes to both views, current first.
 * The typed row update differs: it first maps the row through the CURRENT and PREVIOUS constants
 * of id414690076 against the crawl, so each side shows its own counterpart of the selected row.
 */
package seo.spider.ui;

import java.util.Collections;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.SplitPane;

final class CrawlDiffPanel implements id1926862222
{
    private final seo.spider.results.id1801461608 crawl;
    private final id769725354 current;
    private final id769725354 previous;

    CrawlDiffPanel( seo.spider.results.id1801461608 crawl )
    {
        this.crawl = crawl;

        this.current = new id769725354(
                crawl, uk.co.mivotor.seospider.w.id1986286646.id1986286646( "crawldiff.crawldifftype.current" ) );

        this.previous = new id769725354(
                crawl, uk.co.mivotor.seospider.w.id1986286646.id1986286646( "crawldiff.crawldifftype.previous" ) );
    }

    /**
     * The row update without a type is ignored; only the typed overload below feeds the views.
     */
    @Override
    public final void id1986286646( List<uk.co.mivotor.seospider.data.id995128248> rows )
    {
        // no op
    }

    @Override
    public final void id1986286646()
    {
        current.id1986286646();
        previous.id1986286646();
    }

    @Override
    public final Node id142006137()
    {
        return new SplitPane( current.id142006137(), previous.id142006137() );
    }

    @Override
    public final int id185793919()
    {
        return 40;
    }

    @Override
    public final void id1986286646( List<uk.co.mivotor.seospider.data.id995128248> rows, id414690076 type )
    {
        // A single row is mapped to its current and previous counterparts
        List<uk.co.mivotor.seospider.data.id995128248> currentRows = rows;
        List<uk.co.mivotor.seospider.data.id995128248> previousRows = rows;
        // Only a one-row selection is mapped; with zero or several rows both views get the same
        // list unchanged.
        if ( rows.size() == 1 ) {
            currentRows = Collections.singletonList( id414690076.CURRENT.id1986286646( rows.get( 0 ), crawl ) );
            previousRows = Collections.singletonList( id414690076.PREVIOUS.id1986286646( rows.get( 0 ), crawl ) );
        }

        current.id1986286646( currentRows, type );
        previous.id1986286646( previousRows, type );
    }

    @Override
    public final void id1986286646( uk.co.mivotor.utils.q.id142006137 filterType )
    {
        current.id1986286646( filterType );
        previous.id1986286646( filterType );
    }
}
