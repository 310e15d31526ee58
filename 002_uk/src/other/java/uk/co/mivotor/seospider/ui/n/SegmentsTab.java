package uk.co.mivotor.seospider.ui.n;

import uk.co.mivotor.seospider.ui.sitemap_config.SiteMapConfigDialog;
import javafx.geometry.Insets;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import seo.spider.sitemap.SiteMapConfig;

/**
 * The "Segments" tab of the sitemap config dialog.
 * 
 */
public final class SegmentsTab {
    /** The sitemap configuration. */
    private final SiteMapConfig config;

    /** Creates the tab. */
    private SegmentsTab(SiteMapConfig config) {
        this.config = config;
    }

    /** Creates the tab and sets up its nodes and their behavior. */
    public static Pane create(SiteMapConfig config) {
        SegmentsTab instance = new SegmentsTab(config);
        VBox pane = new VBox(10);
        pane.setPadding(new Insets(10, 0, 0, 0));

        // Include segment.
        String includeLabel = uk.co.mivotor.seospider.i18n.Messages.translate("sitemaps.export.segments.label");
        String includeTooltip = uk.co.mivotor.seospider.i18n.Messages.translate("sitemaps.export.segments.tooltip");
        SiteMapConfigDialog.addCheckBox(includeLabel, instance.config.id1193039905(), includeTooltip, pane,
            instance.config::id762949364);

        return pane;
    }
}
