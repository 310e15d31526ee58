/*
 * Reports total physical memory in GiB (1024^3 bytes), rounded to the nearest half: 16.3 doubles
 * to 32.6, rounds to 33, then halves to 16.5.
 */
package uk.co.mivotor.utils.utils;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;

public final class SystemMemory {

    public static double totalMemoryGb() {
        OperatingSystemMXBean os = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        long totalMemory = os.getTotalMemorySize();
        double convertedValue = totalMemory  / (1024d * 1024 * 1024);
        return (double) Math.round(convertedValue * 2) / 2;
    }
}
