/*
 * Name and value of one parameter of a parsed Link header element.
 */
package seo.spider.spider.headers;

record HeaderParameter(
    String name,
    String value
) {}
