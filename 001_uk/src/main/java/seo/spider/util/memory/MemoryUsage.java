/*
 * Holds one sample's averaged usage percentage, peak usage and history list, kept as passed in;
 * only the usage has a getter, while toString reports all three.
 */
package seo.spider.util.memory;

import java.util.List;

public final class MemoryUsage {

	private final int usage;
	private final int peakUsage;
	private final List<Integer> history;

	public MemoryUsage(int usage, int peakUsage, List<Integer> history) {
		this.usage = usage;
		this.peakUsage = peakUsage;
		this.history = history;
	}

	public final int getUsage() {
		return usage;
	}

	@Override
	public final String toString() {
		return "MemoryUsage [mMemoryUsage=" + usage + "%, mPeakMemoryUsage=" + peakUsage + "%, mMemoryUsageHistory=" + history + "]";
	}

}
