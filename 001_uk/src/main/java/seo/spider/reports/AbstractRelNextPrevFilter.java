/*
 * Builds a report of the pages that other pages point at through rel=next or rel=prev links. It
 * reads the pages in the pagination filter result and gathers the encoded destinations of their
 * rel=next and rel=prev links into a set. It then looks each destination up in the crawl session
 * and keeps only those the subclass's accepts method approves. matches passes every link, the
 * direction is inlinks and the filter is always enabled, so a subclass supplies only accepts and a
 * message key.
 */
package seo.spider.reports;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.seospider.filters.PaginationAnalysis;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.progress.InterruptibleCheck;

abstract class AbstractRelNextPrevFilter extends SeoElementFilter2
{
    private static final Logger LOG = LogManager.getLogger(AbstractRelNextPrevFilter.class);
    /**
     * The same key registers the filter with the base class and selects the source pages in
     * extractLinks.
     */
    private static final SeoElementFilterKey FILTER_KEY = PaginationAnalysis.containsPagination;
    
    protected AbstractRelNextPrevFilter()
    {
        super(FILTER_KEY,
                EnumSet.of(ElementType2.TYPE, ElementType2.SOURCE, ElementType2.SOURCE_SEGMENTS, 
                        ElementType2.DESTINATION, ElementType2.DESTINATION_SEGMENTS,
                        ElementType2.SIZE_BYTES, 
                        ElementType2.ALT_TEXT, ElementType2.ANCHOR, 
                        ElementType2.STATUS_CODE, ElementType2.STATUS, 
                        ElementType2.FOLLOW, ElementType2.TARGET, ElementType2.REL,
                        ElementType2.PATH_TYPE,  ElementType2.UNLINKED, ElementType2.LINK_PATH,
                        ElementType2.LINK_POSITION, ElementType2.LINK_ORIGIN),
                EnumSet.of(LinkType2.REL_NEXT, LinkType2.REL_PREV));
    }
    
    @Override
    @SneakyThrows
    public List<AbstractLink> extractLinks(CrawlSessionResults session, DiffType diffType, InterruptibleCheck interruptible)
    {
        // Collect the URLs referenced by rel=next/rel=prev links of every page
        // which contains pagination.
        LOG.info("Finding all pages referenced as a rel=prev or rel=next");
        
        // A set means each destination is looked up and reported once, e.g. pages 1 and 3 both
        // naming page 2 as next or prev give a single entry.
        Set<String> urls = new HashSet<>();

        UrlListView pages = session.getFilterResult(session.getSegmentCount(), 
                DiffResolver.toSeoElementSide(diffType), 
                FILTER_KEY);
        for (int i = 0; i < pages.size(); i++)
        {
            AbstractLink link = pages.getUrl(i);
            link.getRelNextLinks().forEach(l -> urls.add(l.getEncodedDestination()));
            link.getRelPrevLinks().forEach(l -> urls.add(l.getEncodedDestination()));
            // Checking after each page lets a long scan be cancelled; @SneakyThrows lets whatever
            // check throws pass without a throws clause.
            interruptible.check();
        }
               
        LOG.info(() -> "Found " + urls.size() + " next/prev links");
                
        List<AbstractLink> links = new LinkedList<>();
        for (String url : urls)
        {
            // only URLs present in the session which match the filter criteria are reported
            AbstractLink nextPrevIn = session.getData(url, diffType);
            // Destinations with no record in the session come back null and are dropped, as are
            // records the subclass rejects.
            if (nextPrevIn != null && accepts(nextPrevIn))
            {
                links.add(nextPrevIn);
            }
            interruptible.check();
        }
        
        return links;
    }
    
    @Override
    public boolean matches(CrawlSessionResults session, DiffType diffType, Link link)
    {
        // Every link passes here, since the selection is made while extracting.
        return true;
    }
    
    @Override
    public LinkDirection getDirection()
    {
        return LinkDirection.INLINKS;
    }
    
    @Override
    public boolean isEnabled()
    {
        return true;
    }
    
    /**
     *  Check the element {@code link} against filter criteria.  
     *  
     *  @param link link to check
     *  
     *  @return {@code true} if the element matches. 
     */
    protected abstract boolean accepts(AbstractLink link);
    
}
