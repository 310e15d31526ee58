/*
 * Device categories for the SERP panel, each carrying a localized label. The label is looked up
 * once when the enum is initialised, while getDevName returns the constant name, which is the same
 * in every locale.
 */
package seo.spider.ui.serp;

import uk.co.mivotor.seospider.i.Messages;
import uk.co.mivotor.utils.utils.Translatable;

enum BrowserCategory implements Translatable {
	DESKTOP(Messages.getString("serppanel.device.category.desktop")),
	MOBILE(Messages.getString("serppanel.device.category.mobile")),
	TABLET(Messages.getString("serppanel.device.category.tablet"));

	private final String mCategory;

	BrowserCategory(String name) {
		mCategory = name;
	}

	@Override
	public final String getLocalizedName() {
		return mCategory;
	}

	@Override
	public final String getDevName() {
		return name();
	}
}
