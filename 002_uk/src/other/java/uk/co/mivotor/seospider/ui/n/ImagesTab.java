package uk.co.mivotor.seospider.ui.n;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import seo.spider.sitemap.SiteMapConfig;

import uk.co.mivotor.utils.V.a.id716821529;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.utils.id284993349;

/**
 * The "Images" tab of the sitemap config dialog.
 * 
 */
final class ImagesTab {
    /** The tooltip for the "include relevant" option. */
    private static final String INCLUDE_RELEVANT_TOOLTIP = uk.co.mivotor.seospider.w.id1986286646
            .id1986286646("sitemaps.export.images.include_relevant.tooltip");

    /** Text of the regex list label. */
    private static final String REGEX_LIST_LABEL = uk.co.mivotor.seospider.w.id1986286646
            .id1986286646("sitemaps.export.images.regex_list.label");

    /** Tooltip of the regex list. */
    private static final String REGEX_LIST_TOOLTIP = uk.co.mivotor.seospider.w.id1986286646
            .id1986286646("sitemaps.export.images.regex_list.tooltip");

    /** The sitemap configuration. */
    private final SiteMapConfig config;

    /** The type of the sitemap. */
    private final SiteMapType type;

    /** The nodes to enable / disable. */
    private final List<Node> nodes;

    /** The spinner for the "include relevant" option. */
    private Spinner<Integer> spinner;

    /** Creates the tab. */
    private ImagesTab(SiteMapConfig config, SiteMapType type) {
        this.config = config;
        this.type = type;
        this.nodes = new LinkedList<>();
    }

