/*
 * Builds the spider preferences page as four titled sections placed in a FlowPane: page title
 * widths, meta description widths, links, and other limits. Each spinner starts from the current
 * value in the watermark config and writes every change back through its listener. Two text areas
 * join a stored list of phrases into lines, and on every edit they split the text back into a
 * list. The three config objects are read once from the context's persistable state in the
 * constructor, so every listener writes into those same objects. Whether the page is read-only
 * comes from the paused and crawl-completed conditions.
 */
package uk.co.mivotor.seospider.ui.crawl_config.spider;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

import seo.spider.config.ContentConfig;
import seo.spider.config.LinksFilterConfig;
import seo.spider.config.SpiderFilterWatermarkConfig;
import seo.spider.ui.CrawlEvent;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.CrawlCompletedCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.CrawlStartedCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.PausedCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.ReadOnlyConditions;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings2.Side2;
import uk.co.mivotor.utils.settings.controls.NumberSpinner;
import uk.co.mivotor.utils.settings.controls.IntegerSpinner;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.settings.controls.SpinnerLayout;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;

public final class PreferencesConfigTab extends ConfigSection {
    /**
     * Read only to decide whether the links and other sections are visible.
     */
    private final CrawlEvent spiderConfig;
    private final SpiderFilterWatermarkConfig watermarkConfig;
    private final LinksFilterConfig linksFilterConfig;
    private final ContentConfig contentConfig;
    /**
     * Chooses between the cog glyph and the icon inherited from ConfigSection in getIcon.
     */
    private final boolean useCogIcon;
    private final CrawlStartedCondition layoutHelper;

    public PreferencesConfigTab(CrawlConfigContext context, CrawlEvent spiderConfig, boolean useCogIcon) {
        super(context, "configuration.spider.preferences.title", "configuration.spider.preferences.intro");
        this.spiderConfig = spiderConfig;
        this.useCogIcon = useCogIcon;
        // These config objects are kept for the life of the tab, and every change listener below
        // writes straight into them.
        this.watermarkConfig = context.getPersistableState().getFilterWatermarkConfig();
        this.linksFilterConfig = context.getPersistableState().getLinksFilterConfig();
        this.contentConfig = context.getPersistableState().getContentConfig();
        // Only used to place the image alt text row; the read-only rules for the tab come from
        // getEntries instead.
        this.layoutHelper = new CrawlStartedCondition(context);
    }

    @Override
    public final Node getIcon() {
        // When useCogIcon is true the cog glyph is returned, and otherwise the inherited icon.
        if (this.useCogIcon) {
            return IconFonts.iconOf(Icon.COG);
        } else {
            return super.getIcon();
        }
    }

    @Override
    public final Optional<String> getDescription2() {
        // The value is always present and is the same link constant whatever the config holds.
        return Optional.of(ConfigLinks.pageTitleMetaDescriptionWidth);
    }

