/*
 * Two-valued switch, ENABLED or DISABLED, passed into states such as ResumingAwaitRefilterState.
 */
package seo.spider.spider;

public enum Enablement {
	ENABLED,
	DISABLED
}
