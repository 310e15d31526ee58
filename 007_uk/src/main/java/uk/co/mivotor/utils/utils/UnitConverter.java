/*
 * Static helper that hands size conversion to the source unit's convert method.
 */
package uk.co.mivotor.utils.utils;

public final class UnitConverter
{

    public static double convert(double value, BinarySizeUnit from, BinarySizeUnit to)
    {
        return from.convert(to, value);
    }

}
