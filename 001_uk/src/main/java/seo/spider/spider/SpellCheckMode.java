/*
 * Lists the two spell-check modes that can be selected.
 */
package seo.spider.spider;

public enum SpellCheckMode {
    SPELLING_AND_GRAMMAR, RESEGMENTER;
}
