/*
 * AppUpdater for platforms that have no install path, which the factory uses for the Linux package
 * builds. updateSupported always answers false with a localised reason, and doUpdate performs no
 * work.
 */
package uk.co.mivotor.utils.appupdater;

import javafx.stage.Window;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.updatechecker.UpdateCheckerConfig;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * Updater for unsupported platforms.
 */
final class UnsupportedPlatformAppUpdater extends AbstractAppUpdater
{
	//--------------------------------------------------------------------------
	// Constructors.
	//--------------------------------------------------------------------------
	UnsupportedPlatformAppUpdater(Window pParentWindow, UpdateCheckerConfig config)
	{
		super(pParentWindow, config);
	}

	//--------------------------------------------------------------------------
	// AbstractAppUpdater implementation.
	//--------------------------------------------------------------------------
	@Override
	protected final BooleanWithReason updateSupported()
	{
		// Update is never supported on unsupported platforms.
		return BooleanWithReason.createFalse(UtilsKeys.getString("update_not_supported_dialog.platform"));
	}

	/**
	 * Left empty: with updateSupported reporting false, there is nothing to download or run here.
	 */
	@Override
	protected final void doUpdate()
	{
		// Nothing to do.
	}
}
