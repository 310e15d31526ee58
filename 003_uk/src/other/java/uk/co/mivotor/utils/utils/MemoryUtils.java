package uk.co.mivotor.utils.utils;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;

/**
 * Simple class for getting total memory installed in OS
 */
public final class MemoryUtils
{

    public static double getTotalMemoryGb()
    {
        final var mxBean = (OperatingSystemMXBean)
            ManagementFactory.getOperatingSystemMXBean();
        final long totalBytes = mxBean.getTotalMemorySize();

        // Binary gigabytes: 17179869184 bytes is 16.0.
        double totalGb = totalBytes / (1024D * 1024 * 1024);

        // Round to nearest 0.5 of a Gb
        totalGb = Math.round(totalGb * 2) / 2.0;

        return totalGb;
    }
}
