package uk.co.mivotor.utils.utils;

/**
 * Callable that does not return any value.
 */
public interface Task2
{
	/**
	 * Runs the work and returns nothing; any failure must come out as an unchecked exception.
	 */
	void execute();

	/**
	 * Cancellation hook; does nothing by default.
	 */
	default void onCancel()
	{
	}
}
