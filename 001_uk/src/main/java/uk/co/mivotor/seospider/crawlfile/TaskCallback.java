package uk.co.mivotor.seospider.crawlfile;

/**
 * Callback variant of a Task with three possible outcomes: Success, Error & Cancel
 */
public interface TaskCallback
{

	/**
	 * Task completed successfully
	 */
	void onSuccess();

	/**
	 * Task cancelled
	 */
	void onCancel();

	/**
	 * Task completed with an error
	 *
	 * @param aException
	 * 			Exception
	 */
	void onError(Exception aException);
}
