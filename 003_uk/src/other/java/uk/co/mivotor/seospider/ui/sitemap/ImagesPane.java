/*
 * Builds the Images tab of the sitemap export dialog as a grid of controls bound to one
 * SiteMapConfig. create fills the grid row by row and wires each control so that any change writes
 * straight into the config. It also records, in a list, the controls that depend on image
 * inclusion. updateEnabled reads the include-images and include-relevant flags back from the
 * config and disables controls to match. create calls it once at the end, and the checkbox
 * handlers call it after each toggle.
 */
package uk.co.mivotor.seospider.ui.sitemap;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.text.RegexUtils;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.DockSide;
import uk.co.mivotor.utils.ui.controls.TextAreaField;
import uk.co.mivotor.utils.ui.inputs.spinners.SpinnerHelper;
import uk.co.mivotor.utils.utils.Verdict;

final class ImagesPane {

    private static final String includeRelevantTooltip =
            Messages.get("sitemaps.export.images.include_relevant.tooltip");
    private static final String regexListLabel = Messages.get("sitemaps.export.images.regex_list.label");
    private static final String regexListTooltip = Messages.get("sitemaps.export.images.regex_list.tooltip");

    private final SiteMapConfig config;
    private final SitemapType type;
    /**
     * Controls whose enabled state follows the include-images flag; the include-images checkbox
     * itself is never added, so it stays usable.
     */
    private final List<Node> controls;
    private Spinner<Integer> limitSpinner;

    private ImagesPane(SiteMapConfig config, SitemapType type) {
        this.config = config;
        this.type = type;
        controls = new LinkedList<>();
    }

    public static Pane create(SiteMapConfig config, SitemapType type) {
        ImagesPane pane = new ImagesPane(config, type);

        // Next free grid row. For PAGES the rows are 0 include images, 1 noindex, 2 relevant, 3
        // regex list; for IMAGES the first row is skipped and the rest shift up by one.
        int y = 0;

        GridPane gridPane = new GridPane();
        gridPane.setPadding(new Insets(10, 0, 0, 0));
        gridPane.setHgap(10);
        gridPane.setVgap(10);
        gridPane.setAlignment(Pos.CENTER_LEFT);

        // Add 'Include Images' control
        if (pane.type == SitemapType.PAGES) {
            // Only PAGES gets this checkbox; for IMAGES the include-images flag keeps whatever
            // value the config already holds, and updateEnabled still applies it.
            CheckBox includeImagesCheckBox = SitemapConfigDialog.createCheckBox(
                    Messages.get("sitemaps.export.images.include.label"),
                    pane.config.isIncludeImages(),
                    Messages.get("sitemaps.export.images.include.tooltip"),
                    selected -> {
                        pane.config.setIncludeImages(selected);
                        pane.updateEnabled();
                    });
            gridPane.addRow(y++, includeImagesCheckBox);
        }

        // 'Include No Index' control
        CheckBox includeNoIndexCheckBox = SitemapConfigDialog.createCheckBox(
                Messages.get("sitemaps.export.images.include_noindex.label"),
                pane.config.isIncludeNoindex(),
                Messages.get("sitemaps.export.images.include_noindex.tooltip"),
                selected -> {
                    pane.config.setIncludeNoindex(selected);
                    pane.updateEnabled();
                });
        gridPane.addRow(y++, includeNoIndexCheckBox);
        pane.controls.add(includeNoIndexCheckBox);

        // 'Include relevant' control
        int includeRelevantRow = y++;
        // The relevant row holds three cells (checkbox, limit spinner, suffix label), which is why
        // the regex box below spans three columns.
        CheckBox includeRelevantCheckBox = SitemapConfigDialog.createCheckBox(
                Messages.get("sitemaps.export.images.include_relevant.label"),
                pane.config.isIncludeRelevant(),
                Messages.get("sitemaps.export.images.include_relevant.tooltip"),
                selected -> {
                    pane.config.setIncludeRelevant(selected);
                    pane.updateEnabled();
                });
        // The spinner runs from 0 to 1,000,000 in steps of 1 and starts from the config's limit;
        // the listener below copies each new value back into the config.
        pane.limitSpinner = new Spinner<>(0, 1000000, pane.config.getLimit(), 1);
        SpinnerHelper.configure(pane.limitSpinner);
        pane.limitSpinner.valueProperty().addListener(o -> pane.config
                .setLimit(pane.limitSpinner.getValue()));
        pane.limitSpinner.setTooltip(Controls.createTooltip(includeRelevantTooltip, 400d));
        Label suffixLabel = new Label(Messages.get("sitemaps.export.images.include_relevant_suffix.label"));
        suffixLabel.setTooltip(Controls.createTooltip(includeRelevantTooltip, 400d));
        gridPane.addRow(includeRelevantRow, includeRelevantCheckBox, pane.limitSpinner, suffixLabel);
        pane.controls.add(includeRelevantCheckBox);
        pane.controls.add(pane.limitSpinner);
        pane.controls.add(suffixLabel);

        int regexListRow = y;

        // regex list control
        Label regexListLbl = new Label(regexListLabel);
        regexListLbl.setTooltip(Controls.createTooltip(regexListTooltip, 400d));
        // linesOf is handed to the field as a function from the whole text to a Verdict; it checks
        // every line, blank ones included, while the listener below stores only non-blank lines.
        TextAreaField textArea = new TextAreaField("", ImagesPane::linesOf, DockSide.BOTTOM);
        // Each regex is followed by a newline, so [a, b] becomes "a\nb\n", which the listener's
        // rules split back into [a, b]. The listener is attached after setText, so this initial
        // load does not pass through it.
        StringBuilder sb = new StringBuilder();
        for (String regex : pane.config.getRegexes()) {
            sb.append(regex).append("\n");
        }
        textArea.setText(sb.toString());
        // Rebuilds the whole regex list on every edit. For example, the text "a\n\n  b " splits
        // into "a", "", "  b " and is stored as [a, b].
        textArea.textProperty().addListener(o -> {
            // keep only the non-blank, trimmed lines
            List<String> regexes = new LinkedList<>();
            for (String line : textArea.getText().split("\n")) {
                String trimmed = line.trim();
                if (!trimmed.isEmpty()) {
                    regexes.add(trimmed);
                }
            }
            pane.config.setRegexes(regexes);
        });
        textArea.setTooltip(Controls.createTooltip(regexListTooltip, 400d));
        textArea.setPrefHeight(70);
        Node textAreaNode = textArea.getRoot();

        pane.controls.add(regexListLbl);
        pane.controls.add(textAreaNode);

        VBox textBox = new VBox(2);
        textBox.getChildren().add(regexListLbl);
        textBox.getChildren().add(textAreaNode);
        gridPane.add(textBox, 0, regexListRow, 3, 1);

        pane.updateEnabled();

        VBox vbox = new VBox(gridPane);
        return vbox;
    }

    /**
     * Every listed control is disabled while include images is off. The spinner is in that list
     * too and is set again afterwards, enabled only when both flags are on, so the two steps must
     * stay in this order.
     */
    private void updateEnabled() {
        for (Node node : controls) {
            node.setDisable(!config.isIncludeImages());
        }

        boolean enabled = config.isIncludeImages() && config.isIncludeRelevant();
        limitSpinner.setDisable(!enabled);
    }

    /**
     * Splits on any line break (\R), trims each line and validates the whole list with RegexUtils.
     */
    private static Verdict linesOf(String text) {
        return RegexUtils.validateRegexes(
                Stream.of(text.split("\\R"))
                        .map(String::trim)
                        .collect(Collectors.toList()));
    }
}
