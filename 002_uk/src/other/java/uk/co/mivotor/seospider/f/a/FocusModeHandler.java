/*
 * hasChanged and validate always return true, so every check reports a change. Apply only asks the
 * config UI to update focus mode, and no settings are compared.
 */
package uk.co.mivotor.seospider.f.a;

import javafx.stage.Window;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderConfig;
import seo.spider.ui.ConfigUi;

public final class FocusModeHandler implements ConfigChangeHandler {

	private final ConfigUi ui;

	public FocusModeHandler(final ConfigUi ui) {
		this.ui = ui;
	}

	@Override
	public final String getName() {
		return "Focus Mode";
	}

	@Override
	public final boolean hasChanged(final SpiderConfig config, final SpiderConfigPersistableState config2) {
		return true;
	}

	@Override
	public final boolean validate(final Window owner, final SpiderConfig config, final SpiderConfigPersistableState config2) {
		return true;
	}

	@Override
	public final void apply(final SpiderConfig config, final Window owner) {
		ui.updateFocusMode();
	}

	@Override
	public final void onReset() {
	}
}
