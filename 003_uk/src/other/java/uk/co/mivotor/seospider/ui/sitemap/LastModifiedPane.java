/*
 * Builds the last-modified section of the sitemap export dialog: an include checkbox, a mode
 * dropdown and a custom date text field, all writing into the shared SiteMapConfig. After an
 * include or mode change, updateDisabled enables the dropdown only when the section is included,
 * and the date field only when the mode is also CUSTOM_DATE. build has to create the date field
 * before the first updateDisabled call, because that method dereferences it.
 */
package uk.co.mivotor.seospider.ui.sitemap;

import java.util.Arrays;

import javafx.beans.InvalidationListener;
import javafx.geometry.Insets;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.sitemap.SiteMapConfig;
import seo.spider.sitemap.SiteMapConfig.LastModMode;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.utils.Labeled2;

class LastModifiedPane {
    private static final Logger logger = LogManager.getLogger(LastModifiedPane.class);

    private final SiteMapConfig config;

    private final DropdownSelector<LastModMode> modeSelector;

    /**
     * This field is not final because it is created in build, after the constructor has run.
     */
    private TextField customDateField;

    private LastModifiedPane(SiteMapConfig config) {
        this.config = config;

        modeSelector = new DropdownSelector<>(Arrays.asList(LastModMode.values()), Labeled2::label);
    }

    public static Pane build(SiteMapConfig config) {
        var panel = new LastModifiedPane(config);
        var pane = new VBox(10.0);
        pane.setPadding(new Insets(10.0, 0, 0, 0));

        SitemapConfigDialog.addCheckBox(Messages.get("sitemaps.export.last_modified.include.label"), panel.config.isLastModifiedIncluded(),
                Messages.get("sitemaps.export.last_modified.include.tooltip"), pane, (selected) -> {
                    panel.config.setLastModifiedIncluded(selected);
                    panel.updateDisabled();
                });

        // The dropdown starts on the stored mode. The handler added next saves each new selection
        // and then refreshes enablement.
        panel.modeSelector.enableItem(panel.config.getLastModMode());
        panel.modeSelector.setOnSelectionChanged(selectedValue -> {
            panel.config.setLastModMode(selectedValue);
            panel.updateDisabled();
        });
        SitemapConfigDialog.addNode(pane, panel.modeSelector.getNode());

        panel.customDateField = new TextField(panel.config.getCustomDate());
        // Every text change copies the whole current text into the config as-is, with no parsing
        // of the date here.
        panel.customDateField.textProperty().addListener((InvalidationListener) observable -> {
            logger.debug(observable);
            panel.config.setCustomDate(panel.customDateField.getText());
        });
        panel.customDateField.setTooltip(Controls.createTooltip(Messages.get("sitemaps.export.last_modified.custom.tooltip"), 400.0));

        // This call comes after the field is assigned, because updateDisabled reads
        // customDateField.
        panel.updateDisabled();

        SitemapConfigDialog.addNode(pane, panel.customDateField);

        return pane;
    }

    private void updateDisabled() {
        modeSelector.getNode().setDisable(!config.isLastModifiedIncluded());
        // Example: with the section included and the mode CUSTOM_DATE, the field is enabled. With
        // any other mode, or with the section excluded, it is disabled.
        customDateField.setDisable(!config.isLastModifiedIncluded() || config.getLastModMode() != LastModMode.CUSTOM_DATE);
    }

}
