/*
 * Three URL rewriting modes, each holding a translated name that is looked up once when the enum
 * initialises. getDevName returns the constant name itself, such as AS_LINKED, so it does not vary
 * with language.
 */
package seo.spider.config;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum AddRemoveMode implements SizeUnit {
	
	AS_LINKED(Messages.translate("configuration.url_rewriting.add_remove_mode.as_linked")),
	ADD(Messages.translate("configuration.url_rewriting.add_remove_mode.add")),
	REMOVE(Messages.translate("configuration.url_rewriting.add_remove_mode.remove"));

	private final String mUserFacingName;


	AddRemoveMode(final String userFacingName) {
		this.mUserFacingName = userFacingName;
	}

	@Override
	public final String getLocalizedName() {
		return this.mUserFacingName;
	}

	@Override
	public final String getDevName() {
		return name();
	}

}
