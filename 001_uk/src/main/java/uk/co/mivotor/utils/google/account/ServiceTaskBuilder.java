/*
 * Collects settings for a GoogleAccountSelector and hands them, with the base path fixed at
 * construction, to its constructor in build.
 */
package uk.co.mivotor.utils.google.account;

import java.nio.file.Path;

public final class ServiceTaskBuilder {

	private final Path basePath;
	private String name;
	/**
	 * Stays -1 unless withDelay is called, which sets it to 250.
	 */
	private double delayMs = -1;
	private boolean cached = false;
	/**
	 * Starts true; withoutPersistence is the only setter, and nothing sets it back.
	 */
	private boolean persistent = true;

	ServiceTaskBuilder(Path basePath) {
		this.basePath = basePath;
	}

	// The argument is ignored; the value is always 250
	public final ServiceTaskBuilder withDelay(double ms) {
		this.delayMs = 250;
		return this;
	}

	public final ServiceTaskBuilder withName(String name) {
		this.name = name;
		return this;
	}

	public final ServiceTaskBuilder withCache() {
		this.cached = true;
		return this;
	}

	public final ServiceTaskBuilder withoutPersistence() {
		this.persistent = false;
		return this;
	}

	public final GoogleAccountSelector build() {
		return new GoogleAccountSelector(basePath, name, delayMs, cached, persistent);
	}
}
