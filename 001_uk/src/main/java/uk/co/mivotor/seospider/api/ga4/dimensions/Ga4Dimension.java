package uk.co.mivotor.seospider.api.ga4.dimensions;

import java.io.Serializable;
import java.util.List;

public interface Ga4Dimension extends Serializable, Comparable<Ga4Dimension> {
    String getApiName();

    /**
     * Order of names must match the order of values given to combineValues.
     */
    List<String> getApiNames();

    /**
     * True when the value needs the host prepended to form a URL.
     */
    boolean isHostScoped();

    String getName();

    /**
     * Multiple api dimensions may be represented by a single dimension.
     * E.g. host+path represents the "hostName" and the path dimension, for example "landingPage";
     * the host name value is prepended to the path value.
     */
    String combineValues(List<String> values);
}
