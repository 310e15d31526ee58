/*
 * Base for issues tied to a named property: it adds the property name to the category, field names
 * and severity held by Issue. The name is folded into hashing and equality. Subclasses supply only
 * message(), reading propertyName directly.
 */
package uk.co.mivotor.seospider.structured.data.d.c;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.structured.data.d.id1986286646;

public abstract class PropertyIssue extends Issue {

    /**
     * Package-private, so subclasses in this package read it in their messages without a getter.
     */
    final String propertyName;

    PropertyIssue(final id1986286646 category,
            final String propertyName,
            final List<String> fieldNames,
            final Severity severity) {
        super(category, fieldNames, severity);
        this.propertyName = propertyName;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(19, 71).append(super.hashCode()).append(propertyName).toHashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        var result = false;
        if (this == obj) {
            result = true;
        } else if (super.equals(obj) && obj.getClass() == this.getClass()) {
            final PropertyIssue that = (PropertyIssue) obj;
            result = new EqualsBuilder()
                    .appendSuper(super.equals(obj))
                    .append(this.propertyName, that.propertyName)
                    .isEquals();
        }
        return result;
    }
}
