/*
 * Scales an input by 1000 and, for any type other than GREEN_TRUE, also by the ratio of the
 * non-green to the green grammes-per-byte figure.
 */
package uk.co.mivotor.a;

import uk.co.mivotor.utils.co2.HostGreenType;

public final class HostGreenConverter {

    /**
     * Computed once, when the class loads, from the two HostGreenType figures.
     */
    private static final double greenRatio = HostGreenType.GREEN_FALSE.getGrammesPerByte()
            / HostGreenType.GREEN_TRUE.getGrammesPerByte();

    public static double convert(HostGreenType type, double input) {
        return input * (type == HostGreenType.GREEN_TRUE ? 1 : greenRatio) * 1000;
    }

}
