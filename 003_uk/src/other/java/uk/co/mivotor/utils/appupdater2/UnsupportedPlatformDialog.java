package uk.co.mivotor.utils.appupdater2;

import javafx.stage.Window;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.updatechecker.UpdateConfig;
import uk.co.mivotor.utils.utils.BooleanWithReason;
import uk.co.mivotor.utils.updater.AbstractAppUpdater;

/**
 * A {@link AbstractAppUpdater} implementation that pops up a dialog indicating the used platform isn't supported.
 */
final class UnsupportedPlatformDialog extends AbstractAppUpdater {

	/**
	 * Creates a new {@link AbstractAppUpdater} for unsupported platforms
	 */
	UnsupportedPlatformDialog(Window window, UpdateConfig updateUrl) {
		super(window, updateUrl);
	}

	@Override
	protected final void onShow() {
	}

	@Override
	protected final void runInstaller() {
	}

	@Override
	protected final BooleanWithReason getResult() {
		// Always fails, with a translated reason. onShow and runInstaller do nothing, so no
		// install can run through this updater.
		return BooleanWithReason.createFalse(UiStrings.translate("update_not_supported_dialog.platform"));
	}

}
