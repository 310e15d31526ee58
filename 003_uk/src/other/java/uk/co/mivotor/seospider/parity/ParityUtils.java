/*
 * Helpers for moving between the two sides of a crawl comparison. An entry is matched across
 * crawls by looking up its URL in the plain crawl session's database to get a hash, then fetching
 * that hash from the other side's session. toCurrentEntry and toPreviousEntry return the entry
 * itself when it is already on the wanted side. toDiffSide maps the diff enum onto the
 * display-side enum.
 */
package uk.co.mivotor.seospider.parity;

import static seo.spider.results.DiffType.CRAWL;
import static seo.spider.results.DiffType.DIFF_CURRENT;
import static seo.spider.results.DiffType.DIFF_PREVIOUS;
import static uk.co.mivotor.seospider.storage.db.FilterKeyType.NORMAL;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.db.DatabaseCrawlStorage;
import uk.co.mivotor.seospider.storage.db.DatabaseDataStore;

public final class ParityUtils {
    // Reads the entry stored for the key in the database of the crawl state.
    public static String lookupString(final CrawlContext provider, final String key) {
        // The plain crawl session's backend must be a DatabaseCrawlStorage, or the cast throws
        // ClassCastException.
        final DatabaseDataStore store = ((DatabaseCrawlStorage) provider.getSession(CRAWL).getBackend()).getDataStore();
        return store.getStore(NORMAL).getEntry(key);
    }

    public static AbstractLink toCurrentEntry(final CrawlContext provider, final AbstractLink data) {
        final DiffType crawlState = data.getOwner().getCrawlState();
        // An entry already on the current side is returned without any lookup.
        if (crawlState == DIFF_CURRENT) {
            return data;
        }
        // Otherwise the counterpart is fetched, which is null when the URL has no stored hash.
        return findCounterpart(provider, data);
    }

    public static AbstractLink toPreviousEntry(final CrawlContext provider, final AbstractLink data) {
        final DiffType crawlState = data.getOwner().getCrawlState();
        if (crawlState == DIFF_PREVIOUS) {
            return data;
        }
        return findCounterpart(provider, data);
    }

    public static CrawlDiffType toDiffSide(final DiffType side) {
        // Every value other than DIFF_PREVIOUS, including CRAWL, maps to CURRENT.
        if (side == DIFF_PREVIOUS) {
            return CrawlDiffType.PREVIOUS;
        } else {
            return CrawlDiffType.CURRENT;
        }
    }

    // Finds the matching entry in the other crawl of the comparison, or null when there is none.
    private static AbstractLink findCounterpart(final CrawlContext provider, final AbstractLink data) {
        AbstractLink counterpart = null;
        final String hash = lookupString(provider, data.getUrl());
        // A URL missing from the store leaves counterpart null, so callers of toCurrentEntry and
        // toPreviousEntry must handle null.
        if (hash != null) {
            final DiffType crawlState = data.getOwner().getCrawlState();
            // Only DIFF_CURRENT maps to DIFF_PREVIOUS; every other state is looked up on the
            // current side.
            final DiffType otherState = crawlState == DIFF_CURRENT ? DIFF_PREVIOUS : DIFF_CURRENT;
            counterpart = provider.getSession(otherState).getEntry(hash);
        }
        return counterpart;
    }
}
