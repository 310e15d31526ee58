/*
 * Synchronised front for an InlinkCountsStorage that counts inbound links only for internal links,
 * passing a delta of +1 or -1 per call and reading counts by address. Every method locks this
 * object, so updates and reads made through it never overlap.
 */
package uk.co.mivotor.seospider.storage;

import seo.spider.results.InboundLinkCounts;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class InlinkCountsDatabase {

    private final InlinkCountsStorage inlinkCounts;

    public InlinkCountsDatabase(InlinkCountsStorage inlinkCounts) {
        this.inlinkCounts = inlinkCounts;
    }

    public final synchronized void decrement(AbstractLink abstractLink) {
        // Links that are not internal return early, so increment and decrement leave their counts
        // unchanged.
        if (!abstractLink.isInternal()) {
            return;
        }
        inlinkCounts.addCount(abstractLink, -1);
    }

    public final synchronized void increment(AbstractLink abstractLink) {
        if (!abstractLink.isInternal()) {
            return;
        }
        inlinkCounts.addCount(abstractLink, 1);
    }

    public final synchronized InboundLinkCounts getCounts(String address) {
        return inlinkCounts.getCounts(address);
    }

    public final synchronized void clear() {
        inlinkCounts.clear();
    }

    @Override
    public final synchronized String toString() {
        return "InLinkCountsDatabase [mInlinkCountsMap=" + inlinkCounts + "]";
    }

}
