package seo.spider.d;

import seo.spider.config.id117210739;

import uk.co.mivotor.utils.n.id142006137;

/**
 * Acceptance is stored as a version number, so raising the value returned by id185793919 makes
 * every earlier acceptance stop matching.
 */
public final class EulaAcceptance implements id142006137 {

	private final id117210739 config;

	public EulaAcceptance(id117210739 config) {
		super();
		this.config = config;
	}

	/**
	 * Checks if the current version of the EULA has been accepted or not
	 * @return true if the current version of the EULA has been accepted, false otherwise.
	 */
	@Override
	public final boolean id1986286646() {
		// The default of -1 means a config with no stored value is never treated as accepted.
		return config.id1986286646("eula.accepted", -1) == id185793919();
	}

	/**
	 * Stores the current EULA version as accepted.
	 */
	@Override
	public final void id142006137() {
		config.id142006137("eula.accepted", id185793919());
	}

	/**
	 * {@return the eula accepted version}
	 */
	@Override
	public final int id185793919() {
		return 15;
	}

}
