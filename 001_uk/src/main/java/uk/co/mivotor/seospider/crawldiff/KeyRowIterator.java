/*
 * Yields one diff row for each original URL the rewriter reports, reading filter keys from the
 * database given at construction. Each row uses the rewritten URL as its current URL and the
 * original URL as its previous URL. The row has no current filter keys. The URL set and its size
 * are captured once when the iterator is built.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.sql.Connection;
import java.util.Iterator;
import java.util.Set;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;

final class KeyRowIterator extends DiffRowIterator {

    private final Iterator<String> keyIterator;
    private final int size;
    private final UrlRewriter keySource;

    KeyRowIterator(Connection crawlDb, FilterKeyType keyType, UrlRewriter keySource) {

        super(crawlDb, keyType);

        final Set<String> keys = keySource.getOriginalUrls();
        this.keyIterator = keys.iterator();
        this.size = keys.size();
        this.keySource = keySource;
    }

    @Override
    public final boolean hasNext() {
        return keyIterator.hasNext();
    }

    public final DiffRow2 nextRow() {

        final String origUrl = keyIterator.next();
        final String rewrittenUrl = keySource.rewriteUrl(origUrl);

        // With null current keys, DiffRow2 stores an empty set, so diffTypeOf reports MISSING for
        // every key in the loaded set. For example, loaded keys {A, B} give MISSING for A and B,
        // and UNDEF for anything else.
        return new DiffRow2(rewrittenUrl, origUrl, null, loadFilterKeys(origUrl));
    }

    public final int getSize() {
        return size;
    }

    @Override
    public final DiffRow2 next() {
        return nextRow();
    }
}
