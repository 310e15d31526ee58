package uk.co.mivotor.ui.crawls;

/**
 * Action which takes no inputs and produces no output.
 */
interface Action
{
	/**
	 * Implementations take no arguments and return nothing, so any result has to be passed on
	 * through side effects.
	 */
	void run();
}
