package uk.co.mivotor.seospider.ngram;

/**
 * One n-gram of a {@link TermFrequencies}, with its counts summed over all records.
 *
 * @param term   The n-gram text.
 * @param counts The counts of the n-gram per source.
 */
public record TermEntry(String term, NgramCounts counts) {
}
