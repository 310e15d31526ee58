/*
 * Provides one column per structured data item type on a page, showing the type name at a 1-based
 * index. Grouped under RichResultTypeColumn2, it takes its header from getId and its cell value
 * from getTypeName.
 */
package uk.co.mivotor.seospider.columns;

import java.util.ArrayList;
import java.util.Set;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

/** Columns representing the structured data type */

public final class RichResultTypeColumn extends FieldDefinition {

    private static String NAME_FORMAT = "Rich Result Type %d";
    /**
     * 1-based position in the page's item type set.
     */
    private final int index;

    public RichResultTypeColumn(int index) {
        super(FieldIds.fieldId(NAME_FORMAT, index), new RichResultTypeColumn2());
        this.index = index;
    }

    @Override
    @Nonnull
    public final String getId() {
        return Messages.translate("table.column.structured_data.type", index);
    }

    /**
     * Copies the item type set into a list so it can be indexed, which means position follows the
     * set's iteration order. With two types and index 3, the check 2 < 2 fails and the cell is
     * empty. A page without structured data also gives an empty string, through orElse.
     */
    private String getTypeName(AbstractLink link) {
        return link.getStructuredData().map(structuredData -> {
            String result = "";
            Set<String> types = structuredData.getItemTypes();
            if (index - 1 < types.size()) {
                result = new ArrayList<>(types).get(index - 1);
            }
            return result;
        }).orElse("");
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 100;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        return new EqualsBuilder().appendSuper(super.equals(obj)).isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode();
    }

    @Override
    public final Object extractValue(AbstractLink link) {
        return getTypeName(link);
    }
}
