/*
 * Builds the sitemap dialog section holding a single checkbox for the include option. The checkbox
 * writes its state directly to the shared config.
 */
package uk.co.mivotor.seospider.ui.sitemap;

import javafx.geometry.Insets;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import seo.spider.sitemap.SiteMapConfig;

import uk.co.mivotor.seospider.i18n.Messages;

public final class IncludePane {

    private final SiteMapConfig config;

    private IncludePane(SiteMapConfig config) {
        this.config = config;
    }

    public static Pane build(SiteMapConfig config) {
        var panel = new IncludePane(config);
        var pane = new VBox(10.0);
        pane.setPadding(new Insets(10.0, 0, 0, 0));

        // The method reference sends each checkbox state straight to the config setter. No other
        // control here depends on the flag, so nothing needs refreshing.
        SitemapConfigDialog.addCheckBox(Messages.translate("sitemaps.export.include.label"), panel.config.isIncludeEnabled(),
                Messages.translate("sitemaps.export.include.tooltip"), pane, panel.config::setIncludeEnabled);

        return pane;
    }

}
