package uk.co.mivotor.seospider.api.ga4.b.a;

/**
 * Values match the numeric property type codes; UNRECOGNIZED uses -1.
 */
public enum PropertyType {
    /**
     * Unknown or unspecified property type
     */
    PROPERTY_TYPE_UNSPECIFIED(0),

    /**
     * Ordinary GA4 Property
     */
    PROPERTY_TYPE_ORDINARY(1),

    /**
     * GA4 Sub-Property
     */
    PROPERTY_TYPE_SUBPROPERTY(2),

    /**
     * GA4 Roll-Up Property
     */
    PROPERTY_TYPE_ROLLUP(3),

    UNRECOGNIZED(-1);

    private final int value;

    PropertyType(int value) {
        this.value = value;
    }
}
