/*
 * Immutable pairing of a runnable hook with its name, both set once in the constructor and only
 * read back through the getters.
 */
package uk.co.mivotor.utils.shutdown;

final class ShutdownHookEntry {

	private final Runnable hook;

	private final String name;

	public ShutdownHookEntry(final Runnable hook, final String name) {
		this.hook = hook;
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}

	public final Runnable getHook() {
		return this.hook;
	}

} // end ShutdownHookEntry class
