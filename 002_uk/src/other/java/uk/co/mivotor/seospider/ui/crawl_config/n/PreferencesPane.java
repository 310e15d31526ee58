/*
 * Builds a crawl preferences page whose spinners and text areas edit three shared config objects
 * in place. The constructor takes the watermark, links-filter and content configs from the UI
 * context. The content-building method then stacks four titled sections in one FlowPane: title
 * width and meta description width grids, then links and other sections whose visibility follows
 * the mode. Each control's change listener writes its new value straight into the matching config
 * setter, so this class has no separate apply step. Small private helpers build spinners and wrap
 * them in rows, grids or titled sections.
 */
package uk.co.mivotor.seospider.ui.crawl_config.n;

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
import seo.spider.ui.id1338526059;

import uk.co.mivotor.utils.V.a.id762949364;

/**
 * Preferences page of the crawl configuration; its title and intro come from the message keys
 * passed to the superclass.
 */
public final class PreferencesPane extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {

    /**
     * Decides, through id284993349(), whether the links and other sections are shown.
     */
    private final id1338526059 mode;
    /**
     * Config objects taken from the UI context at construction; the controls below write into them
     * on every change, so the page edits their current state rather than a copy held here.
     */
    private final SpiderFilterWatermarkConfig watermarkConfig;
    private final LinksFilterConfig linksFilterConfig;
    private final ContentConfig contentConfig;
    /**
     * When true, the page's icon is the COG icon instead of the superclass's default.
     */
    private final boolean showIcon;
    /**
     * Helper used to align the image alt text row.
     */
    private final uk.co.mivotor.seospider.ui.crawl_config.q.a.id1986286646 alignedRows;

    public PreferencesPane(uk.co.mivotor.seospider.ui.crawl_config.id uiContext, id1338526059 mode,
                           boolean showIcon) {
        super(uiContext, "configuration.spider.preferences.title", "configuration.spider.preferences.intro");

        this.mode = mode;
        this.showIcon = showIcon;
        // All three configs come from the same uiContext.id142006137() object, so other pages that
        // read it see edits made here.
        watermarkConfig = uiContext.id142006137().id247932021();
        linksFilterConfig = uiContext.id142006137().id617849390();
        contentConfig = uiContext.id142006137().id1193039905();
        alignedRows = new uk.co.mivotor.seospider.ui.crawl_config.q.a.id1986286646(uiContext);
    }

