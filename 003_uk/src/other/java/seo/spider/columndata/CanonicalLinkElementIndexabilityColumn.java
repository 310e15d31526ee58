/*
 * Shows the indexability of a canonical link element in a numbered column: the owner's
 * non-indexable reasons for this link are collected into one string, which is then turned into the
 * display label.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Indexability;

public final class CanonicalLinkElementIndexabilityColumn extends IndexedListColumn {

    public CanonicalLinkElementIndexabilityColumn(final int index) {
        super("Canonical Link Element %d Indexability",
                "table.column.canonical_link_element_indexability",
                index);
    }

    @Override
    protected final String formatValue(final AbstractLink acd) {
        String indexabilities = acd.getOwner().getIndexability().collectNonIndexableReasons(acd);
        return Indexability.getIndexabilityLabel(indexabilities);
    }

}
