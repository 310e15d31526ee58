package seo.spider.columndata;

/**
 * Boolean flag values.
 */
enum BooleanFlag
{
	/**
	 * Two values only, with no third state for unknown.
	 */
	TRUE, FALSE
}
