/*
 * Immutable record pairing a key with visible and required flags and a Specificity value.
 */
package seo.spider.util;

record ConfigEntry(String key, boolean visible, boolean required, Specificity value)
{
}
