/*
 * Collects the arguments for GoogleAccountField. The defaults are width -1, no required selection
 * and async validation on; account() sets the initial account, and build() passes every value
 * straight to the package-private constructor.
 */
package uk.co.mivotor.utils.W.d.g;

import java.nio.file.Path;

public final class GoogleAccountFieldBuilder {
	private final Path accountPath;
	private String account;
	private double width;
	private boolean requireSelection;
	private boolean async;

	/**
	 * Creates a new instance of {@code GoogleAccountFieldBuilder}.
	 */
	GoogleAccountFieldBuilder(final Path accountPath) {
		width = -1;
		requireSelection = false;
		async = true;
		this.accountPath = accountPath;
	}

	public final GoogleAccountFieldBuilder account(final String account) {
		this.account = account;
		return this;
	}

	public final GoogleAccountField build() {
		return new GoogleAccountField(accountPath, account, width, requireSelection, async);
	}
}
