package uk.co.mivotor.ui.crawls;

/**
 * A Run Mode a crawl could have.
 */
enum RunMode
{
	/**
	 * UNKNOWN is matched only by the ALL filters.
	 */
	HEADLESS, GUI, UNKNOWN;
}
