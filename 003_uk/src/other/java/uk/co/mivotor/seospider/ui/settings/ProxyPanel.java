/*
 * Proxy settings page with no logic of its own: the constructor hands the help link, the intro and
 * tooltip text, the proxy settings store and the entry list to the help-enabled settings page
 * base.
 */
package uk.co.mivotor.seospider.ui.settings;

import java.util.List;

import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings.proxy.ProxySettingsStore;
import uk.co.mivotor.utils.config.section.help.SettingsPageWithHelp;

public final class ProxyPanel extends SettingsPageWithHelp {
    public ProxyPanel(
            final ProxySettingsStore config,
            final List<ConfigEntry> setFields
    ) {
        super(
                ConfigLinks.proxy,
                Messages.translate("configuration.proxy.intro"),
                Messages.translate("configuration.proxy.use.tooltip"),
                config,
                setFields
        );
    }
}
