/*
 * Declares one callback that takes a TermFrequencies node and a WordCloudVisualisation state.
 */
package uk.co.mivotor.ui.visualisations;

/**
 * Receives a node together with a state of type WordCloudVisualisation.
 */
interface WordCloudUpdater {
  void update(uk.co.mivotor.seospider.ngram.TermFrequencies node, WordCloudVisualisation state);
}
