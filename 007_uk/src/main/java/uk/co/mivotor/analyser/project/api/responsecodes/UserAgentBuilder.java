package uk.co.mivotor.analyser.project.api.responsecodes;

import java.net.URI;
import java.util.List;

/**
 * A builder used to, eventually, create a user agent.
 * 
 *
 */

public final class UserAgentBuilder {
	private String localisedName;
	private UserAgentGroup group;
	private final List<String> matches;
	/**
	 * Defaults to the settings produced by the no-argument factory, so a build without any
	 * verification call still has settings.
	 */
	private UserAgentVerificationSettings verificationSettings = UserAgentVerificationSettings
			.defaultSettings();

	/**
	 * Initialise this builder with the provided data
	 * 
	 * @param localisedName human-readable user agent description
	 * @param group which group the user agent falls into
	 * @param matches strings used to match this user agent
	 */
	public UserAgentBuilder(final String localisedName, final UserAgentGroup group,
			final List<String> matches) {
		this.localisedName = localisedName;
		this.group = group;
		// The matches list is stored by reference and is final, so it can only be set through a
		// constructor.
		this.matches = matches;
	}

	/**
	 * Initialise this builder with the values of an existing user agent
	 * 
	 * @param userAgent supplies existing data
	 */
	public UserAgentBuilder(final UserAgent userAgent) {
		// Copies every field of the existing agent, including its verification settings, so
		// build() without further changes gives an equivalent agent.
		localisedName = userAgent.mLocalisedName;
		group = userAgent.mGroup;
		matches = userAgent.mMatches;
		verificationSettings = userAgent.mVerificationSettings;
	}

	/**
	 * Build and return a user agent
	 * 
	 * @return the newly built user agent using the current state of the builder
	 */
	public final UserAgent build() {
		return new UserAgent(localisedName, group, matches, verificationSettings);
	}

	/**
	 * Builder method to set the name of the user agent, allowing for chaining
	 * 
	 * @param name readable name of a user agent
	 * @return this builder, for chaining
	 */
	public final UserAgentBuilder localisedName(final String name) {
		localisedName = name;
		return this;
	}

	/**
	 * Builder method to set the group settings of the user agent, allowing for
	 * chaining
	 * 
	 * @param group a group for the user agent to belong to
	 * @return this builder, for chaining
	 */
	public final UserAgentBuilder group(final UserAgentGroup group) {
		this.group = group;
		return this;
	}

	/**
	 * Builder method to set the verification settings of the user agent,
	 * allowing for chaining
	 * 
	 * @param verificationSettings a suggestion of how this user agent's verifier
	 *            should behave
	 * @return this builder, for chaining
	 */
	public final UserAgentBuilder verificationSettings(
			final UserAgentVerificationSettings verificationSettings) {
		// Each of the verification methods replaces the settings outright, so only the last one
		// called before build() takes effect.
		this.verificationSettings = verificationSettings;
		return this;
	}

	/**
	 * Use verification settings created from the provided URI.
	 * 
	 * @param whitelistLocation location used for verification
	 * @return this builder, for chaining
	 */
	public final UserAgentBuilder verificationSettings(final URI whitelistLocation) {
		// This builds the settings from a URI location instead of a list of policies.
		verificationSettings = UserAgentVerificationSettings.fromUri(
				whitelistLocation);
		return this;
	}

	/**
	 * Use the reverse verification method to verify this user agent using the
	 * provided policy names
	 * 
	 * @param allowedPolicies policies declaring what to do with verified user
	 *            agents
	 * @return the current modified state of the builder
	 */
	public final UserAgentBuilder reverse(final List<String> allowedPolicies) {
		verificationSettings = UserAgentVerificationSettings.ofDnsList(
				allowedPolicies, uk.co.mivotor.analyser.verifier.DnsLookupMode.REVERSE);
		return this;
	}

	/**
	 * Use the reverse / forward verification method to verify this user agent
	 * using the provided policy names
	 * 
	 * @param allowedPolicies policies declaring what to do with verified user
	 *            agents
	 * @return the current modified state of the builder
	 */
	public final UserAgentBuilder reverseForward(final List<String> allowedPolicies) {
		verificationSettings = UserAgentVerificationSettings.ofDnsList(
				allowedPolicies, uk.co.mivotor.analyser.verifier.DnsLookupMode.REVERSE_FORWARD);
		return this;
	}

	/**
	 * Verify this user agent using the single provided verifier
	 * 
	 * @param v verifies stuff
	 * @return the current modified state of the builder
	 */
	public final UserAgentBuilder verifier(final uk.co.mivotor.analyser.verifier.Asn v) {
		// The verifier is wrapped in an immutable single-element list; List.of throws on a null
		// verifier.
		return verifiers(List.of(v));
	}

	private UserAgentBuilder verifiers(final List<uk.co.mivotor.analyser.verifier.Asn> v) {
		verificationSettings = UserAgentVerificationSettings.fromAsns(v);
		return this;
	}

	/**
	 * Verify this user agent using the provided verifications
	 * 
	 * @param verifications verifies stuff
	 * @return the current modified state of the builder
	 */
	public final UserAgentBuilder verifications(
			final List<uk.co.mivotor.analyser.verifier.IpRange> verifications) {
		verificationSettings = UserAgentVerificationSettings.fromIpList(verifications);
		return this;
	}
}
