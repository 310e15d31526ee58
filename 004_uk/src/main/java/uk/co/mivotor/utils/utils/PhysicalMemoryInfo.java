/*
 * Reads total physical RAM through the com.sun.management operating system bean and rounds it to
 * the nearest half gigabyte.
 */
package uk.co.mivotor.utils.utils;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;

public class PhysicalMemoryInfo {
	private PhysicalMemoryInfo() {
	}

	public static double getPhysicalMemoryGB() {
		OperatingSystemMXBean osMxBean = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		// Result returned in bytes
		long physMemSizeBytes = osMxBean.getTotalPhysicalMemorySize();
		// Convert to GB and round to nearest 0.5
		double physMemSizeGB = physMemSizeBytes / 1073741824d;
		// Doubling, rounding and halving gives 0.5 GB steps: 7.8 GB becomes 15.6, then 16, then
		// 8.0.
		physMemSizeGB = physMemSizeGB * 2d;
		physMemSizeGB = Math.round(physMemSizeGB);
		return physMemSizeGB / 2d;
	}
}
