/*
 * Offers three render wait modes, each built from a name key and a tooltip key that the
 * constructor translates immediately. Both strings are final fields filled at enum initialisation,
 * so they stay fixed for the life of the class.
 */
package seo.spider.config;

import uk.co.mivotor.seospider.i18n.Messages;

public enum RenderWaitMode {

	PAGE_LOAD("configuration.spider.rendering.wait_mode.page_load",
			"configuration.spider.rendering.wait_mode.page_load.tooltip"),
	FIXED_TIMEOUT("configuration.spider.rendering.wait_mode.fixed_timeout",
			"configuration.spider.rendering.wait_mode.fixed_timeout.tooltip"),
	NETWORK_IDLE("configuration.spider.rendering.wait_mode.network_idle",
			"configuration.spider.rendering.wait_mode.network_idle.tooltip");

	private final String mLocalisedName;
	private final String mToolTip;


	RenderWaitMode(
	final String pLocalisedNameKey,
	final String pToolTipKey) {
		mLocalisedName = Messages.translate(pLocalisedNameKey);
		mToolTip = Messages.translate(pToolTipKey);
	}


	public final String getLocalisedName() {
		return mLocalisedName;
	}

	public final String getToolTip() {
		return mToolTip;
	}

}
