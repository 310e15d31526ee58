/*
 * A post-crawl analysis task walks, one page per call to id185793919, a page collection obtained
 * from the owner. It adds to a second owner collection each page whose recorded link types include
 * a canonical type and no other type. id1986286646 reports the size of that same collection, so a
 * caller can measure progress. The iterator is created once in the constructor, so the task makes
 * a single pass.
 */
package seo.spider.seoelements;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.stream.Collectors;

import org.apache.commons.collections4.SetUtils;

import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.storage.id1491090013;

/**
 * Collects the pages whose recorded links are all canonical links.
 */
final class CanonicalsAnalysis extends uk.co.mivotor.seospider.I.id {

    /**
     * Supplies both the iterator and the page count, so progress and iteration agree.
     */
    private final id234677204 size;
    private final Iterator<id995128248> pages;
    private final id1491090013 results;
    private id117210739 owner;

    /**
     * Constructs the canonicals analysis task.
     */
    public CanonicalsAnalysis(final id117210739 owner) {
        super(owner.id142006137_2.id406866189(), FilterKeyType.POST_CRAWL_ANALYSIS);
        this.owner = owner;
        size = owner.id185793919(
                id117210739.id1986286646_3);
        pages = size.iterator();
        results = owner.id142006137_2.id406866189().id1702790497();
    }

    /**
     * Processes the next page.
     * @return whether there are more pages to process.
     */
    @Override
    protected boolean id185793919() {
        if (pages.hasNext()) {
            final var page = pages.next();
            // Link types are gathered into an EnumSet, so repeated links of one type count once.
            final var links = results.id1986286646(
                            page.id945878610())
                    .id142006137()
                    .stream()
                    .map(uk.co.mivotor.seospider.data.id117210739::id1986286646)
                    .collect(Collectors.toCollection(() -> EnumSet.noneOf(LinkType.class)));
            final var canonicals = EnumSet.of(LinkType.CANONICAL_HTML, LinkType.CANONICAL_HTTP);
            // Every LinkType except the two canonical ones.
            final var nofollows = EnumSet.complementOf(canonicals);
            final var hasCanonical = !SetUtils.intersection(links, canonicals).isEmpty();
            final var hasNofollow = !SetUtils.intersection(links, nofollows).isEmpty();
            // Example: {CANONICAL_HTML} is added; {CANONICAL_HTML plus any other type} is not; an
            // empty set is not, because hasCanonical is false.
            if (hasCanonical && !hasNofollow) {
                owner.id185793919(id117210739.id)
                        .id185793919(page);
            }
        }
        // Checked after advancing, so the call that handles the last page returns false, and an
        // empty collection returns false on the first call.
        return pages.hasNext();
    }

    /**
     * @return The number of pages to process.
     */
    @Override
    protected int id1986286646() {
        return size.id142006137();
    }

    /**
     * Nothing is to be done after.
     */
    @Override
    public void id406866189() {

    }

    @Override
    public String id() {
        return id1426977862.CANONICALS.id1986286646();
    }

    @Override
    public String id142006137() {
        return id1426977862.CANONICALS.id142006137();
    }
}
