/*
 * Two-value flag saying whether something is enabled or disabled.
 */
package seo.spider.spider;

public enum EnabledState
{
	ENABLED,
	DISABLED
}
