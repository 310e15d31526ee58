/*
 * Issue naming an item found inside a property, reported as the item name followed by the quoted
 * property name. It builds on ShapeIssue, which keeps the category, property, field names and
 * severity. Equality and hashing add the item name, so two issues for different items in the same
 * property stay distinct.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

import uk.co.mivotor.seospider.structured.data.issues.Severity;
import uk.co.mivotor.seospider.structured.data.issues.ShapeIssue;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.type.StructuredDataType;

public final class ItemInPropertyIssue extends ShapeIssue {

    private static final String FORMAT = "%s in '%s'";

    private final String itemName;

    public ItemInPropertyIssue(final StructuredDataType category,
            final String propertyName,
            final List<String> fieldNames,
            final String itemName,
            final Severity severity) {
        super(category, propertyName, fieldNames, severity);
        this.itemName = itemName;
    }

    @Override
    public final String message() {
        // Example: itemName Offer and propertyName product give Offer in 'product'; field names
        // and severity do not appear in the text.
        return String.format(FORMAT, itemName, propertyName);
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(19, 71).append(super.hashCode()).append(itemName).toHashCode();
    }

    @Override
    public final boolean equals(final Object obj) {
        var result = false;
        if (this == obj) {
            result = true;
        } else if (super.equals(obj) && obj.getClass() == this.getClass()) {
            final ItemInPropertyIssue that = (ItemInPropertyIssue) obj;
            result = new EqualsBuilder().append(this.itemName, that.itemName).isEquals();
        }
        return result;
    }
}