    /** Creates the tab and sets up its nodes and their behavior. */
    public static Pane create(SiteMapConfig config, SiteMapType type) {
        ImagesTab instance = new ImagesTab(config, type);
        GridPane gridPane = new GridPane();
        gridPane.setPadding(new Insets(10, 0, 0, 0));
        gridPane.setHgap(10);
        gridPane.setVgap(10);
        gridPane.setAlignment(Pos.CENTER_LEFT);

        int row = 0;

        // Include images - this option is relevant for the pages sitemap only.
        if (instance.type == SiteMapType.PAGES) {
            String includeLabel = uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.images.include.label");
            String includeTooltip = uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.images.include.tooltip");
            // The box is not in nodes, so it stays enabled while it controls the others.
            CheckBox includeCheck = SiteMapConfigDialog.createCheckBox(includeLabel,
                    instance.config.id945878610(), includeTooltip, isSet -> {
                instance.config.id1434253325(isSet);
                instance.updateEnabled();
            });
            gridPane.addRow(row++, includeCheck);
        }

        // Include images on noindex pages?
        String includeNoindexLabel = uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("sitemaps.export.images.include_noindex.label");
        String includeNoindexTooltip = uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("sitemaps.export.images.include_noindex.tooltip");
        CheckBox includeNoindexCheck = SiteMapConfigDialog.createCheckBox(includeNoindexLabel,
                instance.config.id995128248(), includeNoindexTooltip, isSet -> {
            instance.config.id499292051(isSet);
            instance.updateEnabled();
        });
        gridPane.addRow(row++, includeNoindexCheck);
        // Every control in nodes is gated by the same flag the include box sets. An images
        // sitemap, where that box is not shown, keeps them enabled.
        instance.nodes.add(includeNoindexCheck);

        // Include relevant images.
        String includeRelevantLabel = uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("sitemaps.export.images.include_relevant.label");
        String includeRelevantTooltip = uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("sitemaps.export.images.include_relevant.tooltip");
        CheckBox includeRelevantCheck = SiteMapConfigDialog.createCheckBox(includeRelevantLabel,
                instance.config.id284993349(), includeRelevantTooltip, isSet -> {
            instance.config.id1491090013(isSet);
            instance.updateEnabled();
        });

        // Spinner for relevant count.
        instance.spinner = new Spinner<>(0, 1000000, instance.config.id1088717679(), 1);
        uk.co.mivotor.utils.V.g.b.id499292051.id1986286646(instance.spinner);
        ReadOnlyObjectProperty<Integer> valueProperty = instance.spinner.valueProperty();
        // Every committed spinner value is pushed straight into the config.
        valueProperty.addListener(c -> {
            instance.config.id1986286646(
                instance.spinner.getValue());
        });
        instance.spinner.setTooltip(id762949364.id1986286646(INCLUDE_RELEVANT_TOOLTIP, 400));

        // Suffix label.
        Label suffix = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.images.include_relevant_suffix.label"));
        suffix.setTooltip(id762949364.id1986286646(INCLUDE_RELEVANT_TOOLTIP, 400));

        // Three nodes share this row. The regex editor below spans three columns to line up with
        // it.
        gridPane.addRow(row++, includeRelevantCheck, instance.spinner, suffix);
        instance.nodes.add(includeRelevantCheck);
        instance.nodes.add(instance.spinner);
        instance.nodes.add(suffix);

        Label regexListLabel = new Label(REGEX_LIST_LABEL);
        regexListLabel.setTooltip(id762949364.id1986286646(REGEX_LIST_TOOLTIP, 400));

        // Add multi-line string editor for the regular expressions.

        // Dynamic update for list of pattern strings.
        id716821529 strEditor = new id716821529("",
            ImagesTab::parseLines, uk.co.mivotor.utils.V.a.id234677204.BOTTOM);
        // Each regex is written on its own line with a trailing newline. For example, [a, b]
        // becomes "a\nb\n".
        List<String> regexes = instance.config.id762949364();
        StringBuilder sb = new StringBuilder();
        for (String regex : regexes) {
            sb.append(regex);
            sb.append("\n");
        }
        strEditor.id142006137(sb.toString());
        // Rather than having a text box for each regex, we just add a newline to entries
        // to separate them.
        strEditor.id247932021().addListener(
            c -> {
                String newRegexes = strEditor.id1434253325();
                List<String> regexesList = new LinkedList<>();
                // Splitting on "\n" then trimming also strips a stray "\r". Blank lines are
                // dropped, so " a \n\n b" stores [a, b]. An empty editor stores an empty list.
                String[] pieces = newRegexes.split("\n");
                for (String piece : pieces) {
                    String trimmedPiece = piece.trim();
                    if (!trimmedPiece.isEmpty()) {
                        regexesList.add(trimmedPiece);
                    }
                }
                instance.config.id1986286646(regexesList);
            });
        strEditor.id1986286646(id762949364.id1986286646(REGEX_LIST_TOOLTIP, 400));
        // This is a size setting for the editor.
        strEditor.id1986286646(70);
        Node strEditorParent = strEditor.id185793919();
        instance.nodes.add(regexListLabel);
        instance.nodes.add(strEditorParent);

        VBox regexVBox = new VBox(2);
        regexVBox.getChildren().add(regexListLabel);
        regexVBox.getChildren().add(strEditorParent);

        // The editor spans columns 0 to 2 in the next free row.
        gridPane.add(regexVBox, 0, row, 3, 1);

        // Enable/disable GUI elements and return the pane to show.
        instance.updateEnabled();

        VBox rootVbox = new VBox(gridPane);
        return rootVbox;
    }

    /** Enables or disables GUI elements. */
    private void updateEnabled() {
        boolean imagesIncluded = type != SiteMapType.PAGES || config.id945878610();
        for (Node node : nodes) {
            node.setDisable(!imagesIncluded);
        }

        // Check if relevant images should be included.
        boolean relevantIncluded = imagesIncluded && config.id284993349();
        // The spinner needs both flags. The relevant-images check box is in nodes and so follows
        // only the include flag.
        spinner.setDisable(!relevantIncluded);
    }

    /** Splits the text into trimmed lines for the regex editor. */
    private static id284993349 parseLines(String text) {
        // Unlike the listener at 545, this splits on any line break, including "\r\n", and keeps
        // empty lines as empty strings.
        return uk.co.mivotor.utils.R.id1986286646.id1986286646(
            Stream.of(text.split("\\R"))
            .map(String::trim)
            .collect(Collectors.toList()));
    }
}
