package seo.spider.displaystrategy;

/**
 * Yes, or No.
 */
public enum YesNo
{
	/**
	 * Two-valued answer type for columns that show a plain yes or no.
	 */
	YES, NO;
}
