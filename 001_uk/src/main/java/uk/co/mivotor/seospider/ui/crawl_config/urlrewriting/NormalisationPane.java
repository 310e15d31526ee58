/*
 * Builds the normalisation settings page: an intro label, two check boxes, then a grid with three
 * labelled choices. Each control takes its starting value from the shared SpiderURLReWritingConfig
 * when the page is built. When the user changes a control, its listener writes the new value
 * straight into that config and sets the shared dirty property to true. The www and trailing slash
 * rows come from one helper, which turns every AddRemoveMode value into a radio button in a single
 * toggle group.
 */
package uk.co.mivotor.seospider.ui.crawl_config.urlrewriting;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import seo.spider.config.AddRemoveMode;
import seo.spider.config.PercentEncodingMode;
import seo.spider.config.SpiderURLReWritingConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.utils.SizeUnit;

public final class NormalisationPane extends ConfigSection {

    /**
     * The config object passed in by the caller, not a copy, so every edit made here lands
     * directly in the caller's config.
     */
    private final SpiderURLReWritingConfig config;

    /**
     * Shared with the caller; this pane only ever sets it to true and never clears it.
     */
    private final BooleanProperty dirty;

    public NormalisationPane(
            final CrawlConfigContext context,
            final SpiderURLReWritingConfig config,
            final BooleanProperty dirty) {
        // The title is given as a message key, which ConfigSection receives as is.
        super(context, "configuration.url_rewriting.normalisation.title");
        this.config = config;
        this.dirty = dirty;
    }

    /**
     * Config values are read once, while the controls are built, so a later change made elsewhere
     * to the config does not show in these controls.
     */
    @Override
    protected final Node buildContent() {

        // Two columns: labels sit in the left-aligned column and the controls sit in the growing
        // column.
        final GridPane grid = ControlFactory.gridPane(ControlFactory.leftAlignedColumn(), ControlFactory.growingColumn());

        // The translated tooltip text of the row label is also passed as the description of each
        // radio button in the group.
        grid.addRow(0,
                createTooltipLabel(
                        "configuration.url_rewriting.normalisation.www.label",
                        "configuration.url_rewriting.normalisation.www.tooltip"),
                createRadioGroup("url_rewriting_www_mode",
                        Messages.translate( "configuration.url_rewriting.normalisation.www.tooltip"),
                        config.getWwwMode(),
                        config::setWwwMode));

        // Built the same way as row 0, but the trailing slash getter and setter are passed as the
        // initial value and the callback.
        grid.addRow(1,
                createTooltipLabel(
                        "configuration.url_rewriting.normalisation.trailing_slash.label",
                        "configuration.url_rewriting.normalisation.trailing_slash.tooltip"),
                createRadioGroup("url_rewriting_trailing_slash_mode",
                        Messages.translate( "configuration.url_rewriting.normalisation.trailing_slash.tooltip"),
                        config.getTrailingSlashMode(),
                        config::setTrailingSlashMode));

        // The percent encoding choice is written to the config on selection and, like the other
        // controls here, sets the dirty flag.
        grid.addRow(2,
                createTooltipLabel(
                        "configuration.url_rewriting.options.percent_encoding_mode.label",
                        "configuration.url_rewriting.options.percent_encoding_mode.tooltip"),
                factory.choice(
                                List.of(PercentEncodingMode.values()),
                                SizeUnit::getLocalizedName,
                                config.getPercentEncodingMode())
                        .withTitle("url_rewriting_percent_encoding")
                        .withDescription(
                                Messages.translate(
                                        "configuration.url_rewriting.options.percent_encoding_mode.tooltip"))
                        .withSelectionListener(mode -> {
                            // The mode is stored before the flag is raised, so anything that
                            // reacts to the dirty flag already sees the new mode.
                            config.setPercentEncodingMode(mode);
                            dirty.setValue(true);
                        })
                        .build()
                        .getNode());

        // grid at the end of the page
        return new VBox(
                10,
                new Label(Messages.translate("configuration.url_rewriting.normalisation.intro")),
                factory.checkBox(
                        Messages.translate("configuration.url_rewriting.normalisation.convert_to_https"),
                        Messages.translate(
                                "configuration.url_rewriting.normalisation.convert_to_https.tooltip"),
                        "url_rewriting_convert_to_https",
                        config.getConvertToHttps(),
                        b -> {
                            // The check box passes its new boolean state, and it is stored in the
                            // config as given.
                            config.setConvertToHttps(b);
                            dirty.setValue(true);
                        }),

                factory.checkBox(
                        Messages.translate("configuration.url_rewriting.options.lowercase_urls"),
                        Messages.translate("configuration.url_rewriting.options.lowercase_urls.tooltip"),
                        "url_rewriting_lowercase_urls",
                        config.getConvertToLowercase(),
                        b -> {
                            config.setConvertToLowercase(b);
                            dirty.setValue(true);
                        }),

                grid
        );
    }

    /**
     * Makes one radio button per AddRemoveMode value, in enum order, all sharing one ToggleGroup
     * so that only one can be selected. The button whose mode equals devValue starts selected; if
     * devValue is null, none is. A click hands that button's mode to callback and then sets dirty.
     */
    private Node createRadioGroup(
            final String controlDevName,
            final String tooltip,
            final AddRemoveMode devValue, final Consumer<AddRemoveMode> callback) {
        final ToggleGroup group = new ToggleGroup();
        final Node[] radios = Arrays.stream(AddRemoveMode.values())
                .map(mode -> {
                    final RadioButton button = factory.radioButton(
                            mode.getLocalizedName(), tooltip, event -> {
                                callback.accept(mode);
                                dirty.setValue(true);
                            });
                    // Lower-casing with Locale.ROOT keeps the id the same under any default
                    // locale. For example, controlDevName "url_rewriting_www_mode" and a dev name
                    // "ABC" give the id "url_rewriting_www_mode_abc".
                    button.setId(controlDevName + "_" + mode.getDevName().toLowerCase(Locale.ROOT));
                    button.setToggleGroup(group);
                    // The toggle group is attached before selection, so the group enforces a
                    // single selected button.
                    button.setSelected(mode == devValue);
                    return button;
                })
                .toArray(Node[]::new);

        return new HBox(20, radios);
    }

    /**
     * Both keys are translated once, when the label is built.
     */
    private static Label createTooltipLabel(final String labelKey, final String tooltipKey) {
        final Label label = new Label(Messages.translate(labelKey));
        label.setTooltip(ControlFactory.tooltip(Messages.translate(tooltipKey)));
        return label;
    }
}
