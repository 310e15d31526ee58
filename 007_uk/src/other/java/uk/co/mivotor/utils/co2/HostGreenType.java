package uk.co.mivotor.utils.co2;

/**
 * There are two different constants for host green
 * status:
 *
 * <ul>
 *     <li>GREEN_TRUE</li>
 *     <li>GREEN_FALSE</li>
 * </ul>
 *
 */
public enum HostGreenType {
    /**
     * Use this constant to inform the CO2 calculation
     * engine that the host being checked IS green.
     */
    GREEN_TRUE(1.2103e-7),

    /**
     * Use this constant to inform the CO2 calculation
     * engine that the host being checked is NOT green.
     */
    GREEN_FALSE(1.482e-7);

    /**
     * Emission factor in grams per byte; GREEN_TRUE uses the lower factor, so 1,000,000 bytes
     * gives about 0.121 g against 0.148 g.
     */
    private final double mGrammesPerByte;

    HostGreenType(final double grammesPerByte) {

        mGrammesPerByte = grammesPerByte;
    }

    /**
     * Per byte CO2 emissions for the
     * given green type
     */
    public final double grammesPerByte() {

        return mGrammesPerByte;
    }
}
