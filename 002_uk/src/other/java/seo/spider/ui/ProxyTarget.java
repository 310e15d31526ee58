/*
 * Declares two constants, PROXY and WEBSITE, with no further state or behaviour.
 */
package seo.spider.ui;

public enum ProxyTarget {

  PROXY, WEBSITE;

}
