/*
 * Gives each dimension its identity through its API name. toString returns the API name, equality
 * requires the same class and API name, and hashing and ordering use only the API name. Dimensions
 * default to not host-scoped.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public abstract class AbstractGA4Dimension implements Ga4Dimension {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean isHostScoped() {
        return false;
    }

    @Override
    public final String toString() {
        return getApiName();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Ga4Dimension that = (Ga4Dimension) o;

        return new EqualsBuilder()
                .append(getApiName(), that.getApiName())
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(getApiName())
                .toHashCode();
    }

    /**
     * Orders alphabetically by API name, e.g. fullPageUrl before landingPage; this agrees with
     * equals as long as no two classes share an API name.
     */
    @Override
    public int compareTo(Ga4Dimension o) {
        return getApiName().compareTo(o.getApiName());
    }
}
