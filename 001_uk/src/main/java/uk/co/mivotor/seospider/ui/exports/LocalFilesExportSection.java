/*
 * Presents three checkboxes for local-file exports (save crawl, XML sitemap, images sitemap) and
 * keeps an `ExportProperties` object in step with them. The boxes are seeded from the stored
 * settings, then each settings property is bound one way to its box. After that, loading a preset
 * through `accept` only needs to set the boxes, and the bindings carry the values into the
 * settings.
 */
package uk.co.mivotor.seospider.ui.exports;

import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;

import uk.co.mivotor.seospider.exports.ExportOptions;
import uk.co.mivotor.seospider.exports.ExportPreset;
import uk.co.mivotor.seospider.exports.ExportProperties;
import uk.co.mivotor.seospider.exports.ExportSelection;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.settings.controls.GridLayouts;

public final class LocalFilesExportSection extends ExportPanel {
    private final Label saveCrawlLabel = new Label(Messages.translate("exports.savecrawl"));
    private final CheckBox saveCrawlBox = new CheckBox();
    private final CheckBox sitemapBox = new CheckBox();
    private final CheckBox imagesSitemapBox = new CheckBox();
    private final ExportProperties settings;

    public LocalFilesExportSection(final ExportProperties settings, final ExportSelection model) {
        super(Messages.translate("exports.localfiles.summary"), model);
        this.settings = settings;
        this.saveCrawlBox.setId("exports_save_crawl");
        this.sitemapBox.setId("exports_create_sitemap");
        this.imagesSitemapBox.setId("exports_create_images_sitemap");
        // Must run before the binds below: binding copies the box values into the settings at
        // once, so binding first would overwrite the stored choices with unchecked defaults before
        // they were read.
        this.applySettings(settings);
        this.settings.saveCrawlProperty().bind(saveCrawlBox.selectedProperty());
        this.settings.createSitemapProperty().bind(sitemapBox.selectedProperty());
        this.settings.createImagesSitemapProperty().bind(imagesSitemapBox.selectedProperty());
    }

    @Override
    public Region createContent2() {
        // A two-column layout with labels in column 0 and checkboxes in column 1, in rows 0 to 2.
        final GridPane grid = GridLayouts.createGrid();
        grid.getColumnConstraints().add(GridLayouts.createColumn());
        grid.add(saveCrawlLabel, 0, 0);
        grid.add(saveCrawlBox, 1, 0);
        grid.add(new Label(Messages.translate("exports.createxml")), 0, 1);
        grid.add(sitemapBox, 1, 1);
        grid.add(new Label(Messages.translate("exports.createimages")), 0, 2);
        grid.add(imagesSitemapBox, 1, 2);
        GridLayouts.centerChildren(grid);
        return grid;
    }

    @Override
    public String getLocalizedName() {
        return Messages.translate("exports.localfiles");
    }

    @Override
    public String getDevName() {
        // A fixed, untranslated identifier, unlike `getLocalizedName`.
        return "Local Files";
    }

    @Override
    public void accept(final ExportPreset preset) {
        this.applySettings(preset);
    }

    /**
     * Takes `ExportOptions` so that both the stored `ExportProperties` and a chosen `ExportPreset`
     * can seed the boxes. The save-crawl box is driven by `isOpenCrawl`.
     */
    private void applySettings(final ExportOptions settings) {
        this.saveCrawlBox.setSelected(settings.isOpenCrawl());
        this.sitemapBox.setSelected(settings.isSitemap());
        this.imagesSitemapBox.setSelected(settings.isImagesSitemap());
    }
}
