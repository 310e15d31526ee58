/*
 * Settings dialog shell for sitemap export whose buttons depend on whether it is opened for pages
 * only.
 */
package uk.co.mivotor.seospider.ui.sitemap;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.buttons.DialogButtons;
import uk.co.mivotor.utils.settings.SimpleSettingsDialog;

final class SitemapDialog extends SimpleSettingsDialog {
	private final boolean pagesOnly;

	SitemapDialog(SitemapType type, boolean pagesOnly) {
		// The title comes from the sitemap type; the second argument is a translated string for
		// the pages section.
		super(type.getTitle(), Messages.translate("sitemaps.export.pages.title"));

		this.pagesOnly = pagesOnly;
	}

	@Override
	protected DialogButtons getButtonSet() {
		// Pages-only use adds an Export button, which SitemapDialogs.isConfirmed treats like OK.
		if (pagesOnly) {
			return DialogButtons.EXPORT_OK_CANCEL;
		} else {
			return DialogButtons.OK_CANCEL;
		}
	}

	@Override
	protected double getTreeWidth() {
		return 220;
	}
}
