package seo.spider.reports;

/**
 * Simple enum that defines what direction links should be exported
 */
public enum LinkReportLinksDirection
{
	INLINKS, OUTLINKS;
}
