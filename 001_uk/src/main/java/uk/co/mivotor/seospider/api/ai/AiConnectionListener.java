package uk.co.mivotor.seospider.api.ai;

/**
 * Provides callback events for AI connection state.
 */
public interface AiConnectionListener {

	/** Called when the connection has started. */
	void onStart();

	/** Called when the connection has stopped. */
	void onStop();

	/** Called when the AI service has been reset. */
	void onReset();

	/** Called when the connection needs to refresh. */
	void onRefresh();

}
