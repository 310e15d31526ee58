/*
 * Reports total physical memory in gigabytes rounded to the nearest half, read from the com.sun
 * OperatingSystemMXBean.
 */
package uk.co.mivotor.utils.utils;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;

public final class MemoryInfo {

    public static double getPhysicalMemoryGb() {
        var osb = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();

        final long mem = osb.getTotalMemorySize();
        // Divides by 2^30 bytes per gigabyte; 16.3 gives round(32.6) = 33, then 33 / 2 = 16.5.
        final double gbOfRam = mem/1073741824d;

        // Round to .5 gb
        return Math.round(gbOfRam * 2) / 2d;
    }
}
