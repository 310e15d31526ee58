/*
 * Enum naming two link directions: inlinks and outlinks.
 */
package seo.spider.g;

public enum LinkDirection {
    INLINKS,
    OUTLINKS;
}
