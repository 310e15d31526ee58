package uk.co.mivotor.seospider.analysis2;

/**
 * Similarity score of a url
 */
public final class SimilarityScore {

    /**
     * Url of the compared instance
     */
    String key = null;

    /**
     * The score of the comparison
     */
    double score = 0.0;

    /**
     * Fields start as null and 0.0; package code fills them in directly.
     */
    SimilarityScore() {}
}
