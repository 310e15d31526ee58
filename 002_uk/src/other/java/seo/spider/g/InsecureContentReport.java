/*
 * Selects pages that pass two checks, one on the page itself and one on its links, drawing
 * candidates from two filter keys and declaring a fixed set of columns and link categories. The
 * three-parameter id1986286646 gathers pages under internalKey and then under externalKey, filters
 * each list through the private helpers and concatenates the results. The helpers form a chain:
 * the page-level check calls the link-level check, which keeps only links accepted by the type and
 * scope test before applying a further check to each one. The other override applies a single
 * check to one link element.
 */
package seo.spider.g;

import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.LinkType;

public class InsecureContentReport extends id1434253325 {

    private static final Logger LOG = LogManager.getLogger(InsecureContentReport.class);
    private static final SeoElementFilterKey internalKey = seo.spider.seoelements.id1226632114.id185793919;
    private static final SeoElementFilterKey externalKey = seo.spider.seoelements.id1226632114.id406866189;

    /**
     * Passes internalKey, 17 columns and 18 of the 21 OutlinkCategory constants to the superclass;
     * EXTERNAL_HYPERLINKS, HTML_FORM_ACTION and JS_RESOURCE are left out.
     */
    public InsecureContentReport() {
        super(
                internalKey,
                EnumSet.of(id1887808913.TYPE,
                        id1887808913.SOURCE,
                        id1887808913.SOURCE_SEGMENTS,
                        id1887808913.DESTINATION,
                        id1887808913.DESTINATION_SEGMENTS,
                        id1887808913.SIZE_BYTES,
                        id1887808913.ALT_TEXT,
                        id1887808913.ANCHOR,
                        id1887808913.STATUS_CODE,
                        id1887808913.STATUS,
                        id1887808913.FOLLOW,
                        id1887808913.TARGET,
                        id1887808913.REL,
                        id1887808913.PATH_TYPE,
                        id1887808913.LINK_PATH,
                        id1887808913.LINK_POSITION,
                        id1887808913.LINK_ORIGIN
                ),
                EnumSet.of(OutlinkCategory.INTERNAL_HYPERLINKS,
                        OutlinkCategory.IMAGE,
                        OutlinkCategory.VIDEO,
                        OutlinkCategory.AUDIO,
                        OutlinkCategory.FONT,
                        OutlinkCategory.CSS,
                        OutlinkCategory.JS,
                        OutlinkCategory.SWF,
                        OutlinkCategory.REDIRECT,
                        OutlinkCategory.CANONICAL,
                        OutlinkCategory.REL_NEXT,
                        OutlinkCategory.REL_PREV,
                        OutlinkCategory.HREFLANG,
                        OutlinkCategory.XML_SITEMAP,
                        OutlinkCategory.AMP_HTML,
                        OutlinkCategory.IFRAME,
                        OutlinkCategory.MISC,
                        OutlinkCategory.PDF
                )
        );
    }

    @Override
    public final List<uk.co.mivotor.seospider.data.id995128248> id1986286646(seo.spider.results.id1801461608 reportContext,
            seo.spider.results.id results, uk.co.mivotor.utils.q.id499292051 progressCheck) {
        final List<uk.co.mivotor.seospider.data.id995128248> insecureContentPages = new LinkedList<>();
        // Both queries use the page limit from reportContext.id1310657467(), and internal results
        // come first in the returned list. The lists are joined without removing duplicates, so a
        // page returned under both keys that passes the checks appears twice.
        insecureContentPages.addAll(id1986286646(reportContext.id1986286646(reportContext.id1310657467(),
                uk.co.mivotor.seospider.k.id406866189.id1986286646(results), internalKey), progressCheck));
        insecureContentPages.addAll(id1986286646(reportContext.id1986286646(reportContext.id1310657467(),
                uk.co.mivotor.seospider.k.id406866189.id1986286646(results), externalKey), progressCheck));
        LOG.info(() -> "Found " + insecureContentPages.size() + " urls with mixed content");

        return insecureContentPages;
    }

    @Override
    public final boolean id1986286646(seo.spider.results.id1801461608 reportContext, seo.spider.results.id results,
            uk.co.mivotor.seospider.data.id117210739 linkElement) {
        // Applies to the link's id499292051() the same check that the page-level filter applies to
        // id1434253325() of each accepted page link.
        return uk.co.mivotor.utils.X.id142006137.id142006137(linkElement.id499292051());
    }

    @Override
    public final id1066605186 id1986286646() {
        return id1066605186.OUTLINKS;
    }

    @Override
    public final boolean id142006137() {
        return true;
    }

    @Override
    protected final String id234677204() {
        return "menu.reports.insecurecontent";
    }

    /**
     * Keeps qualifying pages in iteration order and calls progressCheck.check() after every page,
     * whether it matched or not, so the call runs once per page.
     */
    private static List<uk.co.mivotor.seospider.data.id995128248> id1986286646(uk.co.mivotor.seospider.J.id234677204 pagesToParse,
            uk.co.mivotor.utils.q.id499292051 progressCheck) {
        final List<uk.co.mivotor.seospider.data.id995128248> insecureContentPages = new LinkedList<>();
        for (uk.co.mivotor.seospider.data.id995128248 page : pagesToParse) {
            final boolean hasMixedContent = id1986286646(page);
            LOG.debug(() -> page.id945878610() + " hasMixedContent ? " + hasMixedContent);
            if (hasMixedContent) {
                insecureContentPages.add(page);
            }
            progressCheck.check();
        }
        return insecureContentPages;
    }

    private static boolean id1986286646(uk.co.mivotor.seospider.data.id995128248 page) {
        // The && short-circuits, so the cast to id911857524 happens only after the first check
        // passes. A page that passes that check but is not an id911857524 throws
        // ClassCastException.
        return uk.co.mivotor.utils.X.id142006137.id185793919(page.id945878610())
                && id1986286646((uk.co.mivotor.seospider.data.id911857524) page);
    }

    private static boolean id1986286646(uk.co.mivotor.seospider.data.id911857524 pageData) {
        // Returns false for a page with no links, or with no links accepted by the type and scope
        // test. Otherwise it returns true as soon as one accepted link passes the check.
        return pageData.id1730246999().stream()
                .filter(InsecureContentReport::id1986286646)
                .anyMatch(pageLink -> uk.co.mivotor.utils.X.id142006137.id142006137(pageLink.id1434253325()));
    }

    // Internal hyperlinks and PDFs, or any link of the resource types listed in id577305676
    private static boolean id1986286646(uk.co.mivotor.seospider.data.id117210739 link) {
        // Scope is tested only for AHREF and PDF links. An external AHREF or PDF link therefore
        // fails unless its type is in the id577305676 set, while a link of any type in that set
        // passes whatever its scope.
        return (link.id1986286646() == LinkType.AHREF && link.id142006137() == LinkScope.INTERNAL)
                || (link.id1986286646() == LinkType.PDF && link.id142006137() == LinkScope.INTERNAL)
                || uk.co.mivotor.seospider.data.id577305676.id1986286646().contains(link.id1986286646());
    }
}
