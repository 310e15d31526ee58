/*
 * Adapts a field definition to the query column interface: the name comes from the field's id, the
 * display name from its FieldId, and matching is handed to the field itself.
 */
package uk.co.mivotor.seospider.fields;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.query.match.StringPredicate;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * A query column that matches on the value of an {@link AbstractLink}'s field definition.
 */
public final class FieldPredicate implements QueryColumn<AbstractLink> {
	private final FieldDefinition<?> field;

	public FieldPredicate(FieldDefinition<?> field) {
		this.field = field;
	}

	@Override
	public String getName() {
		return field.getId();
	}

	@Override
	public String getDisplayName() {
        return field.getFieldId().name();
    }

	public FieldId getField() {
		return field.getFieldId();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
	
		FieldPredicate that = (FieldPredicate) o;
	
		// Two predicates are equal when their wrapped fields are equal, which FieldDefinition
		// decides by exact class plus the base field's equality; hashCode hashes the same field so
		// both stay consistent.
		return new EqualsBuilder().append(field, that.field).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(field).toHashCode();
	}

	@Override
	public boolean matches(AbstractLink link, StringPredicate stringPredicate) {
		// A link whose extracted value is null never matches; otherwise the predicate sees the
		// formatted text and, for Number values, the number.
		return field.matches(link, stringPredicate);
	}
}
