/*
 * Provides one column per canonical link element position, showing where the element at that
 * 1-based position was found, as the user-facing name of its origin. The constructor builds the
 * field id from NAME_FORMAT and the index and groups the column under a CanonicalLinkOriginColumn.
 * getId gives the translated, index-specific header, and extractValue delegates to getOrigin.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.CanonicalHtmlLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

/** The Canonical Link Element Origin column */
public final class CanonicalLinkElementOriginColumn extends FieldDefinition {

    private static String NAME_FORMAT = "Canonical Link Element Origin %d";
    /**
     * 1-based position in the link's canonical HTML link list; column 1 shows the first element.
     */
    private final int index;

    public CanonicalLinkElementOriginColumn(int index) {
        super(FieldIds.fieldId(NAME_FORMAT, index), new CanonicalLinkOriginColumn());
        this.index = index;
    }

    @Override
    @Nonnull
    public final String getId() {
        return Messages.translate("table.column.canonical_link_element_origin", index);
    }

    /** Returns the origin of the Canonical Link Element for the given Link,
     * or empty string if the Link does not have a Canonical Link Element Origin with the given index */
    private String getOrigin(AbstractLink link) {
        String result = "";
        List<CanonicalHtmlLink> canonicalHtmlLinks = CanonicalLinks.getCanonicalHtmlLinks(link);
        // With index 3 and two canonical elements, 2 < 2 fails and the cell stays empty instead of
        // reading past the end of the list.
        if (index - 1 < canonicalHtmlLinks.size()) {
            result = canonicalHtmlLinks.get(index - 1).getOrigin().getUserFacingName();
        }
        return result;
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
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        // The exact class check means this column never equals another FieldDefinition subclass,
        // even one with equal superclass state.
        if (obj == null || getClass() != obj.getClass()) return false;
        return new EqualsBuilder().appendSuper(super.equals(obj)).isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode();
    }

    @Override
    public final Object extractValue(AbstractLink link) {
        return getOrigin(link);
    }
}
