package uk.co.mivotor.utils.utils;

/**
 * Converts an amount between binary size units, e.g. a memory setting from GiB to MiB.
 */
public final class SizeUnits {

    private SizeUnits() {
    }

    /**
     * @return the amount in the destination unit, rounded towards zero.
     */
    public static long convert(final long amount, final BinarySizeUnit from, final BinarySizeUnit to) {
        return (long) from.convert(to, amount);
    }
}
