package uk.co.mivotor.ui.visualisations;

/**
 * Receives a node together with a state of type id1922569416.
 */
interface UpdateCallback {
  void update(uk.co.mivotor.seospider.graph.NodeGraph node, WordCloudVisualisation state);
}
