/*
 * An immutable pair of a string key and a string value.
 */
package seo.spider.net;

record KeyValuePair (String key, String value)
{
}
