/*
 * Whether a filter applies to a URL's inlinks or to its outlinks.
 */
package seo.spider.reports;

public enum LinkDirection {

    INLINKS,
    OUTLINKS
}
