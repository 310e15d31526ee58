/*
 * Base for GA4 dimensions whose identity is the name from getName(): toString, equals, hashCode
 * and compareTo all use it, and isMultiField defaults to false.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import java.io.Serial;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public abstract class AbstractGA4Dimension implements GA4Dimension {

	@Serial
	private static final long serialVersionUID = 1L;

	@Override
	public boolean isMultiField() {
		return false;
	}

	@Override
	public final String toString() {
		return getName();
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Exact class match is required, so two different subclasses returning the same name are
		// still unequal.
		if ((o == null) || (getClass() != o.getClass())) {
			return false;
		}
		GA4Dimension that = (GA4Dimension) o;
		return new EqualsBuilder().append(getName(), that.getName()).isEquals();
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(17, 37).append(getName()).toHashCode();
	}

	@Override
	public int compareTo(GA4Dimension o) {
		return getName().compareTo(o.getName());
	}
}
