/*
 * Builds a preferences page with a retention-mode drop-down and a day-count spinner, and copies
 * both back into the CrawlRetentionConfig passed to the constructor. createEditor must run before
 * validate, because validate reads the selector and spinner that createEditor creates. The spinner
 * and its label are enabled only while the drop-down holds the custom mode, but validate writes
 * the spinner value whichever mode is picked, then saves the config to the path given at
 * construction.
 */
package uk.co.mivotor.seospider.ui.preferences;

import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.seospider.i18n.Messages.translateRaw;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import seo.spider.config.CrawlRetentionMode;
import seo.spider.config.CrawlRetentionConfig;

import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings.ConfigPanel;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;

/**
 * Preferences panel for crawl retention: picks a retention mode and, for the custom mode, a limit,
 * writing both into the shared CrawlRetentionConfig when the dialog validates.
 */
public final class CrawlRetentionSettings extends ConfigPanel {
    /**
     * Target directory for config.save in validate; SettingsDialog passes
     * licenceState.getLogFolder() here.
     */
    private Path configPath;
    private DropDown<CrawlRetentionMode> modeSelector;
    private Spinner<Integer> memorySpinner;
    /**
     * The config object is changed in place: it seeds the controls in createEditor and is
     * overwritten by validate, so any other holder of the same object sees the new values.
     */
    private final CrawlRetentionConfig config;

    public CrawlRetentionSettings(Path configPath, CrawlRetentionConfig config, List<ConfigEntry> list) {
        super(list);
        this.configPath = configPath;
        this.config = config;
    }

    @Override
    public final Node getIcon() {
        return IconFonts.iconOf(Icon.ERASER);
    }
    @Override
    protected final String getTitle() { return translate("system.configuration.crawlretention.intro"); }

    @Override
    protected final Node createEditor() {
        // Every CrawlRetentionMode constant is offered, labelled by getName, and the mode
        // currently stored in the config is preselected.
        modeSelector = new DropDown<>(Arrays.asList(CrawlRetentionMode.values()), CrawlRetentionMode::getName);
        modeSelector.setSelectedItem(this.config.getMode());
        HBox modeBox = new HBox(10.0, new Label(translate("configuration.system.crawlretention.mode")), modeSelector.getControl());
        modeBox.setAlignment(Pos.CENTER_LEFT);

        // The range of 1 to 180 is enforced by the builder. The initial value is the stored custom
        // day count, and it is read even when the stored mode is not custom.
        this.memorySpinner = new IntegerSpinnerBuilder()
                .setElementId("system_config_memory_spinner").setMin(Integer.valueOf(1))
                .setMax(Integer.valueOf(180)).setInitial(Integer.valueOf(this.config.getCustomDays())).build().getSpinner();
        this.memorySpinner.setPrefWidth(80.0);
        this.memorySpinner.setMaxWidth(Double.MAX_VALUE);

        // Only the custom mode allows the retention limit to be edited
        BooleanBinding isCustom = Bindings.equal(CrawlRetentionMode.CUSTOM, this.modeSelector.valueProperty());
        // Bindings.equal compares the selected value with CUSTOM, so an empty selection counts as
        // not custom and also leaves the spinner disabled.
        this.memorySpinner.disableProperty().bind(Bindings.not(isCustom));
        Label customLabel = new Label(translate("configuration.system.crawlretention.custom"));
        // The label shares the same binding, so it greys out and re-enables together with the
        // spinner.
        customLabel.disableProperty().bind(Bindings.not(isCustom));
        HBox customBox = new HBox(10.0, customLabel, this.memorySpinner);
        customBox.setAlignment(Pos.CENTER_LEFT);

        return new VBox(10.0, modeBox, customBox);
    }

    @Override
    protected final boolean validate() {
        // Both values are written whatever the mode is. For example, with a non-custom mode and a
        // spinner still at its initial 30, the custom days stay 30 and are saved again.
        this.config.setMode(this.modeSelector.getSelectedItem());
        this.config.setCustomDays(this.memorySpinner.getValue().intValue());
        // The config is saved on every validate, into the directory handed in at construction.
        this.config.save(this.configPath);
        // Reports success without any check of its own after the save.
        return true;
    }

    @Override
    protected final boolean canApply() {
        return false;
    }

    @Override
    protected final BooleanExpression createValidProperty() {
        // A fresh property fixed at false; nothing in this panel ever sets it.
        return new SimpleBooleanProperty(false);
    }

    @Override
    public final Optional<String> getDescription2() {
        return Optional.empty();
    }

    @Override
    public final String getLocalizedName() {
        return translate("system.configuration.crawlretention.title");
    }

    @Override
    public final String getDevName() {
        // Uses the same key as getLocalizedName, but goes through translateRaw rather than
        // translate.
        return translateRaw("system.configuration.crawlretention.title");
    }
}
