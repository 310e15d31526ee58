/*
 * Builds the sitemap dialog section holding one checkbox for including segments. The checkbox
 * state goes straight into the shared SiteMapConfig.
 */
package uk.co.mivotor.seospider.ui.sitemap;

import javafx.geometry.Insets;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import seo.spider.sitemap.SiteMapConfig;

import uk.co.mivotor.seospider.i18n.Messages;

public final class SegmentsPane {

    private final SiteMapConfig config;

    private SegmentsPane(SiteMapConfig config) {
        this.config = config;
    }

    public static Pane build(SiteMapConfig config) {
        var panel = new SegmentsPane(config);
        var pane = new VBox(10.0);
        pane.setPadding(new Insets(10.0, 0, 0, 0));

        // The checkbox starts from the stored segments flag, and each change is passed directly to
        // setSegmentsIncluded, with no enablement to update.
        SitemapConfigDialog.addCheckBox(Messages.translate("sitemaps.export.segments.label"), panel.config.isSegmentsIncluded(),
                Messages.translate("sitemaps.export.segments.tooltip"), pane, panel.config::setSegmentsIncluded);

        return pane;
    }

}
