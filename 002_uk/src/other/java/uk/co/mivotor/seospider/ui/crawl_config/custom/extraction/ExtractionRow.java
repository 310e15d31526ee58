/*
 * Gives the nodes that a type-specific row adds to an entry, in display order.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import java.util.List;

import javafx.scene.Node;

interface ExtractionRow {
    List<Node> nodes();
}
