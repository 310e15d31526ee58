/*
 * Lists the two refilterers, SPELLING_AND_GRAMMAR and RESEGMENTER.
 */
package seo.spider.spider;

public enum Refilterer
{
    SPELLING_AND_GRAMMAR,
    RESEGMENTER
}
