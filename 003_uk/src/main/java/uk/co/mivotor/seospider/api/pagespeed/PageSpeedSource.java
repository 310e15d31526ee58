/*
 * Lists the local and remote Lighthouse sources, each with a translated display label and its
 * constant name as identifier.
 */
package uk.co.mivotor.seospider.api.pagespeed;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum PageSpeedSource implements SizeUnit {

	LOCAL("configuration.psi.lighthouse.source.local"),
	REMOTE("configuration.psi.lighthouse.source.remote");

	private final String configKey;

	PageSpeedSource(final String _configKey) {
		// Translated once, when the enum is initialised, so a later change of language does not
		// reach this label.
		this.configKey = Messages.translate(_configKey);
	}

	@Override
	public final String getLocalizedName() {
		return this.configKey;
	}

	@Override
	public final String getDevName() {
		return this.name();
	}
}
