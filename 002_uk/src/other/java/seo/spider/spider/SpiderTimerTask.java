package seo.spider.spider;

import java.util.TimerTask;

/**
 * Timer task that runs the queue processing of a {@link SpiderEngine} on its executor.
 */
public final class SpiderTimerTask extends TimerTask {

	/** The engine. */
	private final SpiderEngine engine;

	/**
	 * Instantiates a new spider timer task.
	 *
	 * @param aEngine the crawler engine
	 */
	public SpiderTimerTask(SpiderEngine aEngine) {

		this.engine = aEngine;
	}

	/* (non-Javadoc)
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public final void run() {
		// Runs only the handoff on the Timer thread; queue processing runs on the engine's
		// executor so a slow pass does not hold up the Timer.
		engine.getExecutor().execute(engine::processQueue);
	}

}
