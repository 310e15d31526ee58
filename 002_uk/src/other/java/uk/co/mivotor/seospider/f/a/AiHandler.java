/*
 * Decides whether any AI setting differs between a SpiderConfig and an edited persistable state.
 * When applied, it logs the update and refreshes the config UI. Validation always passes and reset
 * does nothing, so the comparison in hasChanged is the only logic here.
 */
package uk.co.mivotor.seospider.f.a;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderConfig;
import seo.spider.ui.ConfigUi;

import uk.co.mivotor.seospider.api.ai.AiSettings;

public class AiHandler implements ConfigChangeHandler {

	private static final Logger LOG = LogManager.getLogger(AiHandler.class);

	private final ConfigUi ui;

	public AiHandler(final ConfigUi ui) {
		this.ui = ui;
	}

	@Override
	public final String getName() {
		return "AI";
	}

	@Override
	public final boolean hasChanged(final SpiderConfig config, final SpiderConfigPersistableState config2) {
		// Reads each setting from the config's own persistable state and from config2 and compares
		// them with equals. One mismatch across all AI settings is enough to report a change.
		return AiSettings.getAll().stream()
			.anyMatch(setting -> !setting.getValue(config.getPersistableState()).equals(setting.getValue(config2)));
	}

	@Override
	public final boolean validate(final Window owner, final SpiderConfig config, final SpiderConfigPersistableState config2) {
		return true;
	}

	@Override
	public final void apply(final SpiderConfig config, final Window owner) {
		LOG.info(() -> "Updated Ai config");
		ui.refresh();
	}

	@Override
	public final void onReset() {
	}
}
