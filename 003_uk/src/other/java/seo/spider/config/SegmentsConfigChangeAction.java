package seo.spider.config;

/**
 * Tells the caller how much work a change to the segments configuration needs.
 */
public enum SegmentsConfigChangeAction
{
	/** The change requires resegmentation. */
	RESEGMENT,
	/** The change only needs a UI update - no resegmentation required. */
	UI_UPDATE;
}
