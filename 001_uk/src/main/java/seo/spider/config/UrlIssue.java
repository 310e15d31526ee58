/*
 * Two package-private constants naming kinds of problem with a URL.
 */
package seo.spider.config;

enum UrlIssue {
    NOT_A_URL,
    NO_TRAILING_SLASH,
}
