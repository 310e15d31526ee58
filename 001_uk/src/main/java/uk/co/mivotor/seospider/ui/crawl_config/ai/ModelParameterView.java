/*
 * Parameter editor shown in the picker's dialog: a node plus a validate check that runs before OK.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.scene.Node;

interface ModelParameterView {
	Node getNode();
	void validate();
}
