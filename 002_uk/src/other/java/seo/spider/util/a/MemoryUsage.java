/*
 * Holds one monitor snapshot: the averaged usage, the peak post-collection usage and the recent
 * history. Only the average has a getter, and toString shows all three with percent signs.
 */
package seo.spider.util.a;

import java.util.List;

public final class MemoryUsage {

	private final int memoryUsage;
	private final int peakMemoryUsage;
	private final List<Integer> memoryUsageHistory;

	public MemoryUsage(final int memoryUsage, final int peakMemoryUsage, final List<Integer> memoryUsageHistory) {
		this.memoryUsage = memoryUsage;
		this.peakMemoryUsage = peakMemoryUsage;
		this.memoryUsageHistory = memoryUsageHistory;
	}

	public final int getMemoryUsage() {
		return memoryUsage;
	}

	@Override
	public final String toString() {
		return "MemoryUsage [mMemoryUsage=" + memoryUsage + "%, mPeakMemoryUsage=" + peakMemoryUsage
				+ "%, mMemoryUsageHistory=" + memoryUsageHistory + "]";
	}

}
