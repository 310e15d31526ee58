package uk.co.mivotor.seospider.parity;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.db.DbStorage;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

/**
 * Helpers that map a PageRecord in one crawl of a comparison to its counterpart in the other.
 */
public final class DiffResolver {
    public static String translate(CrawlContext context, String uri) {
        // URLs are translated through the data store of the CRAWL session, which must be a
        // DbStorage or the cast fails.
        final DbStorage dbStorage = (DbStorage) context.getSession(DiffType.CRAWL).getStorage();
        // Returns null when the URL has no mapping, which translateToOtherSide uses to mean there
        // is no counterpart.
        return dbStorage.getDataStore().getFilterTable(FilterKeyType.NORMAL).loadUrl(uri);
    }

    /**
     * Ensures the provided PageRecord is the CURRENT. If not this method will use the provided CrawlContext to pair
     * the record to a CURRENT PageRecord and return it if one can be found.
     *
     * @param context The CrawlContext to use to resolve PageRecords
     * @param record  The PageRecord to ensure is a CURRENT PageRecord
     * @return The provided PageRecord if it is CURRENT otherwise it will attempt to find the CURRENT PageRecord for
     * this PageRecord, else null.
     */
    public static AbstractLink ensureCurrent(CrawlContext context, AbstractLink record) {
        return record.getOwner().getMode() == DiffType.DIFF_CURRENT
                ? record
                : translateToOtherSide(context, record);
    }

    /**
     * Ensures the provided PageRecord is a PREVIOUS. If not this method will use the provided CrawlContext to pair
     * the record to a PREVIOUS PageRecord and return it if one can be found.
     *
     * @param context The CrawlContext to use to resolve PageRecords
     * @param record  The PageRecord to ensure is a PREVIOUS PageRecord
     * @return The provided PageRecord if it is PREVIOUS otherwise it will attempt to find the PREVIOUS PageRecord for
     * this PageRecord, else null.
     */
    public static AbstractLink ensurePrevious(CrawlContext context, AbstractLink record) {
        return record.getOwner().getMode() == DiffType.DIFF_PREVIOUS
                ? record
                : translateToOtherSide(context, record);
    }

    public static CrawlDiffType toSeoElementSide(DiffType diffType) {
        // Anything other than DIFF_PREVIOUS, including types outside the two sides, maps to
        // CURRENT.
        return diffType == DiffType.DIFF_PREVIOUS ? CrawlDiffType.PREVIOUS : CrawlDiffType.CURRENT;
    }

    /**
     * Looks the record up on the opposite side; returns null when the URL cannot be translated or
     * the other session has no record for it.
     */
    private static AbstractLink translateToOtherSide(CrawlContext context, AbstractLink record) {
        AbstractLink result = null;
        final String lookup = translate(context, record.getUrl());
        if (lookup != null) {
            // A record whose owner is not DIFF_CURRENT is treated as previous, so the search goes
            // to the current session.
            final DiffType other = record.getOwner().getMode() == DiffType.DIFF_CURRENT ? DiffType.DIFF_PREVIOUS : DiffType.DIFF_CURRENT;
            result = context.getSession(other).getUrl(lookup);
        }
        return result;
    }
}
