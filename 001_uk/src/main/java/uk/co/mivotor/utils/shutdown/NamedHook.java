/*
 * Pairs a shutdown task with the name used to order it and to label its log lines.
 */
package uk.co.mivotor.utils.shutdown;

final class NamedHook {
	
	private final Runnable runnable;
	private final String name;

	public NamedHook(final Runnable runnable, final String name) {
		this.runnable = runnable;
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}

	public final Runnable getRunnable() {
		return this.runnable;
	}
}
