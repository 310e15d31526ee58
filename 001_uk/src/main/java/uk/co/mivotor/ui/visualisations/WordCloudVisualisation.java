/*
 * Builds a word-cloud view that counts single words from page content and draws the highest-ranked
 * ones. Each runUpdate first calls the updater to refill the shared TermFrequencies, then
 * TopRankedNodes sends the top words to the listener. Toolbar controls write each setting into the
 * current configuration. Display-only settings go straight to contentHolder, while a new word
 * limit requests a fresh JSON run. create returns an embedded view with part of the toolbar
 * stripped. openFromResults and openFromData open a window keyed by identifier, or find one that
 * is already open.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.Spinner;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import org.controlsfx.control.PopOver;
import org.controlsfx.control.RangeSlider;
import org.controlsfx.control.SegmentedButton;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ngram.TermFrequencies;
import uk.co.mivotor.seospider.ngram.NgramSize;
import uk.co.mivotor.seospider.ngram.NgramSource;
import uk.co.mivotor.ui.visualisations.config.ColourPalettes;
import uk.co.mivotor.ui.visualisations.config.NgramWordCloudVisConfiguration;
import uk.co.mivotor.ui.visualisations.config.WordCloudConfiguration;
import uk.co.mivotor.ui.visualisations.config.WordCloudVisConfiguration;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.bg.controls.ColorSwatchBar;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.PaletteEditorPane;
import uk.co.mivotor.utils.bg.fx.controls.IntegerField;
import uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting;
import uk.co.mivotor.utils.ui.menu.HelpMenu;
import uk.co.mivotor.utils.theme.ThemeStyle;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Word cloud view over a TermFrequencies of single-word n-grams. The updater refills the data source
 * before each run and the NgramSource picks which page content the words come from.
 */
public final class WordCloudVisualisation extends BaseVisualisation<WordCloudConfiguration> {
    /**
     * Receives a tracking event for each toolbar change and for each opening of the palette
     * editor.
     */
    private static final AnalyticsTracker LOG = new AnalyticsTracker("Word Cloud Vis");

    /**
     * Shared accumulator: runUpdate hands it to the updater to be refilled, then ranks words from
     * it.
     */
    private final TermFrequencies dataSource;
    /**
     * Runs at the start of every runUpdate. create supplies a no-op, so the embedded view only
     * shows whatever counts the caller already put in dataSource.
     */
    private final WordCloudUpdater updater;
    /**
     * Sets which page content the words come from, and decides in setFocusUrl whether stored HTML
     * is required.
     */
    private final NgramSource source;

    /**
     * Kept as a field because the mode-button handlers refer to it. Those buttons are created
     * before the picker, but their handlers only run on a click, after getToolbarItems has
     * assigned it.
     */
    private ColorPicker userColourPicker;

    /**
     * Starts unset and changes only in the mode-button handlers. The edit-palette button's disable
     * binding follows it.
     */
    private final ObjectProperty<ColourMode> colourMode = new SimpleObjectProperty<>();

    private WordCloudVisualisation(String identifier,
                                   TermFrequencies dataSource,
                                   WordCloudUpdater updater,
                                   NgramSource source,
                                   DiffType diffType,
                                   CrawlSessionResults resultsStore,
                                   Supplier<WordCloudConfiguration> createDefaultConfig) {
        super(identifier,
                "/visualisations/word_cloud/vis.html",
                VisualisationOptions.defaults(),
                diffType,
                resultsStore,
                createDefaultConfig,
                false);

        refreshView();

        this.dataSource = dataSource;
        this.updater = updater;
        this.source = source;
    }

