/*
 * Performs post-crawl analysis one row per step over the rows of the owner's id1986286646_3
 * filter. Each call to id185793919 handles one row and returns whether more rows remain, so
 * callers repeat until it returns false. A row goes into the owner's id filter when following
 * first-child or first-sibling links comes back to an already visited row. It goes into the
 * id406866189 filter when any of its links points to a known row that id769725354 accepts.
 * rowsByUrl is read once and used to resolve every link URL to a row.
 */
package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;

import seo.spider.g.id769725354;

import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

final class PaginationIterator extends uk.co.mivotor.seospider.I.id {
    private final id234677204 sourceRows;
    private final Iterator<id995128248> rowIterator;
    private final Map<String, id995128248> rowsByUrl;
    private id1887808913 owner;

    PaginationIterator(final id1887808913 owner) {
        super(owner.id142006137_2.id406866189(), FilterKeyType.POST_CRAWL_ANALYSIS);
        this.owner = owner;
        // The iterator is taken once here, so the rows are walked exactly once per instance.
        this.sourceRows = this.owner.id185793919(id1887808913.id1986286646_3);
        this.rowIterator = this.sourceRows.iterator();
        // Link URLs missing from this map resolve to null and are ignored.
        this.rowsByUrl = this.owner.id142006137_2.id406866189().id2017611188().id142006137();
    }

    @Override
    public final int id1986286646() {
        return this.sourceRows.id142006137();
    }

    @Override
    public final boolean id185793919() {
        if (this.rowIterator.hasNext()) {
            final id995128248 row = this.rowIterator.next();
            // The sibling chain is tried only when the child chain shows no loop; a loop in either
            // chain is enough.
            boolean hasLoopback = hasCycle(row, this::followFirstChild);
            if (!hasLoopback) {
                hasLoopback = hasCycle(row, this::followFirstSibling);
            }
            if (hasLoopback) {
                this.owner.id185793919(id1887808913.id).id185793919(row);
            }

            // Child links come first, then sibling links; the break below means the row is added
            // at most once.
            final List<id117210739> links = new ArrayList<id117210739>(row.id615660173());
            links.addAll(row.id256155793());

            for (final id117210739 link : links) {
                // Links where id945878610 is true are skipped.
                if (!link.id945878610()) {
                    final id995128248 target = this.rowsByUrl.get(link.id1434253325());
                    if (target != null) {
                        if (id769725354.id1986286646(target)) {
                            this.owner.id185793919(id1887808913.id406866189).id185793919(row);
                            break;
                        }
                    }
                }
            }
        }

        // Once no rows are left, a call does nothing and returns false.
        return this.rowIterator.hasNext();
    }

    @Override
    public final void id406866189() {
    }

    @Override
    public final String id() {
        return id1426977862.PAGINATION.id1986286646();
    }

    @Override
    public final String id142006137() {
        return id1426977862.PAGINATION.id142006137();
    }

    // Follows the chain produced by func from the row and reports whether an already visited row comes back.
    private static boolean hasCycle(final id995128248 rowToCheck, final UnaryOperator<id995128248> func) {
        // Example: if A leads to B and B back to A, seen is {A}, B is added, then adding A fails
        // and the method returns true; A→B→null returns false. Each step either adds a new row or
        // stops, so the loop ends on a finite set of rows.
        final Set<id995128248> seen = new HashSet<id995128248>();

        seen.add(rowToCheck);
        boolean hasLoopBack = false;
        id995128248 lastVisited;
        id995128248 toVisit = func.apply(rowToCheck);
        while (toVisit != null && !hasLoopBack) {
            lastVisited = toVisit;
            hasLoopBack = !seen.add(lastVisited);
            toVisit = (hasLoopBack ? null : func.apply(lastVisited));
        }
        return hasLoopBack;
    }

    /**
     * Only the first entry is followed; an unknown URL ends the chain with null.
     */
    private id995128248 followFirstChild(final id995128248 row) {
        id995128248 child = null;
        if (!row.id615660173().isEmpty()) {
            final String childUrl = row.id615660173().get(0).id1434253325();
            child = this.rowsByUrl.get(childUrl);
        }
        return child;
    }

    private id995128248 followFirstSibling(final id995128248 row) {
        id995128248 sibling = null;
        if (!row.id256155793().isEmpty()) {
            final String siblingUrl = row.id256155793().get(0).id1434253325();
            sibling = this.rowsByUrl.get(siblingUrl);
        }
        return sibling;
    }
}
