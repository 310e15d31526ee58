/*
 * Pairs a name string with one UrlIssue value in an immutable record.
 */
package seo.spider.config;

record NamedUrlIssue(String name, UrlIssue issue) {
}
