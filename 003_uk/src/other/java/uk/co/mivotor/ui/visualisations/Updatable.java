package uk.co.mivotor.ui.visualisations;

import uk.co.mivotor.seospider.ngram.TermFrequencies;

/**
 * Types implementing this can be updated with new source data.
 */
interface Updatable
{
    /**
     * Update this chart, based on the given source data.
     * @param source the data
     * @param context the context for visualisations
     */
    void update(TermFrequencies source, UpdateContext context);
}
