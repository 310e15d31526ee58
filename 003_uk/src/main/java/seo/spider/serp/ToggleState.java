/*
 * Two-valued on/off switch with no fields or behavior of its own.
 */
package seo.spider.serp;

public enum ToggleState
{
	ON, OFF
}
