/*
 * Records EULA acceptance under "eula.accepted". The stored int must equal getVersion's value, and
 * the -1 default means nothing has been accepted yet.
 */
package seo.spider.eula;

import seo.spider.config.AppDataLocation;

import uk.co.mivotor.utils.eula.EulaState;

public final class EulaAcceptance implements EulaState {
	private final AppDataLocation store;

	public EulaAcceptance(final AppDataLocation store) {
		this.store = store;
	}

	@Override
	public final boolean isAccepted() {
		return store.getInt("eula.accepted", -1) == getVersion();
	}

	@Override
	public final void accept() {
		store.putInt("eula.accepted", getVersion());
	}

	@Override
	public final int getVersion() {
		return 15;
	}
}
