package uk.co.mivotor.utils.utils;

public final class UnitConverter
{

    public static double convert(double value, id607020616 from, id607020616 to)
    {
        // All conversion logic is in the from unit's method.
        return from.id1162298492(to, value);
    }

}
