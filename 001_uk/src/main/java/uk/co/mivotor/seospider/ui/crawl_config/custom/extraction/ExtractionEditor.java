/*
 * Contract for a type-specific extraction editor: its row nodes and a refresh hook.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import java.util.List;

import javafx.scene.Node;

interface ExtractionEditor {
  List<Node> getNodes();

  void refresh();
}