    public static Node create(TermFrequencies dataSource, NgramSource source,
                              DiffType diffType, CrawlSessionResults results) {
        // The default configuration for the embedded view takes its theme style from the results'
        // display configuration.
        final var themeStyle = results.getSpiderConfig().getExcludeConfig().getDisplayConfig().getTheme().getStyle();
        final var visualisation = new WordCloudVisualisation(
            "",
            dataSource,
            (updateDataSource, updateVisualisation) -> {
            },
            source,
            diffType,
            results,
            () -> new NgramWordCloudVisConfiguration(themeStyle));
        visualisation.throttler = null;
        // Removing 0, 0, 1, 1, 1 in sequence drops original items 0, 1, 3, 4 and 5. For items a0
        // to a6, a0 and a1 go first, leaving a2 at index 0; then a3, a4 and a5 each fall to index
        // 1. Only a2 and a6 onward remain.
        visualisation.root.toolBar.getItems().remove(0);
        visualisation.root.toolBar.getItems().remove(0);
        visualisation.root.toolBar.getItems().remove(1);
        visualisation.root.toolBar.getItems().remove(1);
        visualisation.root.toolBar.getItems().remove(1);
        // Goes through the override below, so for BODY_TEXT without stored HTML the view shows the
        // status message instead.
        visualisation.setFocusUrl("");
        return visualisation.root.root;
    }

    public static void openFromResults(Window mainWindow, Function<Window, HelpMenu> menu, String identifier,
                                       NgramSource source, DiffType diffType, CrawlSessionResults resultsStore, ThemeStyle themeStyle) {

        // If a window with this identifier is already open, the method does nothing.
        final var window = VisualisationWindow.find(identifier);
        if (window == null) {
            // On each run the counts are cleared and recounted from the data store currently
            // selected in the view, for this diff type. If the results hold no data for it, the
            // cloud stays empty.
            final WordCloudUpdater updater = (dataSource, selectedVisualisation) -> {
                dataSource.reset();
                AbstractLink data = resultsStore.getData(selectedVisualisation.getDataStore().getName(), diffType);
                if (data != null) {
                    dataSource.countNgrams(source, data);
                }
            };
            final WordCloudVisualisation selectedVisualisation = new WordCloudVisualisation(
                identifier,
                new TermFrequencies(NgramSize.NGRAM_1),
                updater,
                source,
                diffType,
                resultsStore,
                () -> new WordCloudVisConfiguration(themeStyle));
            // The new window starts focused on the value returned by getDescriptionSynchronized.
            selectedVisualisation.setFocusUrl(selectedVisualisation.getDescriptionSynchronized());
            VisualisationWindow.open(selectedVisualisation, mainWindow, identifier, menu);
        }
    }

    public static void openFromData(Window mainWindow, Function<Window, HelpMenu> menu, String identifier,
                                    NgramSource source, AbstractLink data, CrawlSessionResults results, ThemeStyle themeStyle) {
        // Unlike openFromResults, an existing window is reused here and refocused on the data's
        // URL at the end.
        BaseVisualisation<?> window = VisualisationWindow.find(identifier);
        if (window == null) {
            final TermFrequencies dataSource = new TermFrequencies(NgramSize.NGRAM_1);
            // Here d and dataSource are the same object, because runUpdate passes the
            // TermFrequencies given to the constructor. Every run recounts from the same fixed
            // data link.
            final WordCloudUpdater updater = (d, v) -> {
                d.reset();
                dataSource.countNgrams(source, data);
            };
            final WordCloudVisualisation selectedVisualisation = new WordCloudVisualisation(
                identifier,
                dataSource,
                updater,
                source,
                data.getOwner().getMode(),
                results,
                () -> new WordCloudVisConfiguration(themeStyle));
            window = VisualisationWindow.open(selectedVisualisation, mainWindow, identifier, menu);
        }

        // Runs for both a newly opened window and an existing one.
        window.setFocusUrl(data.getUrl());
    }

    @Override
    protected final synchronized void setFocusUrl(String url) {
        // Only BODY_TEXT needs stored HTML; every other source is always allowed.
        boolean allowed = true;
        if (source == NgramSource.BODY_TEXT) {
            final SpiderConfig config = resultsStore.getSpiderConfig();
            // Body text is available either as rendered HTML stored in RENDER mode, or as stored
            // original HTML. For example, in RENDER mode with both stores off, a status message is
            // set and the focus stays unchanged.
            boolean canGetHtml = config.getCrawlConfig().getCrawlerMode() == CrawlerMode.RENDER
                    && config.getCrawlConfig().getStoreRenderedHtml();
            boolean storingHtml = config.getCrawlConfig().getStoreOriginalHtml();
            allowed = canGetHtml || storingHtml;
        }
        if (allowed) {
            super.setFocusUrl(url);
        } else {
            setStatus(Messages.translate("visualisations.need_to_store_html"));
        }
    }

