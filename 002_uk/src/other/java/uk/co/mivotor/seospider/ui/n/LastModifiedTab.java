/*
 * Builds the pane that edits the last-modified settings of a SiteMapConfig: an include check box,
 * a mode box offering every LastModMode value, and a text field for a custom date. Each control
 * writes its change straight into the shared config. The include and mode handlers then call
 * updateEnabled, which reads the state back from the config rather than from the controls. create
 * must assign customDateField before its first updateEnabled call, because updateEnabled
 * dereferences that field.
 */
package uk.co.mivotor.seospider.ui.n;

import java.util.Arrays;

import javafx.geometry.Insets;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.sitemap.SiteMapConfig;
import seo.spider.sitemap.SiteMapConfig.LastModMode;

import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.utils.id558649308;

/**
 * The "Last modified" tab of the sitemap config dialog.
 * 
 */
class LastModifiedTab {
    private static final Logger LOGGER = LogManager.getLogger(LastModifiedTab.class);

    /** The sitemap configuration. */
    private final SiteMapConfig config;

    /** The box to select the mode. */
    private final id1575318163<LastModMode> lastModModeBox;

    /** The text field for the custom date. */
    private TextField customDateField;

    /** Creates the tab. */
    private LastModifiedTab(SiteMapConfig config) {
        this.config = config;
        // The mode box lists the LastModMode values in their declaration order.
        this.lastModModeBox = new id1575318163<>(Arrays.asList(LastModMode.values()), id558649308::id1986286646);
    }

    /** Creates the tab and sets up its nodes and their behavior. */
    public static Pane create(SiteMapConfig config) {
        LastModifiedTab instance = new LastModifiedTab(config);
        VBox pane = new VBox(10);
        pane.setPadding(new Insets(10, 0, 0, 0));

        // Include last modified.
        String includeLabel = uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.last_modified.include.label");
        String includeTooltip = uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.last_modified.include.tooltip");
        // The include flag is read from config through id1042291041 and written back through
        // id1702790497.
        SiteMapConfigDialog.addCheckBox(includeLabel, instance.config.id1042291041(), includeTooltip, pane, isSet -> {
            // The flag is stored before updateEnabled runs, since updateEnabled reads it from the
            // config, not from the check box.
            instance.config.id1702790497(isSet);
            instance.updateEnabled();
        });

        // Mode.
        instance.lastModModeBox.id1986286646(instance.config.id2070281971());
        instance.lastModModeBox.id1986286646(mode -> {
            // The date field's state depends on the mode, so the mode is stored first and the
            // enabled state is then recomputed.
            instance.config.id1986286646(mode);
            instance.updateEnabled();
        });
        SiteMapConfigDialog.addToPane(pane, instance.lastModModeBox.id1986286646());

        // Setup custom date.
        instance.customDateField = new TextField(instance.config.id1575318163());
        // Every text change, keystroke by keystroke, is copied into the config, so the config
        // follows the field as it is typed; the date is kept as the raw string.
        instance.customDateField.textProperty().addListener(observable -> {
            LOGGER.debug(observable);
            instance.config.id1986286646(instance.customDateField.getText());
        });
        instance.customDateField.setTooltip(id762949364.id1986286646(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.last_modified.custom.tooltip"), 400));
        // Sets the initial enabled state from the loaded config once all controls exist.
        instance.updateEnabled();
        SiteMapConfigDialog.addToPane(pane, instance.customDateField);

        return pane;
    }

    /** Enables or disables GUI elements. */
    private void updateEnabled() {
        lastModModeBox.id1986286646().setDisable(!config.id1042291041());
        // The date field is enabled only when including is on and the mode is CUSTOM_DATE: include
        // on with CUSTOM_DATE enables it, include on with another mode disables it, and include
        // off disables it whatever the mode.
        customDateField.setDisable(!config.id1042291041() || config.id2070281971() != LastModMode.CUSTOM_DATE);
    }
}
