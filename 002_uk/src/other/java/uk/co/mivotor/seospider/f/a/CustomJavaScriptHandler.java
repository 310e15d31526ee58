/*
 * Reports a change when the custom JavaScript in the SpiderConfig does not equal that in the
 * persistable state. On apply it logs the script name and refreshes the config UI, and validation
 * always passes.
 */
package uk.co.mivotor.seospider.f.a;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderConfig;
import seo.spider.ui.ConfigUi;

public class CustomJavaScriptHandler implements ConfigChangeHandler {

	private static final Logger LOG = LogManager.getLogger(CustomJavaScriptHandler.class);

	private final ConfigUi ui;

	public CustomJavaScriptHandler(final ConfigUi ui) {
		this.ui = ui;
	}

	@Override
	public final String getName() {
		return "Custom JavaScript";
	}

	@Override
	public final boolean hasChanged(final SpiderConfig config, final SpiderConfigPersistableState config2) {
		return !config.getJavaScript().equals(config2.getJavaScript());
	}

	@Override
	public final boolean validate(final Window owner, final SpiderConfig config, final SpiderConfigPersistableState config2) {
		return true;
	}

	@Override
	public final void apply(final SpiderConfig config, final Window owner) {
		// The supplier form means the name is read only if info logging is enabled.
		LOG.info(() -> "Updated custom javascript: " + config.getJavaScriptName());
		ui.refresh();
	}

	@Override
	public final void onReset() {
	}
}
