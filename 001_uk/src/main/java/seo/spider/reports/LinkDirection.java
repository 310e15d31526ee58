package seo.spider.reports;

/**
 * Which side of a link a report lists: the pages linking in, or the links going out.
 */
public enum LinkDirection {
    INLINKS,
    OUTLINKS
}
