/*
 * Declares a view that builds a node, runs verification, shows connection status and saves or
 * clears a key.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.scene.Node;

interface AiResponseView {
	Node createNode();

	void verify();

	void setStatusFlag(String iconName, boolean connected);

	void setStatusText(String statusText);

	void saveKey(String key);

	void clearKey();
}
