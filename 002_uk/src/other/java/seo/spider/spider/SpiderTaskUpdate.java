package seo.spider.spider;

/**
 * An update for a Spider task, can be simple like the task name or include completed
 * (complete-total) progress as a fraction (0.5, .1, 1.0 etc).
 */
public final class SpiderTaskUpdate {
	private String name;
	private int completed;
	private int total;

	public SpiderTaskUpdate(final String name) {
		this.name = name;
		this.completed = 0;
		this.total = 0;
	}

	public SpiderTaskUpdate(final String name, final int completed, final int total) {
		this.name = name;
		this.completed = completed;
		this.total = total;
	}

	public final String getName() {
		return name;
	}

	public final double getProgress() {
		// With no total the progress is 0 rather than a division by zero; for example 3 of 4 gives
		// 0.75.
		if (total == 0) {
			return 0d;
		}

		// Completed is not capped, so a completed count above the total gives a progress over 1.0.
		return (double) completed / (double) total;
	}

	@Override
	public final String toString() {
		return "SpiderTaskUpdate [mCompleted="
				+ uk.co.mivotor.utils.utils.id1822181302.id1986286646.format(completed)
				+ ", mTotal="
				+ uk.co.mivotor.utils.utils.id1822181302.id1986286646.format(total)
				+ "]";
	}
}
