package uk.co.mivotor.seospider.ngram;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Key of a {@link NgramFrequencies}: an n-gram text within one record.
 *
 * @param record The record the n-gram was found in.
 * @param ngram  The n-gram text.
 */
record NgramKey(AbstractLink record, String ngram) {
}
