package uk.co.mivotor.utils.utils;

/**
 * Implementations handle a message and expose a name.
 */
public interface Handler {

	/** Message handler. */
	public abstract void handle(JavaArgsMode message);

	/** Get name. */
	public abstract String name();

}
