/*
 * Supplies one numbered column that reports the indexability of a page's canonical target. When
 * the crawl config enables indexability extraction, it takes the element paths of the link's self
 * canonical links and picks the one at the 1-based position. It looks that path up among the
 * owner's known URLs and turns the matching link's stored record into an indexability label. Both
 * extractValue and computeValue share this path.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.seospider.data.AbstractGenericLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Implementation of column definitions that is built from the multiple "Canonical Link Element xx Indexability" fields.  These columns
 * use the CanonicalLinkElementIndexabilityColumn class to represent the definition of this kind of field and variants with differing
 * indexes are created as instances of this class.
 *
 */
final public class CanonicalLinkElementIndexabilityColumn2 extends FieldDefinition {
    private static String pattern = "Canonical Link Element %d Indexability";
    final private int position;

    public CanonicalLinkElementIndexabilityColumn2(int position) {
        super(FieldIds.fieldId(pattern, position), new CanonicalLinkElementIndexabilityColumn());
        this.position = position;
    }

    @Nonnull
    @Override
    public final String getId() {
        return Messages.translate("table.column.canonical_link_element_indexability", position);
    }

    /**
     * Returns null, not an empty string, on every miss: extraction disabled, position past the
     * list, or the path not among known URLs. For example, position 2 with one self canonical link
     * gives offset 1, which is not below size 1, so no lookup happens.
     */
    private String extractIndexability(AbstractLink link) {
        String s = null;
        if (link.getOwner().getConfig().getCrawlConfig().getExtractIndexability()) {
        	List<String> values = CanonicalLinks.getSelfCanonicalLinks(link)
				.stream()
				.map(AbstractGenericLink::getElementPath)
				.toList();
            // positions are 1-based
            int offset = position - 1;
            if (offset < values.size()) {
                // The lookup key is the element path string, so a target is found only when the
                // known-URL map holds an entry under exactly that string.
                final Map<String, AbstractLink> map = link.getOwner().getUrlStore().getKnownUrls();
                final AbstractLink target = map.get(values.get(offset));
                if (target != null) {
                    // The label comes from the target's record in its own owner's link store, not
                    // from the source link.
                    s = ElementFilters.getIndexabilityLabel(target.getOwner().getLinkStore().get(target));
                }
            }
        }
        return s;
    }

    @Override
    final public boolean isNumeric() {
        return false;
    }

    @Override
    final public int getWidth() {
        return 135;
    }

    @Override
    final public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .isEquals();
    }

    @Override
    final public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .toHashCode();
    }

    @Override
    final public Object extractValue(AbstractLink link) {
        return extractIndexability(link);
    }

    @Override
    final public Object computeValue(Object o) {
        return extractIndexability((AbstractLink) o);
    }
}