    /**
     * Chooses the icon node each time it is called.
     */
    @Override
    public Node id() {
        return showIcon ?
                uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.COG)
                : super.id();
    }

    @Override
    public Optional<String> id406866189() {
        return Optional.of(seo.spider.e.id1986286646.id234677204
        );
    }

    /**
     * Always answers false for this page.
     */
    @Override
    public boolean w_() {
        return false;
    }

    /**
     * Builds the page body on each call, with fresh controls bound to the current config values.
     */
    @Override
    protected Node id1491090013() {
        // Horizontal and vertical gaps of 10 between sections; the FlowPane wraps sections onto
        // new lines when width runs out.
        var column = new FlowPane(10, 10);

        // Title width grid
        {
            // Grid rows have five cells: the row label, then the min spinner's two nodes, then the
            // max spinner's two nodes.
            var grid = gridPane();

            // This overload also sets a node id, here "preferences_min_page_title_width_pixels",
            // so each spinner can be found by id.
            var widthPixelsMin = spinner(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.preferences.min") ,
                                         "preferences_min_page_title_width_pixels", watermarkConfig.id1986286646(), 0, 10000,
                                         (observable, oldValue, newValue) -> watermarkConfig.id1986286646(newValue));

            var widthPixelsMax = spinner(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.preferences.max"),
                                         "preferences_max_page_title_width_pixels", watermarkConfig.id142006137(), 0, 10000,
                                         (observable, oldValue, newValue) -> watermarkConfig.id142006137(newValue));

            // Row 0 holds the pixel widths and row 1 the character widths; the meta description
            // section reuses the same layout.
            grid.addRow(0,
                        new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                            "configuration.spider.preferences.title_width.pixels.label")),
                        widthPixelsMin.id185793919(),
                        widthPixelsMin.id142006137(),
                        widthPixelsMax.id185793919(),
                        widthPixelsMax.id142006137()
            );

            var widthCharsMin = spinner(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.preferences.min"),
                                        "preferences_min_page_title_width_chars", watermarkConfig.id185793919(), 0, 10000,
                                        (observable, oldValue, newValue) -> watermarkConfig.id185793919(newValue));

            var widthCharsMax = spinner(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.preferences.max"),
                                        "preferences_max_page_title_width_chars", watermarkConfig.id406866189(), 0, 10000,
                                        (observable, oldValue, newValue) -> watermarkConfig.id406866189(newValue));

            // Character limits use separate config getters and setters from the pixel limits, so
            // both pairs are edited independently.
            grid.addRow(1,
                        new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                "configuration.spider.preferences.title_width.characters.label")),
                        widthCharsMin.id185793919(),
                        widthCharsMin.id142006137(),
                        widthCharsMax.id185793919(),
                        widthCharsMax.id142006137()
            );

            // addAll with one element acts the same as the add call used for the later sections.
            column.getChildren().addAll(titledSection(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                    "configuration.spider.preferences.title_width.title"), grid));
        }

        // Meta description grid
        {
            var grid = gridPane();

            var widthPixelsMin = spinner(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.preferences.min") ,
                                         "preferences_min_meta_description_width_pixels", watermarkConfig.id(), 0, 10000,
                                         (observable, oldValue, newValue) -> watermarkConfig.id(newValue));

            var widthPixelsMax = spinner(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.preferences.max"),
                                         "preferences_max_meta_description_width_pixels", watermarkConfig.id234677204(), 0, 10000,
                                         (observable, oldValue, newValue) -> watermarkConfig.id234677204(newValue));

            grid.addRow(0,
                        new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                            "configuration.spider.preferences.meta_description_width.pixels.label")),
                        widthPixelsMin.id185793919(),
                        widthPixelsMin.id142006137(),
                        widthPixelsMax.id185793919(),
                        widthPixelsMax.id142006137()
            );

            var widthCharsMin = spinner(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.preferences.min"),
                                        "preferences_min_meta_description_width_chars", watermarkConfig.id1434253325(), 0, 10000,
                                        (observable, oldValue, newValue) -> watermarkConfig.id1434253325(newValue));

            var widthCharsMax = spinner(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.preferences.max"),
                                        "preferences_max_meta_description_width_chars", watermarkConfig.id247932021(), 0, 10000,
                                        (observable, oldValue, newValue) -> watermarkConfig.id247932021(newValue));

            grid.addRow(1,
                        new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                "configuration.spider.preferences.meta_description_width.characters.label")),
                        widthCharsMin.id185793919(),
                        widthCharsMin.id142006137(),
                        widthCharsMax.id185793919(),
                        widthCharsMax.id142006137()
            );

            column.getChildren().add(titledSection(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                    "configuration.spider.preferences.meta_description_width.title"), grid));
        }

        // Links container
        {
            // Vertical stack with 10 px spacing for the link thresholds and the anchor text list.
            var linksContainer = new VBox(10);

            linksContainer.getChildren().add(wrapInRow(spinner(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                            "configuration.spider.preferences.outlinks.high_external_outlinks.label"),
                    watermarkConfig.id499292051(), 0, 10000,
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                            "configuration.spider.preferences.outlinks.high_external_outlinks.tooltip"),
                    (observable, oldValue, newValue) -> watermarkConfig.id499292051(newValue))));

            linksContainer.getChildren().add(wrapInRow(spinner(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                            "configuration.spider.preferences.outlinks.high_internal_outlinks.label"),
                    watermarkConfig.id1491090013(), 0, 100000,
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                            "configuration.spider.preferences.outlinks.high_internal_outlinks.tooltip"),
                    (observable, oldValue, newValue) -> watermarkConfig.id1491090013(newValue))));

            // Unlike the other spinners, this one starts at 1, so a crawl depth of 0 cannot be
            // chosen here; internal outlinks and crawl depth allow up to 100000, external outlinks
            // up to 10000.
            linksContainer.getChildren().add(wrapInRow(spinner(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                            "configuration.spider.preferences.high_crawl_depth.label"),
                    watermarkConfig.id1702790497(), 1, 100000,
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                            "configuration.spider.preferences.high_crawl_depth.tooltip"),
                    (observable, oldValue, newValue) -> watermarkConfig.id1702790497(newValue))));

            {
                Label nonDescriptiveAnchorLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                        "configuration.spider.preferences.non_descriptive_anchor_text.label"));

                nonDescriptiveAnchorLabel
                        .setTooltip(new Tooltip(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                "configuration.spider.preferences.non_descriptive_anchor_text.tooltip")));

                // The stored list is shown one entry per line, joined with the platform line
                // separator.
                String s = StringUtils.join(linksFilterConfig.id1986286646(),
                        System.lineSeparator());
                TextArea textArea = id234677204_2.id142006137(s);
                textArea.setPrefHeight(220);
                textArea.setPrefWidth(150);
                // Fires on every text change, so each keystroke replaces the whole list in the
                // links-filter config.
                textArea.textProperty().addListener((observableValue, oldValue, newValue) -> {
                    // "\\R" matches any line break, including "\r\n" as one break, so text joined
                    // on Windows splits back without empty entries. Trailing empty strings are
                    // dropped by split, so "a\nb\n" gives [a, b]. Empty text gives a single empty
                    // string, and blank middle lines stay as empty entries.
                    List<String> filters = List.of(newValue.split("\\R"));
                    linksFilterConfig.id1986286646(filters);
                });
                textArea.setId("config_non_descriptive_anchor_text_textarea");
                textArea.getStyleClass().add("thin-border");
                VBox vBox = new VBox(10);
                vBox.getChildren().addAll(nonDescriptiveAnchorLabel, textArea);

                linksContainer.getChildren().add(vBox);
            }

            var linksTitledSection = titledSection(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                    "configuration.spider.preferences.links"),
                    linksContainer);
            // setVisible only hides the section; it stays managed, so the FlowPane still reserves
            // its space when the mode hides it.
            linksTitledSection.setVisible(mode.id284993349());
            column.getChildren().add(linksTitledSection);
        }

        // Other container
        {
            var otherContainer = new VBox(10);

            // The "other" spinners pass an empty tooltip and all run from 0 to 10000.
            otherContainer.getChildren().add(wrapInRow(spinner(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                            "configuration.spider.preferences.max_url_length.label"),
                    watermarkConfig.id896187477(), 0, 10000, "",
                    (observable, oldValue, newValue) -> watermarkConfig.id896187477(newValue))));

            otherContainer.getChildren().add(wrapInRow(spinner(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                            "configuration.spider.preferences.max_h1_length.label"),
                    watermarkConfig.id945878610(), 0, 10000, "",
                    (observable, oldValue, newValue) -> watermarkConfig.id945878610(newValue))));

            otherContainer.getChildren().add(wrapInRow(spinner(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                            "configuration.spider.preferences.max_h2.length.label"),
                    watermarkConfig.id2017611188(), 0, 10000, "",
                    (observable, oldValue, newValue) -> watermarkConfig.id2017611188(newValue))));

            // Only the image alt text row goes through the aligning helper, with LEFT alignment;
            // the other rows are added directly.
            otherContainer.getChildren().add(alignedRows.id1986286646(wrapInRow(spinner(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                            "configuration.spider.preferences.max_image_alt_text.label"),
                    watermarkConfig.id284993349(), 0, 10000, "",
                    (observable, oldValue, newValue) -> watermarkConfig.id284993349(newValue)
            )), uk.co.mivotor.utils.e.id142006137.LEFT));

            otherContainer.getChildren().add(wrapInRow(spinner(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                            "configuration.spider.preferences.max_image_size.label"),
                    watermarkConfig.id995128248(), 0, 10000, "",
                    (observable, oldValue, newValue) -> watermarkConfig.id995128248(newValue))));

            otherContainer.getChildren().add(wrapInRow(spinner(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                            "configuration.spider.preferences.low_content_word_count.label"),
                    watermarkConfig.id1088717679(), 0, 10000, "",
                    (observable, oldValue, newValue) -> watermarkConfig.id1088717679(newValue))));

            {
                Label soft404Label = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                        "configuration.spider.preferences.soft_404_phrases.label"));
                soft404Label
                        .setTooltip(new Tooltip(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                "configuration.spider.preferences.soft_404_phrases.tooltip")));

                // Soft 404 phrases use the same join and split round trip as the anchor text list,
                // but they are read from and written to the content config.
                String s = StringUtils.join(contentConfig.id406866189(),
                        System.lineSeparator());
                TextArea textArea = id234677204_2.id142006137(s);
                textArea.getStyleClass().add("thin-border");
                textArea.setPrefHeight(200);
                textArea.setPrefWidth(150);
                // Each edit rebuilds the whole phrase list with the same "\\R" split rules, so
                // blank lines in the middle become empty phrases.
                textArea.textProperty().addListener((observableValue, oldValue, newValue) -> {
                    List<String> filters = List.of(newValue.split("\\R"));
                    contentConfig.id1986286646(filters);
                });
                textArea.setId("config_soft_404_phrases_textarea");
                VBox vBox = new VBox(10);
                vBox.getChildren().addAll(soft404Label, textArea);
                otherContainer.getChildren().add(vBox);
            }

            var otherTitledSection = titledSection(uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                    "configuration.spider.preferences.other"),
                    otherContainer);
            // Uses the same mode test as the links section, so both sections are hidden or shown
            // together.
            otherTitledSection.setVisible(mode.id284993349());
            column.getChildren().add(otherTitledSection);
        }

        return column;
    }

    /**
     * Returns the collection built by the static factory from the UI context and two helper
     * objects, each of which also gets the context.
     */
    @Override
    protected Collection<uk.co.mivotor.utils.e.id> id1986286646(uk.co.mivotor.seospider.ui.crawl_config.id uiContext) {
        return uk.co.mivotor.seospider.ui.crawl_config.q.a.id247932021.id1986286646(uiContext,
                new uk.co.mivotor.seospider.ui.crawl_config.q.a.id1434253325(uiContext),
                new uk.co.mivotor.seospider.ui.crawl_config.q.a.id234677204(uiContext));
    }

    /**
     * Grid spinner with a node id and no tooltip, used by the title and meta description grids.
     */
    private uk.co.mivotor.utils.e.b.a.id1986286646<Integer> spinner(String label, String id, int defaultValue, int min,
                                                     int max, ChangeListener<Integer> onChange) {
        // The range is always 0 to 10000 here; min and max are not applied
        uk.co.mivotor.utils.e.b.a.id1986286646<Integer> built = new uk.co.mivotor.utils.e.b.a.id1434253325()
                .id1986286646(label)
                .id142006137(id)
                .id1986286646(defaultValue)
                .id142006137(0)
                .id185793919(10000)
                .id1986286646(onChange)
                .id1986286646(this::id1310657467)
                .id142006137();
        // Caps the id142006137() node at 100 px wide so it cannot stretch across its grid column.
        built.id142006137().setMaxWidth(100);
        return built;
    }

    /**
     * Row spinner with a tooltip and no node id; unlike the grid overload, it applies the given
     * min and max.
     */
    private uk.co.mivotor.utils.e.b.a.id1986286646<Integer> spinner(String label, int defaultValue, int min, int max,
                                                     String tooltip,
                                                     ChangeListener<Integer> onChange) {
        return new uk.co.mivotor.utils.e.b.a.id1434253325()
                .id1986286646(label)
                .id1986286646(defaultValue)
                .id142006137(min)
                .id185793919(max)
                .id185793919(tooltip)
                .id1986286646(onChange)
                .id1986286646(this::id1310657467)
                .id142006137();
    }

    /**
     * Puts the spinner's two nodes in an HBox with 10 px spacing, with a node made with
     * Priority.ALWAYS between them, and centres them vertically on the left.
     */
    private static Pane wrapInRow(uk.co.mivotor.utils.e.b.a.id1986286646<?> spinnerBuilder) {
        var row = new HBox(10,
                                spinnerBuilder.id185793919(),
                                uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS),
                                spinnerBuilder.id142006137());
        row.setAlignment(Pos.CENTER_LEFT);
        return row;
    }

    /**
     * Each grid gets a single ColumnConstraints from the helper, so only the first column has
     * explicit constraints.
     */
    private static GridPane gridPane() {
        return id762949364.id1986286646(
                new ColumnConstraints[]{id762949364.id185793919()}
        );
    }

    /**
     * Sets the content pane's minimum width before wrapping it, so each section keeps at least
     * that width when the FlowPane wraps.
     */
    private static Node titledSection(String title, Pane pane) {
        pane.setMinWidth(uk.co.mivotor.utils.e.b.a.id499292051.id1986286646(2, 12));
        return uk.co.mivotor.utils.e.b.a.id185793919.id1986286646(title, pane);
    }
}
