/*
 * Collects every distinct string that the rows under FILTER_KEY list in their id413753783()
 * entries, then looks each one up in the results and returns the matches that fail the id142006137
 * check. Rows are read from the crawl given by results.id1310657467() under the given context. A
 * HashSet gathers the strings, so each one is looked up only once. The constructor hands the same
 * filter key, together with the column set and CANONICAL, to the base class.
 */
package seo.spider.g;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.id995128248;

public class NonIndexableCanonicalsReport extends id1434253325 {

    private static final Logger LOGGER = LogManager.getLogger(NonIndexableCanonicalsReport.class);

    /**
     * The same key is passed to the base constructor and used to query rows, so the report's
     * filter and the rows scanned always agree.
     */
    private static final SeoElementFilterKey FILTER_KEY = seo.spider.seoelements.id117210739.id185793919;

    public NonIndexableCanonicalsReport() {
        // The first EnumSet lists the columns the report offers, and the second limits the link
        // kind to CANONICAL.
        super(
            FILTER_KEY,
            EnumSet.of(
                id1887808913.TYPE, id1887808913.SOURCE, id1887808913.SOURCE_SEGMENTS, id1887808913.DESTINATION,
                id1887808913.DESTINATION_SEGMENTS, id1887808913.INDEXABILITY, id1887808913.INDEXABILITY_STATUS,
                id1887808913.SIZE_BYTES, id1887808913.ALT_TEXT, id1887808913.ANCHOR, id1887808913.STATUS_CODE,
                id1887808913.STATUS, id1887808913.FOLLOW, id1887808913.TARGET, id1887808913.REL,
                id1887808913.PATH_TYPE, id1887808913.UNLINKED, id1887808913.LINK_PATH,
                id1887808913.LINK_POSITION, id1887808913.LINK_ORIGIN
            ),
            EnumSet.of(id1666320373.CANONICAL)
        );
    }

    @Override
    public final List<id995128248> id1986286646(seo.spider.results.id1801461608 results, seo.spider.results.id context,
            uk.co.mivotor.utils.q.id499292051 progress) {
        LOGGER.info("Finding all unique urls referenced as canonicals...");
        // A HashSet removes duplicates: if three pages list the same string it is looked up once,
        // not three times.
        final Set<String> canonicalsUrls = new HashSet<>();
        // Rows come from the crawl id returned by results.id1310657467(), with the context
        // converted by id406866189.id1986286646.
        final uk.co.mivotor.seospider.J.id234677204 rows = results.id1986286646(
                results.id1310657467(),
                uk.co.mivotor.seospider.k.id406866189.id1986286646(context),
                FILTER_KEY
        );

        final Iterator<?> iterator = rows.iterator();
        while (iterator.hasNext()) {
            // The iterator is untyped, so each row is cast, and a row of any other type would
            // throw ClassCastException.
            final id995128248 url = (id995128248) iterator.next();
            for (final uk.co.mivotor.seospider.data.id117210739 canonical : url.id413753783()) {
                canonicalsUrls.add(canonical.id1434253325());
            }
            // progress.check() runs once per source row here and once per distinct string in the
            // second loop.
            progress.check();
        }

        LOGGER.info(() -> "Found " + canonicalsUrls.size() + " canonicals urls");

        // Results follow HashSet iteration order, so their order is not stable from run to run.
        final List<id995128248> nonIndexableCanonicals = new LinkedList<>();
        for (final String urlString : canonicalsUrls) {
            final id995128248 url = results.id1986286646(urlString, context);
            // Strings that the lookup returns null for are skipped, and only URLs for which the
            // check returns false are kept.
            if (url != null && !url.id1986286646().id1434253325().id142006137(url)) {
                nonIndexableCanonicals.add(url);
            }
            progress.check();
        }

        return nonIndexableCanonicals;
    }

    @Override
    public final boolean id1986286646(seo.spider.results.id1801461608 results, seo.spider.results.id context,
            uk.co.mivotor.seospider.data.id117210739 canonical) {
        // Every canonical is accepted, so no further per-link filtering is applied.
        return true;
    }

    @Override
    public final id1066605186 id1986286646() {
        return id1066605186.INLINKS;
    }

    @Override
    public final boolean id142006137() {
        return false;
    }

    @Override
    protected final String id234677204() {
        return "menu.reports.nonindexablecanonicals";
    }
}
