package uk.co.mivotor.utils.testing;

import java.util.Optional;

/**
 * Host resolver rules for the bundled browser while GUI tests run, so test hosts resolve to this
 * machine. They are given in the system property {@value #PROPERTY}, in Chromium's
 * {@code --host-resolver-rules} form, e.g. {@code MAP * 127.0.0.1}.
 */
public final class TestHostRules {

	/**
	 * Read on every call to get, so a value set after start-up is still seen.
	 */
	public static final String PROPERTY = "test.host.resolver.rules";

	private TestHostRules() {
	}

	/**
	 * @return the rules, empty when the property is unset or blank
	 */
	public static Optional<String> get() {
		// A blank value counts as unset, so a present result never holds empty rules.
		return Optional.ofNullable(System.getProperty(PROPERTY)).filter(rules -> !rules.isBlank());
	}
}