    @Override
    protected final Node buildContent() {
        // The gaps are 10 pixels both ways, and the order of the addAll call sets the order in
        // which the sections wrap when the width runs out.
        FlowPane flow = new FlowPane(10.0, 10.0);
        flow.getChildren().addAll(
                this.createTitleSection(),
                this.createDescriptionSection(),
                this.createLinksSection(),
                this.createOtherSection()
        );
        return flow;
    }
    /**
     * The grid has two rows, pixels in row 0 and characters in row 1. Each row holds five nodes: a
     * row label, then the min label and spinner, then the max label and spinner.
     */
    private Node createTitleSection() {
        GridPane grid = createGrid();
        NumberSpinner<Integer> minWidthPixels = createWidthField(
                Messages.translate("configuration.spider.preferences.min"),
                "preferences_min_page_title_width_pixels",
                this.watermarkConfig.getTitleMinPixels(),
                0, 10000,
                (observable, oldValue, newValue) -> this.watermarkConfig.setTitleMinPixels(newValue)
        );
        NumberSpinner<Integer> maxWidthPixels = createWidthField(
                Messages.translate("configuration.spider.preferences.max"),
                "preferences_max_page_title_width_pixels",
                this.watermarkConfig.getTitleMaxPixels(),
                0, 10000,
                (observable, oldValue, newValue) -> this.watermarkConfig.setTitleMaxPixels(newValue)
        );
        // addRow puts the five nodes in columns 0 to 4 of the given row, so the min and max pairs
        // line up between the pixel row and the character row.
        grid.addRow(0,
                new Node[]{
                        new Label(Messages.translate("configuration.spider.preferences.title_width.pixels.label")),
                        minWidthPixels.getLabel(),
                        minWidthPixels.getSpinner(),
                        maxWidthPixels.getLabel(),
                        maxWidthPixels.getSpinner()
                }
        );

        NumberSpinner<Integer> minWidthChars = createWidthField(
                Messages.translate("configuration.spider.preferences.min"),
                "preferences_min_page_title_width_chars",
                this.watermarkConfig.getTitleMinCharacters(),
                0, 10000,
                (observable, oldValue, newValue) -> this.watermarkConfig.setTitleMinCharacters(newValue)
        );
        NumberSpinner<Integer> maxWidthChars = createWidthField(
                Messages.translate("configuration.spider.preferences.max"),
                "preferences_max_page_title_width_chars",
                this.watermarkConfig.getTitleMaxCharacters(),
                0, 10000,
                (observable, oldValue, newValue) -> this.watermarkConfig.setTitleMaxCharacters(newValue)
        );
        grid.addRow(1,
                new Node[]{
                        new Label(Messages.translate("configuration.spider.preferences.title_width.characters.label")),
                        minWidthChars.getLabel(),
                        minWidthChars.getSpinner(),
                        maxWidthChars.getLabel(),
                        maxWidthChars.getSpinner()
                }
        );

        return createTitledSection(Messages.translate("configuration.spider.preferences.title_width.title"), grid);
    }
    /**
     * This section has the same layout as the title section but reads and writes the meta
     * description fields, and its element ids differ so the two can be told apart.
     */
    private Node createDescriptionSection() {
        GridPane grid = createGrid();
        NumberSpinner<Integer> minWidthPixels = createWidthField(
                Messages.translate("configuration.spider.preferences.min"),
                "preferences_min_meta_description_width_pixels",
                this.watermarkConfig.getDescriptionMinPixels(),
                0, 10000,
                (observable, oldValue, newValue) -> this.watermarkConfig.setDescriptionMinPixels(newValue)
        );
        NumberSpinner<Integer> maxWidthPixels = createWidthField(
                Messages.translate("configuration.spider.preferences.max"),
                "preferences_max_meta_description_width_pixels",
                this.watermarkConfig.getDescriptionMaxPixels(),
                0, 10000,
                (observable, oldValue, newValue) -> this.watermarkConfig.setDescriptionMaxPixels(newValue)
        );
        grid.addRow(0,
                new Node[]{
                        new Label(Messages.translate("configuration.spider.preferences.meta_description_width.pixels.label")),
                        minWidthPixels.getLabel(),
                        minWidthPixels.getSpinner(),
                        maxWidthPixels.getLabel(),
                        maxWidthPixels.getSpinner()
                }
        );

        NumberSpinner<Integer> minWidthChars = createWidthField(
                Messages.translate("configuration.spider.preferences.min"),
                "preferences_min_meta_description_width_chars",
                this.watermarkConfig.getDescriptionMinCharacters(),
                0, 10000,
                (observable, oldValue, newValue) -> this.watermarkConfig.setDescriptionMinCharacters(newValue)
        );
        NumberSpinner<Integer> maxWidthChars = createWidthField(
                Messages.translate("configuration.spider.preferences.max"),
                "preferences_max_meta_description_width_chars",
                this.watermarkConfig.getDescriptionMaxCharacters(),
                0, 10000,
                (observable, oldValue, newValue) -> this.watermarkConfig.setDescriptionMaxCharacters(newValue)
        );
        grid.addRow(1,
                new Node[]{
                        new Label(Messages.translate("configuration.spider.preferences.meta_description_width.characters.label")),
                        minWidthChars.getLabel(),
                        minWidthChars.getSpinner(),
                        maxWidthChars.getLabel(),
                        maxWidthChars.getSpinner()
                }
        );

        return createTitledSection(Messages.translate("configuration.spider.preferences.meta_description_width.title"), grid);
    }
    /**
     * The three numeric limits are stacked as label and spinner rows, followed by a free-text list
     * of anchor phrases.
     */
    private Node createLinksSection() {
        VBox vbox = new VBox(10.0);
        vbox.getChildren().add(wrapInRow(createSpinnerField(
                Messages.translate("configuration.spider.preferences.outlinks.high_external_outlinks.label"),
                this.watermarkConfig.getHighExternalOutlinks(),
                0, 10000,
                Messages.translate("configuration.spider.preferences.outlinks.high_external_outlinks.tooltip"),
                (observable, oldValue, newValue) -> this.watermarkConfig.setHighExternalOutlinks(newValue)
        )));
        // The internal outlinks limit goes up to 100000, while the external one stops at 10000.
        vbox.getChildren().add(wrapInRow(createSpinnerField(
                Messages.translate("configuration.spider.preferences.outlinks.high_internal_outlinks.label"),
                this.watermarkConfig.getHighInternalOutlinks(),
                0, 100000,
                Messages.translate("configuration.spider.preferences.outlinks.high_internal_outlinks.tooltip"),
                (observable, oldValue, newValue) -> this.watermarkConfig.setHighInternalOutlinks(newValue)
        )));
        // The lower bound is 1, so the crawl depth threshold can never be set to 0.
        vbox.getChildren().add(wrapInRow(createSpinnerField(
                Messages.translate("configuration.spider.preferences.high_crawl_depth.label"),
                this.watermarkConfig.getHighCrawlDepth(),
                1, 100000,
                Messages.translate("configuration.spider.preferences.high_crawl_depth.tooltip"),
                (observable, oldValue, newValue) -> this.watermarkConfig.setHighCrawlDepth(newValue)
        )));

        Label anchorLabel = new Label(Messages.translate("configuration.spider.preferences.non_descriptive_anchor_text.label"));
        anchorLabel.setTooltip(new Tooltip(
                Messages.translate("configuration.spider.preferences.non_descriptive_anchor_text.tooltip")
        ));

        // Stored phrases are shown one per line. For example, the list ["click here", "read more"]
        // becomes "click here" and "read more" on two lines, joined with the platform separator.
        String anchorText = StringUtils.join(this.linksFilterConfig.getNonDescriptiveAnchorText(), System.lineSeparator());
        TextArea anchorArea = this.factory.textArea(anchorText);
        anchorArea.setPrefHeight(220.0);
        anchorArea.setPrefWidth(150.0);
        anchorArea.textProperty()
                .addListener((observable, oldValue, newValue) -> {
                    // The \R pattern matches any line break, including \n, \r\n and \r, so pasted
                    // text gives one entry per line. String.split drops trailing empty strings, so
                    // a final newline adds no entry. An empty area still yields a list holding one
                    // empty string, and blank lines in the middle stay as empty entries. This runs
                    // on every keystroke.
                    List<String> lines = List.of(newValue.split("\\R"));
                    this.linksFilterConfig.setNonDescriptiveAnchorText(lines);
                });
        anchorArea.setId("config_non_descriptive_anchor_text_textarea");
        anchorArea.getStyleClass().add("thin-border");

        VBox anchorBox = new VBox(10.0);
        anchorBox.getChildren().addAll(anchorLabel, anchorArea);
        vbox.getChildren().add(anchorBox);

        Node section = createTitledSection(Messages.translate("configuration.spider.preferences.links"), vbox);
        // Only the visibility is set, not the managed flag, so a hidden section still takes up its
        // space in the FlowPane.
        section.setVisible(this.spiderConfig.isShowOtherPreferences());
        return section;
    }
    /**
     * These limits have no tooltip (the description is an empty string). The two size limits near
     * the end accept only 1 to 100, while the rest accept 0 to 10000.
     */
    private Node createOtherSection() {
        VBox vbox = new VBox(10.0);
        vbox.getChildren().add(wrapInRow(createSpinnerField(
                Messages.translate("configuration.spider.preferences.max_url_length.label"),
                this.watermarkConfig.getUriMaxCharacters(),
                0, 10000,
                "",
                (observable, oldValue, newValue) -> this.watermarkConfig.setUriMaxCharacters(newValue)
        )));
        vbox.getChildren().add(wrapInRow(createSpinnerField(
                Messages.translate("configuration.spider.preferences.max_h1_length.label"),
                this.watermarkConfig.getH1MaxCharacters(),
                0, 10000,
                "",
                (observable, oldValue, newValue) -> this.watermarkConfig.setH1MaxCharacters(newValue)
        )));
        vbox.getChildren().add(wrapInRow(createSpinnerField(
                Messages.translate("configuration.spider.preferences.max_h2.length.label"),
                this.watermarkConfig.getH2MaxCharacters(),
                0, 10000,
                "",
                (observable, oldValue, newValue) -> this.watermarkConfig.setH2MaxCharacters(newValue)
        )));

        NumberSpinner<Integer> altTextMaxChars = createSpinnerField(
                Messages.translate("configuration.spider.preferences.max_image_alt_text.label"),
                this.watermarkConfig.getImageAltTextMaxCharacters(),
                0, 10000,
                "",
                (observable, oldValue, newValue) -> this.watermarkConfig.setImageAltTextMaxCharacters(newValue)
        );
        // Only the alt text row goes through layoutHelper.align with Side2.LEFT. The row is
        // wrapped first, and the aligned result is what gets added.
        vbox.getChildren().add(this.layoutHelper.align(wrapInRow(altTextMaxChars), Side2.LEFT));
        vbox.getChildren().add(wrapInRow(createSpinnerField(
                Messages.translate("configuration.spider.preferences.max_image_size.label"),
                this.watermarkConfig.getImageMaxSizeKiloBytes(),
                0, 10000,
                "",
                (observable, oldValue, newValue) -> this.watermarkConfig.setImageMaxSizeKiloBytes(newValue)
        )));
        vbox.getChildren().add(wrapInRow(createSpinnerField(
                Messages.translate("configuration.spider.preferences.low_content_word_count.label"),
                this.watermarkConfig.getLowContentWordCount(),
                0, 10000,
                "",
                (observable, oldValue, newValue) -> this.watermarkConfig.setLowContentWordCount(newValue)
        )));
        vbox.getChildren().add(wrapInRow(createSpinnerField(
                Messages.translate("configuration.spider.preferences.max_valid_document_size.label"),
                this.watermarkConfig.getValidDocumentMaxSizeMb(),
                1, 100,
                "",
                (observable, oldValue, newValue) -> this.watermarkConfig.setValidDocumentMaxSizeMb(newValue)
        )));
        vbox.getChildren().add(wrapInRow(createSpinnerField(
                Messages.translate("configuration.spider.preferences.max_valid_resource_size.label"),
                this.watermarkConfig.getValidResourceMaxSizeMb(),
                1, 100,
                "",
                (observable, oldValue, newValue) -> this.watermarkConfig.setValidResourceMaxSizeMb(newValue)
        )));

        Label phrasesLabel = new Label(Messages.translate("configuration.spider.preferences.soft_404_phrases.label"));
        phrasesLabel.setTooltip(new Tooltip(Messages.translate("configuration.spider.preferences.soft_404_phrases.tooltip")));

        // The soft 404 phrases go through the same join and \R split as the anchor text, but they
        // are stored in contentConfig rather than linksFilterConfig.
        String phrases = StringUtils.join(this.contentConfig.getSoft404Phrases(), System.lineSeparator());
        TextArea phrasesArea = this.factory.textArea(phrases);
        phrasesArea.getStyleClass().add("thin-border");
        phrasesArea.setPrefHeight(200.0);
        phrasesArea.setPrefWidth(150.0);
        phrasesArea.textProperty()
                .addListener((observable, oldValue, newValue) -> {
                    List<String> lines = List.of(newValue.split("\\R"));
                    this.contentConfig.setSoft404Phrases(lines);
                });
        phrasesArea.setId("config_soft_404_phrases_textarea");

        VBox phrasesBox = new VBox(10.0);
        phrasesBox.getChildren().addAll(phrasesLabel, phrasesArea);
        vbox.getChildren().add(phrasesBox);

        Node section = createTitledSection(Messages.translate("configuration.spider.preferences.other"), vbox);
        section.setVisible(this.spiderConfig.isShowOtherPreferences());
        return section;
    }

