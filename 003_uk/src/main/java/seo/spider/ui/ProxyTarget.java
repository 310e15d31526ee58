/*
 * Enumerates the two possible targets, a proxy or a website.
 */
package seo.spider.ui;

public enum ProxyTarget {
    PROXY,
    WEBSITE
}
