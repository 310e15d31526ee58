package seo.spider.config;

import java.nio.file.Path;

import seo.spider.ui.SpiderMode;

/**
 * Config for API mode.
 * <p>
 * Has no state dependent behaviour.
 * <p>
 */
public final class ApiModeConfig extends SpiderConfigBase
{
	protected ApiModeConfig(Path configDir, boolean loadUserDefaults)
	{
		super(SpiderMode.API, configDir, loadUserDefaults);
	}

	/**
	 * API mode keeps no state-dependent behaviour, so both hooks do nothing.
	 */
	@Override
	protected final void onStateChanged(SpiderConfigPersistableState oldState, SpiderConfigPersistableState newState)
	{

	}

	@Override
	public final void onDefaultsApplied()
	{

	}

}
