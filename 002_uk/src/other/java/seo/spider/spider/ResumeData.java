package seo.spider.spider;

/**
 * State and store used to resume a spider.
 */
public final class ResumeData {

	/**
	 * Both fields are set only by the constructor and never change afterwards.
	 */
	private SpiderStartData state;
	private seo.spider.h.id142006137 store;

	public ResumeData(SpiderStartData state, seo.spider.h.id142006137 store) {
		this.state = state;
		this.store = store;
	}

	/**
	 * @return the state
	 */
	public final SpiderStartData getState() {
		return state;
	}

	/**
	 * @return The resumable store.
	 */
	public final seo.spider.h.id142006137 getStore() {
		return store;
	}
}
