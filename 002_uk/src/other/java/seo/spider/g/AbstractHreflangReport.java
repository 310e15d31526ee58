/*
 * An abstract report base that collects every URL named in the hreflang entries of crawled pages
 * and returns the pages behind those URLs that a subclass accepts. The constructor fixes one
 * filter key and passes the parent two enum sets: eleven id1887808913 values and four id1666320373
 * values. The collection method works in two passes. It first walks the pages matched by the
 * filter key and gathers the hreflang URLs into a set. It then resolves each URL through the
 * view's page map, drops URLs with no page there, and keeps the rest only if isIncluded returns
 * true. The other overrides return constants.
 */
package seo.spider.g;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.id;
import seo.spider.results.id1801461608;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id990626564;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.q.id499292051;

/**
 * Base class for hreflang reports.
 * Finds pages referenced in the hreflang of other pages. Referenced pages may not have any data
 * in the crawl.
 *
 *
 */
abstract class AbstractHreflangReport extends id1434253325 {

    private static final Logger LOG = LogManager.getLogger(AbstractHreflangReport.class);
    /**
     * The same key is passed to the parent constructor and used as the query filter, so the pages
     * searched match the key the report is registered under.
     */
    private static final SeoElementFilterKey FILTER_KEY = seo.spider.seoelements.id558649308.id1986286646_3;

    protected AbstractHreflangReport() {
        // @formatter:off
        super(FILTER_KEY,
              EnumSet.of(
                          id1887808913.TYPE,
                          id1887808913.SOURCE,
                          id1887808913.SOURCE_SEGMENTS,
                          id1887808913.DESTINATION,
                          id1887808913.DESTINATION_SEGMENTS,
                          id1887808913.HREFLANG,
                          id1887808913.STATUS_CODE,
                          id1887808913.STATUS,
                          id1887808913.PATH_TYPE,
                          id1887808913.UNLINKED,
                          id1887808913.LINK_ORIGIN),
              EnumSet.of(
                      id1666320373.INTERNAL_HYPERLINKS,
                      id1666320373.EXTERNAL_HYPERLINKS,
                      id1666320373.REDIRECT,
                      id1666320373.HREFLANG) );
        // @formatter:on
    }

    @Override
    public List<id995128248> id1986286646(id1801461608 crawl, id view, id499292051 monitor) {
        LOG.info("Finding all pages referened as hfreflang");
        // A set, so a URL referenced by many pages is looked up once; HashSet order is
        // unspecified, so the returned list follows hash order, not crawl order.
        final Set<String> referencedPageUrls = new HashSet<>();

        id234677204 paf = crawl.id1986286646(crawl.id1310657467(),
                                                      uk.co.mivotor.seospider.k.id406866189.id1986286646(view), FILTER_KEY);
        for(final id995128248 page : paf) {
            for(final id990626564 hreflang : page.id558649308()) {
                referencedPageUrls.add(hreflang.id1434253325());
            }
            // Checked once per page here and once per URL in the second loop, so a long crawl
            // reaches the monitor regularly.
            monitor.check();
        }

        LOG.info(() ->"Found " + referencedPageUrls.size() + " hfreflang pages");
        List<id995128248> opcList = new LinkedList<>();
        //Referenced, but may not have data in the crawl
        for(final String referencedPageUrl : referencedPageUrls) {
            // A referenced URL with no page in the map yields null. For example, if pages A and B
            // both list C, the set holds C once, and if C was never crawled the result is an empty
            // list.
            final id995128248 opc = crawl.id1986286646(view).id2017611188().id142006137().get(referencedPageUrl);
            // The null test comes first, so isIncluded is never called with null.
            if(opc != null && isIncluded(opc)) {
                opcList.add(opc);
            }
            monitor.check();

        }
        return opcList;
    }

    @Override
    public boolean id1986286646(final id1801461608 crawl, final id view, id117210739 data) {
        // Accepts every data value passed in.
        return true;
    }

    @Override
    public id1066605186 id1986286646() {
        return id1066605186.INLINKS;
    }

    /**
     * Subclass filter deciding whether a resolved page is reported; only ever called with a
     * non-null page.
     */
    protected abstract boolean isIncluded(final id995128248 opc);

    @Override
    public boolean id142006137() {
        return false;
    }

}
