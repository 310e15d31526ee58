package uk.co.mivotor.utils.progress;

@FunctionalInterface
public interface InterruptibleCheck {

	void check() throws InterruptedException;

	/**
	 * Runs {@link #check()} and calls the passed in {@link Action}
	 * if the check is interrupted.
	 * The exception is rethrown here so that calling methods know it has occurred.
	 *
	 * @param callback The callback to call upon interruption
	 * @throws InterruptedException if the check was interrupted
	 */
	default void checkWithCancel(final Action callback) throws InterruptedException {
		// The callback runs before the exception leaves, so cleanup happens before callers see the
		// interruption.
		try {
			check();
		} catch (InterruptedException e) {
			callback.call();
			// Need to rethrow so that calling methods know about the interruption...
			throw e;
		}
	}

}
