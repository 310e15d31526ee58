/*
 * Identity, ordering, hashing and text form all come from getName alone. Two instances of the same
 * concrete class with the same name are equal, hash alike and sort together.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public abstract class AbstractGA4Dimension implements GA4Dimension {

  private static final long serialVersionUID = 1L;

  @Override
  public boolean isPagePath() {
    return false;
  }

  @Override
  public final String toString() {
    return getName();
  }

  @Override
  public final boolean equals(final Object o) {
    return this == o || o != null && getClass() == o.getClass() &&
        (new EqualsBuilder()).append(getName(), ((GA4Dimension)o).getName()).isEquals();
  }

  @Override
  public final int hashCode() {
    return (new HashCodeBuilder(17, 37)).append(getName()).toHashCode();
  }

  @Override
  public int compareTo(final GA4Dimension o) {
    return getName().compareTo(o.getName());
  }
}
