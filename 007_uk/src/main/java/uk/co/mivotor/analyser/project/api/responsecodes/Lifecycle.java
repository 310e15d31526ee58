package uk.co.mivotor.analyser.project.api.responsecodes;

/**
 * Interface defining the lifecycle of an object
 * 
 *
 */

public interface Lifecycle {
	/**
	 * Start processing data relating to the object
	 */
	void start();

	/**
	 * Stop processing data relating to the object
	 */
	void stop();

	/**
	 * Pause processing of data relating to the object
	 */
	void pause();

	/**
	 * Resume processing data relating to the object
	 */
	void resume();

	/**
	 * Cancel the current task regarding the object
	 */
	void cancel();
}
