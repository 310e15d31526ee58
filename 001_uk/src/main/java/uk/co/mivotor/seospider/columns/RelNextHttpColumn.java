/*
 * Table column that shows the decoded destination of the n-th HTTP rel="next" link of a page. The
 * number goes into the field id and into the translated header from getId. extractValue reads the
 * link's page links, gated by the crawl setting for storing rel next/prev.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.RelNextHttpLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

public final class RelNextHttpColumn extends FieldDefinition {
    private static String pattern = "HTTP rel=\"next\" %d";
    /**
     * One-based position within the list returned by getPageLinks.
     */
    private final int index;

     public RelNextHttpColumn(int index) {
          super(FieldIds.fieldId("HTTP rel=\"next\" %d", index), new RelNextHttpColumn2());
          this.index = index;
     }

    @Nonnull
    @Override
    public String getId() {
        return Messages.translate("table.column.rel_next_http", index);
    }

    private String getRelNextHttp(AbstractLink link) {
        String value = "";
        // When rel next/prev storage is off in the crawl config, the column shows the empty string
        // for every link.
        if (link.getOwner().getConfig().getCrawlConfig().getStoreRelNextPrev()) {
            List<RelNextHttpLink> relNextHttpLinks = link.getPageLinks();
            // One-based bounds check: index 1 with an empty list gives 0 < 0, which fails, so the
            // empty string is returned.
            if (index - 1 < relNextHttpLinks.size()) {
                // The decoded destination is shown rather than the raw form.
                value = relNextHttpLinks.get(index - 1).getDecodedDestination();
            }
        }

        return value;
    }

    @Override
    public boolean isNumeric() {
        return false;
    }

    @Override
    public int getWidth() {
        return 500;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        // Equality depends only on the superclass; index is not compared here, and hashCode
        // follows the same rule.
        EqualsBuilder builder = new EqualsBuilder().appendSuper(super.equals(o));
        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(17, 37).appendSuper(super.hashCode());
        return builder.toHashCode();
    }

    @Override
    public Object extractValue(AbstractLink link) {
        return getRelNextHttp(link);
    }
}