    @Override
    protected final String getDescription() {
        // Returns the URL of the top visible node, or an empty string when there is none.
        return NodeFilter.findTopVisibleNode(licenceChecker).map(PageRecord::getUrl).orElse("");
    }

    @Override
    protected final void updateView() {
    }

    @Override
    protected final void runUpdate(String url, RateLimitedMessageForwarder<Progress> onProgress,
                                   InterruptibleCheck mayInterrupt, Consumer<JsonResponse> listener) {
        // The refill must come before ranking, because TopRankedNodes reads the counts that the
        // updater has just rebuilt.
        updater.update(dataSource, this);
        final TopRankedNodes runner = new TopRankedNodes(dataSource, source);
        // The word limit is read on each run, which is why changing it requests new JSON rather
        // than updating contentHolder.
        runner.emitTopNodes(listener, getCurrent().getMaxWords());
    }

    @Override
    protected final String getTitle() {
        // Fills the help HTML template's two placeholders: the source's label key followed by "
        // Word Cloud", and the source's description key.
        return String.format(
                readResource("/visualisations/help/wordCloudVisHelp.html"),
                source.getLabelKey() + " Word Cloud",
                source.getDescriptionKey()
        );
    }

    @Override
    protected final List<ControlRow<WordCloudConfiguration>> getToolbarItems() {
        // Each ControlRow pairs its widgets with a lambda that copies a stored configuration back
        // into those widgets.
        List<ControlRow<WordCloudConfiguration>> components = new ArrayList<>();

        // Max number of words
        final IntegerField numStringsSpinner = new IntegerField(1, 1000, () -> getCurrent().getMaxWords());
        numStringsSpinner.setCallback(() -> {
            int value = numStringsSpinner.getValue();
            LOG.track("Set Max Number of Words: " + value);
            getCurrent().setMaxWords(value);
            // Changing the word limit changes which words are emitted, so a new JSON run is
            // requested instead of a redraw.
            state.requestJson();
        });
        components.add(
                new ControlRow<>(
                        Arrays.asList(
                                new Label(Messages.translate("visualisations.max_number_of_words.label")),
                                numStringsSpinner.getNode()
                        ), (config) -> numStringsSpinner.setValue(config.getMaxWords())
                )
        );

        components.add(createSeparatorItem());

        components.add(createTask());

        // Min/Max Font sizes
        final RangeSlider fontSliderRange = new RangeSlider(1, 200, getCurrent().getFontSizeMin(), getCurrent().getFontSizeMax());
        fontSliderRange.setBlockIncrement(1);
        fontSliderRange.setOnMouseReleased(event -> {
            LOG.track(() -> "Set Font Size Range: %s to %s".formatted(fontSliderRange.getLowValue(), fontSliderRange.getHighValue()));
            getCurrent().setFontSizeMin((int) fontSliderRange.getLowValue());
            getCurrent().setFontSizeMax((int) fontSliderRange.getHighValue());
            contentHolder.setFontSizeMin((int) fontSliderRange.getLowValue());
            contentHolder.setFontSizeMax((int) fontSliderRange.getHighValue());
            contentHolder.run();
        });
        components.add(
                new ControlRow<>(
                        Arrays.asList(
                                new Label(Messages.translate("visualisations.font_size_range.label")),
                                fontSliderRange
                        ), (config) -> {
                    fontSliderRange.setLowValue(config.getFontSizeMin());
                    fontSliderRange.setHighValue(config.getFontSizeMax());
                }
                )
        );

        // Font scale
        final DropDown<ScaleType> fontScaleDropdown = new DropDown<>(Arrays.asList(ScaleType.values()));
        fontScaleDropdown.setSelectedItem(getCurrent().getFontScale());
        // Applied at once through contentHolder, without calling run.
        fontScaleDropdown.setOnAction((s) -> {
            LOG.track("Set Font Scale: " + s);
            getCurrent().setFontScale(s);
            contentHolder.fontScale(s);
        });
        components.add(
                new ControlRow<>(
                        Arrays.asList(
                                new Label(Messages.translate("visualisations.font_scale.label")),
                                fontScaleDropdown.getNode()
                        ), (config) -> fontScaleDropdown.setSelectedItem(config.getFontScale())
                )
        );

        components.add(createSeparatorItem());

        // Angle count spinner
        final var angleCountSpinner = new Spinner<Integer>(1, 500, getCurrent().getAngleCount(), 1);
        SpinnerFormatting.setupIntegerSpinner(angleCountSpinner);
        angleCountSpinner.valueProperty().addListener((observable, oldValue, newValue) -> {
            LOG.track("Set Angle Count: " + newValue);
            getCurrent().setAngleCount(newValue);
            contentHolder.setAngleCount(newValue);
        });

        components.add(
                new ControlRow<>(
                        Arrays.asList(
                                new Label(Messages.translate("visualisations.angle_count.label")),
                                angleCountSpinner
                        ), (config) -> angleCountSpinner.getValueFactory().setValue(config.getAngleCount())
                )
        );

        // Angle range
        final RangeSlider angleSliderRange = new RangeSlider(-90, 90, getCurrent().getAngleFrom(), getCurrent().getAngleTo());
        angleSliderRange.setBlockIncrement(10);
        angleSliderRange.setShowTickMarks(true);
        angleSliderRange.setShowTickLabels(true);
        angleSliderRange.setMajorTickUnit(30);
        angleSliderRange.setOnMouseReleased(event -> {
            LOG.track(() -> "Set Angle Range: %s to %s".formatted(angleSliderRange.getLowValue(), angleSliderRange.getHighValue()));
            getCurrent().setAngleFrom((int) angleSliderRange.getLowValue());
            getCurrent().setAngleTo((int) angleSliderRange.getHighValue());
            contentHolder.setAngleFrom((int) angleSliderRange.getLowValue());
            contentHolder.setAngleTo((int) angleSliderRange.getHighValue());
            contentHolder.run();
        });
        components.add(
                new ControlRow<>(
                        Arrays.asList(
                                new Label(Messages.translate("visualisations.angle_range.label")),
                                angleSliderRange
                        ), (config) -> {
                    angleSliderRange.setLowValue(config.getAngleFrom());
                    angleSliderRange.setHighValue(config.getAngleTo());
                }
                )
        );

        components.add(createSeparatorItem());

        // Colour mode toggle buttons
        final ToggleButton colourSchemeMode = createModeButton(ColourMode.COLOUR_SCHEME);
        final ToggleButton userColourMode = createModeButton(ColourMode.USER_COLOUR);
        final SegmentedButton modeSelect = new SegmentedButton(colourSchemeMode, userColourMode);
        // The first button is colourSchemeMode, so it is selected before any stored configuration
        // is applied.
        modeSelect.getButtons().getFirst().setSelected(true);
        components.add(
                new ControlRow<>(
                        Arrays.asList(
                                new Label(Messages.translate("visualisations.colour_mode.label")),
                                modeSelect
                        ), (config) -> colourSchemeMode.setSelected(config.getColourMode() == ColourMode.COLOUR_SCHEME)
                )
        );

        // Choose palette button and colour bar
        final ColorSwatchBar colourSwatch = new ColorSwatchBar(getCurrent().getColourPalette().getColours(), 20, 8);
        final Button editPalette = ControlFactory.iconButton(
                FontAwesome.Glyph.COG, Messages.translate("visualisations.colour_scheme.edit_button.tooltip"), null);
        editPalette.setOnAction(event -> {
            LOG.track("Edit the colour scheme");
            final uk.co.mivotor.utils.ui.components.PopOver popOver = new uk.co.mivotor.utils.ui.components.PopOver();
            // The editor receives the saved palette choices, all known palettes and the current
            // palette. A null palette from the editor is ignored, and changed choices are written
            // straight to the configuration.
            final PaletteEditorPane paletteEditor = new PaletteEditorPane(getCurrent().getColourPaletteChoices(),
                    ColourPalettes.getAllPalettes(), getCurrent().getColourPalette(),
                    palette -> {
                        if (palette != null) {
                            getCurrent().setColourPalette(palette);
                            contentHolder.colourPalette(palette);
                            colourSwatch.setColors(palette.getColours());
                        }
                    },
                    picks -> getCurrent().setColourPaletteChoices(picks), 0xFF8D8D, 20);
            popOver.setArrowLocation(PopOver.ArrowLocation.RIGHT_CENTER);
            popOver.setContentNode(paletteEditor.getNode());
            popOver.show(editPalette);
        });
        // Editing is disabled in user-colour mode, and the swatch greys out whenever the edit
        // button is disabled.
        editPalette.disableProperty().bind(colourMode.isEqualTo(ColourMode.USER_COLOUR));
        colourSwatch.greyedProperty().bind(editPalette.disableProperty());
        final HBox colourBox = new HBox(5);
        // The minimum width is the edit button's width plus 165.
        colourBox.minWidthProperty().bind(editPalette.widthProperty().add(165));
        colourBox.getChildren().addAll(editPalette, colourSwatch.getNode());
        components.add(
                new ControlRow<>(
                        Arrays.asList(
                                new Label(Messages.translate("visualisations.colour_scheme.label")),
                                colourBox
                        ), (config) -> {
                    // Restoring the config keeps the stored palette and palette choices.
                    getCurrent().setColourPalette(config.getColourPalette());
                    getCurrent().setColourPaletteChoices(config.getColourPaletteChoices());
                    colourSwatch.setColors(config.getColourPalette().getColours());
                }
                )
        );

        // Choose user colour
        userColourPicker = createColorPicker(colour -> getCurrent().setUserColour(colour), () -> getCurrent().getUserColour(),
                colour -> contentHolder.setUserColour(colour));
        // Disabled in colour-scheme mode at build time; the mode-button handlers keep it in step
        // afterwards.
        userColourPicker.setDisable(getCurrent().getColourMode() == ColourMode.COLOUR_SCHEME);
        components.add(
                new ControlRow<>(
                        Arrays.asList(
                                new Label(Messages.translate("visualisations.user_colour.label")),
                                userColourPicker
                        ), (config) -> userColourPicker.setValue(ColorUtils.colorFromRgbInt(config.getUserColour()))
                )
        );

        // Fade out slider
        final Slider fadeSlider = new Slider(0, 1, getCurrent().getFadeOut());

        // Unlike the range sliders, this listener fires on every value change while dragging. The
        // value is stored in the configuration as a float.
        fadeSlider.valueProperty().addListener((observable, oldValue, newValue) -> {
            LOG.track("Set Fade Out: " + fadeSlider.getValue());
            getCurrent().setFadeOut((float) fadeSlider.getValue());
            contentHolder.fadeOut(fadeSlider.getValue());
        });

        components.add(
                new ControlRow<>(
                        Arrays.asList(
                                new Label(Messages.translate("visualisations.fade_out.label")),
                                fadeSlider
                        ), (config) -> fadeSlider.setValue(config.getFadeOut())
                )
        );

        components.add(createSeparatorItem());

        // Background colour
        final ColorPicker backgroundColourPicker = createColorPicker(
                colour -> getCurrent().setBackgroundColour(colour), () -> getCurrent().getBackgroundColour(),
                colour -> contentHolder.setBackgroundColour(colour));
        components.add(
                new ControlRow<>(
                        Arrays.asList(
                                new Label(Messages.translate("visualisations.background_colour.label")),
                                backgroundColourPicker
                        ), (config) -> backgroundColourPicker.setValue(ColorUtils.colorFromRgbInt(config.getBackgroundColour()))
                )
        );

        components.add(createSeparatorItem());

        return components;
    }

    @Override
    protected final String getIdentifier() {
        // Returns an empty string whatever identifier was passed to the constructor.
        return "";
    }

    /**
     * Each button starts selected if its mode matches the configuration. A click stores the mode,
     * disables the user colour picker in colour-scheme mode, sets the colourMode property that
     * drives the edit button, and updates the view.
     */
    private ToggleButton createModeButton(ColourMode mode) {
        final ToggleButton modeButton = new ToggleButton(mode.label);
        modeButton.setSelected(getCurrent().getColourMode() == mode);
        modeButton.setOnAction(event -> {
            LOG.track("Select colour mode: " + mode);
            getCurrent().setColourMode(mode);
            userColourPicker.setDisable(mode == ColourMode.COLOUR_SCHEME);
            colourMode.set(mode);
            contentHolder.colourMode(mode);
        });
        return modeButton;
    }
}
