/*
 * Base for an API account tab: it passes a fixed key and the caller's key to ConfigPanel, uses the
 * title plus _Account as its CSS id, and shows the view that the subclass's account panel creates
 * for the stored connection, also adding that view to getControls.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api;

import javafx.scene.Node;

import uk.co.mivotor.seospider.api.AbstractApiConnection;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.utils.ui.CssIds;

public abstract class ConfigSection<T extends AbstractApiConnection> extends ConfigPanel {

	protected final T apiAccount;

	protected ConfigSection(
			final ConfigContext context,
			final String labelKey, final T apiAccount) {
		super(context, "api.tab.account", labelKey);
		this.apiAccount = apiAccount;
	}

	@Override
	public final String getCssId() {
		return CssIds.cssId(getTitle() + "_Account");
	}

	@Override
	protected final Node buildContent() {
		final AbstractApiConnectionPanel panel = createAccountPanel(apiAccount);
		final Node view = panel.createView();
		getControls().add(view);
		return view;
	}

	protected abstract AbstractApiConnectionPanel createAccountPanel(final T apiConnection);
}
