/*
 * Reports licence acceptance from the integer under "eula.accepted". It counts as accepted only
 * when that value equals 16, the number refresh writes and getCount returns; a missing key reads
 * as -1.
 */
package seo.spider.eula;

import seo.spider.config.ConfigStore;
import uk.co.mivotor.utils.monitoring.StatusSource;

public final class EulaAcceptance implements StatusSource {
	private final ConfigStore settings;

	public EulaAcceptance(final ConfigStore settings) {
		this.settings = settings;
	}

	@Override
	public final boolean isEnabled() {
		return settings.getInt("eula.accepted", -1) == 16;
	}

	@Override
	public final void refresh() {
		settings.setInt("eula.accepted", 16);
	}

	@Override
	public final int getCount() {
		return 16;
	}
}
