/*
 * Extends the generic config manager for SpiderConfig so that, after a config is applied directly
 * or loaded from a file, its rendering setting is checked and an error dialog is shown when
 * rendering is not supported. The constructor passes the dialog owner and a ConfigLoader for the
 * given path to the superclass.
 */
package seo.spider.ui;

import java.io.File;
import java.nio.file.Path;

import javafx.stage.Window;

import seo.spider.config.ConfigLoadResult;
import seo.spider.config.ConfigLoader;
import seo.spider.config.SpiderConfig;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Config manager for loading config files.
 */
public final class ConfigFileDialog extends ConfigManager<SpiderConfig> {

	/**
	 * Creates a new {@link ConfigFileDialog}.
	 *
	 * @param dialogOwner The dialog owner.
	 */
	public ConfigFileDialog(Path configPath, Window dialogOwner) {
        super(dialogOwner, new ConfigLoader(configPath));
    }

    @Override
    public final void applyConfig(SpiderConfig spiderConfig) {
        super.applyConfig(spiderConfig);
        warnIfRenderingUnsupported(spiderConfig);
    }

    @Override
    public final boolean loadConfig(File file, SpiderConfig spiderConfig) {
	    // The rendering check runs whether the load succeeded or not, and the superclass result is
	    // returned unchanged.
	    boolean isSuccess = super.loadConfig(file, spiderConfig);
	    warnIfRenderingUnsupported(spiderConfig);
	    return isSuccess;
    }

    private void warnIfRenderingUnsupported(SpiderConfig spiderConfig) {
        ConfigLoadResult loadResult = ConfigLoader.checkRenderSupport(spiderConfig);
        // Only an unsupported result shows the dialog; otherwise nothing happens.
        if (loadResult.isUnsupported()) {
            showError(Messages.get("configuration.spider.rendering.notsupported.title"),
                    Messages.get("configuration.spider.rendering.notsupported.configreset"));
        }
    }
}