    @Override
    public final boolean canClose() {
        // The tab always reports that it cannot be closed.
        return false;
    }

    @Override
    protected final Collection<ConfigEntry> getEntries(CrawlConfigContext context) {
        // Only the paused and crawl-completed conditions decide read-only state here; the
        // CrawlStartedCondition held in layoutHelper is not passed in.
        return ReadOnlyConditions.withConditions(context,
                new PausedCondition(context),
                new CrawlCompletedCondition(context));
    }

    // The spinner range is always 0..10000, regardless of the min and max arguments.
    private NumberSpinner<Integer> createWidthField(String label, String id, int value, int min, int max, ChangeListener<Integer> listener) {
        // The translated label serves as the key and the id becomes the element id; change
        // handling is the same as in createSpinnerField.
        IntegerSpinner spinner = new IntegerSpinnerBuilder()
                .setKey(label)
                .setElementId(id)
                .setInitial(value)
                .setMin(0)
                .setMax(10000)
                .setListener(listener)
                .setOnChange(this::reset)
                .build();
        // The 100 pixel cap keeps each spinner narrow so the five-column grid rows fit within the
        // section's minimum width.
        spinner.getSpinner().setMaxWidth(100.0);
        return spinner;
    }
    /**
     * Unlike createWidthField, this passes the given min and max to the builder, passes the
     * tooltip as its description, and sets no element id.
     */
    private NumberSpinner<Integer> createSpinnerField(String label, int value, int min, int max, String tooltip, ChangeListener<Integer> listener) {
        // reset runs after the listener on every change, so the panel learns of the edit
        // once the config is already updated.
        return new IntegerSpinnerBuilder()
                .setKey(label)
                .setInitial(value)
                .setMin(min)
                .setMax(max)
                .setDescription(tooltip)
                .setListener(listener)
                .setOnChange(this::reset)
                .build();
    }
    private static Pane wrapInRow(NumberSpinner<?> control) {
        // The spacer grows with priority ALWAYS, so the label stays on the left and the spinner is
        // pushed to the right edge. This lines up the spinners of stacked rows.
        HBox hbox = new HBox(10.0, new Node[]{
                control.getLabel(),
                Spacers.hgrowSpacer(Priority.ALWAYS),
                control.getSpinner()
        });
        // CENTER_LEFT centres the label and the spinner vertically against each other within the
        // row.
        hbox.setAlignment(Pos.CENTER_LEFT);
        return hbox;
    }
    private static GridPane createGrid() {
        // The single growing constraint applies only to the first column, which holds the row
        // labels. The min and max columns keep their preferred widths.
        return ControlFactory.gridPane(new ColumnConstraints[]{ControlFactory.growingColumn()});
    }
    private static Node createTitledSection(String title, Pane content) {
        // Every section gets the same minimum width from SpinnerLayout, so sections in the
        // FlowPane are the same size and wrap together.
        content.setMinWidth(SpinnerLayout.computeSpacing(2, 12));
        // The titled border from the settings ControlFactory wraps the content, and the result is
        // returned as a plain Node to be added to the FlowPane.
        return uk.co.mivotor.utils.settings.controls.ControlFactory.titledBorder(title, content);
    }
}
