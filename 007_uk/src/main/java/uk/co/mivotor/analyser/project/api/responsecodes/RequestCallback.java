package uk.co.mivotor.analyser.project.api.responsecodes;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Callback interface used to report progress / problems of a request
 * 
 *
 */

public interface RequestCallback {
	/**
	 * Send a message of unspecified content
	 * 
	 * @param message generic information
	 */
	void onMessage(final String message);

	/**
	 * Send the provided data
	 * 
	 * @param data information
	 */
	void onMessage(final uk.co.mivotor.analyser.project.Project data);

	/**
	 * Send the provided event
	 * 
	 * @param event details about something that happened
	 */
	void onMessage(final Progress event);

	/**
	 * Signal that the work is complete
	 */
	void onComplete();
}
