/*
 * Config dialog for SpiderConfig, backed by a SpiderConfigManager on the given path. After
 * defaults are loaded or a config file is read, the config goes through ConfigStartupChecker, and
 * a dialog about unsupported rendering and a config reset is shown when the check reports enabled.
 */
package seo.spider.ui;

import java.io.File;
import java.nio.file.Path;

import javafx.stage.Window;

import seo.spider.config.ConfigStartupChecker;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigManager;
import uk.co.mivotor.seospider.i18n.Messages;

public final class SpiderConfigDialog extends DefaultConfigManager<SpiderConfig> {

    public SpiderConfigDialog(final Path path, final Window owner) {
        super(owner, new SpiderConfigManager(path));
    }

    @Override
    public final void loadDefaults(final SpiderConfig config) {
        super.loadDefaults(config);
        warnIfRenderingUnsupported(config);
    }

    @Override
    public final boolean loadConfig(final File file, final SpiderConfig config) {
        final var result = super.loadConfig(file, config);

        // The check runs whatever loadConfig returned, so a failed load still inspects the config
        // object passed in.
        warnIfRenderingUnsupported(config);

        // The load result from the superclass is returned unchanged; the check never alters it.
        return result;
    }

    private void warnIfRenderingUnsupported(final SpiderConfig config) {
        final var check = ConfigStartupChecker.checkConfig(config);
        // Only an enabled result opens the dialog; otherwise loading continues silently.
        if (check.enabled()) {
            showDialog(
                    Messages.translate("configuration.spider.rendering.notsupported.title"),
                    Messages.translate("configuration.spider.rendering.notsupported.configreset")
            );
        }
    }

}
