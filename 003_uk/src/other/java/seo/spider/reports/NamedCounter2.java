package seo.spider.reports;

/**
 * NamedCounter2 class provides feature to create an object with a name and increment a count associated with that name.
 */
public final class NamedCounter2 {

	private final String name;
	private int count = 0;

	public NamedCounter2(final String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final int getCount() {
		return count;
	}

	/**
	 * Synchronized so that concurrent increments are not lost.
	 */
	public final synchronized void increment() {
		count++;
	}

}
