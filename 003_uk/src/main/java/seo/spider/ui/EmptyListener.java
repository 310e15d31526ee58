package seo.spider.ui;

/**
 * A {@link Lifecycle} implementation that will do nothing at all.
 */
public final class EmptyListener implements Lifecycle {
	
	/**
	 * Creates a new {@link EmptyListener} object.
	 */
	public EmptyListener() {
	}

	/**
	 * Does nothing, so this can stand in wherever a Lifecycle is required.
	 */
	@Override
	public final void start() {
	}

	@Override
	public final void stop() {
	}
}
