/*
 * Immutable package-private pairing of a key string with a value string.
 */
package seo.spider.seoelements;

record StringPair(String key, String value) { }
