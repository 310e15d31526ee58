/*
 * Callbacks a view receives for updates, refreshing, clearing, showing, hiding and closing; only
 * onReset has a default, an empty body.
 */
package seo.spider.ui;

import seo.spider.config.SegmentInfo;

public interface SpiderViewCallbacks {
	void update(id1804985146 detail);

	void refresh();

	void clear();

	default void onReset() {
	}

	void update(uk.co.mivotor.utils.q.id142006137 segment);

	void onShow();

	void onHide();

	void update(id1338526059 contents);

	void onClose();

	void update(SegmentInfo segment);
}
