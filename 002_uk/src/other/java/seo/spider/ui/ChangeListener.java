package seo.spider.ui;

/**
 * A callback for state changes
 */
public interface ChangeListener {

	/**
	 * Fires when state has changed
	 */
	void changed();

}
