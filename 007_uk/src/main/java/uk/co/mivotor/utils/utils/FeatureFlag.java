/*
 * Holds one process-wide switch that starts enabled and can only be turned off.
 */
package uk.co.mivotor.utils.utils;

public final class FeatureFlag
{

    private static boolean enabled = true;

    public static void disable()
    {
        enabled = false;
    }

    public static boolean isEnabled()
    {
        return enabled;
    }

}
