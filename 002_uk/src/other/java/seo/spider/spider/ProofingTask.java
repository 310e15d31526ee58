/*
 * Names two proofing tasks: spelling and grammar, and resegmenting.
 */
package seo.spider.spider;

public enum ProofingTask {
    SPELLING_AND_GRAMMAR,
    RESEGMENTER
}
