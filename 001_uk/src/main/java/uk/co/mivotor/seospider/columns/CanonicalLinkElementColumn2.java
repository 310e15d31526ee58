/*
 * Supplies one numbered canonical-link column. For a link, it lists the decoded destinations of
 * either its self canonical links or its canonical HTML links, as chosen by usePrimary, and
 * returns the entry at the column's 1-based position. Both extractValue and computeValue go
 * through extractCanonicalUrl, so table values and computed values always agree. Each instance
 * pairs its position with a new CanonicalLinkElementColumn as the base definition.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.data.CanonicalHtmlLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Implementation of column definitions that is built from the multiple "Canonical Link Element" fields.  These columns
 * use the CanonicalLinkElementColumn class to represent the definition of this kind of field and variants with differing
 * indexes are created as instances of this class.
 *
 */
public final class CanonicalLinkElementColumn2 extends FieldDefinition {
    private static String pattern = "Canonical Link Element %d";
    private final int position;
    private final boolean usePrimary;

    /**
     * position must be at least 1: with 0 the offset becomes -1, which passes the size check and
     * makes get throw.
     */
    public CanonicalLinkElementColumn2(int position, boolean usePrimary) {
        super(FieldIds.fieldId(pattern, position), new CanonicalLinkElementColumn());
        this.position = position;
        this.usePrimary = usePrimary;
    }

    @Override
    @Nonnull
    public final String getId() {
        return Messages.translate("table.column.canonical", position);
    }

    /**
     * Returns an empty string rather than null when the list is shorter than the position. For
     * example, position 3 with two canonical links gives offset 2, which is not below size 2, so
     * the cell stays empty.
     */
    private String extractCanonicalUrl(AbstractLink link) {
		String value = "";
		List<String> values;
		// usePrimary picks the self canonical list; otherwise every canonical HTML link of the
		// page is used.
		if (usePrimary) {
			values = CanonicalLinks.getSelfCanonicalLinks(link)
				.stream()
				.map(CanonicalHtmlLink::getDecodedDestination)
				.toList();
		} else {
			values = CanonicalLinks.getCanonicalHtmlLinks(link)
				.stream()
				.map(CanonicalHtmlLink::getDecodedDestination)
				.toList();
		}
		// positions are 1-based
		int offset = position - 1;
		if (offset < values.size()) {
			value = values.get(offset);
		}
		return value;
	}

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 400;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .toHashCode();
    }

    @Override
    public final Object extractValue(AbstractLink link) {
        return extractCanonicalUrl(link);
    }

    @Override
    public final Object computeValue(Object o) {
        return extractCanonicalUrl((AbstractLink) o);
    }
}
