package uk.co.mivotor.seospider.ui.n;

import uk.co.mivotor.seospider.ui.sitemap_config.SiteMapConfigDialog;
import javafx.geometry.Insets;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import seo.spider.sitemap.SiteMapConfig;

/**
 * The "Hreflang" tab of the sitemap config dialog.
 * 
 */
public final class HreflangTab {
    /** The sitemap configuration. */
    private final SiteMapConfig config;

    /** Creates the tab. */
    private HreflangTab(SiteMapConfig config) {
        this.config = config;
    }

    /** Creates the tab and sets up its nodes and their behavior. */
    public static Pane create(SiteMapConfig config) {
        HreflangTab instance = new HreflangTab(config);
        VBox pane = new VBox(10);
        pane.setPadding(new Insets(10, 0, 0, 0));

        // Include Hreflang.
        String includeLabel = uk.co.mivotor.seospider.i18n.Messages.translate("sitemaps.export.include.label");
        String includeTooltip = uk.co.mivotor.seospider.i18n.Messages.translate("sitemaps.export.include.tooltip");
        // The box reflects the config once, at creation. Each toggle writes straight back into the
        // shared config; nothing else is refreshed.
        SiteMapConfigDialog.addCheckBox(includeLabel, instance.config.id2017611188(), includeTooltip, pane,
            instance.config::id247932021);

        return pane;
    }
}
