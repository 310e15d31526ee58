/*
 * Contract for an AI config editor: its node, the edited info and state loading.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.scene.Node;

import seo.spider.config.SpiderConfigPersistableState;

public interface AiConfigView<T> {
	Node getNode();
	T getInfo();
	void applyState(SpiderConfigPersistableState state);
}
