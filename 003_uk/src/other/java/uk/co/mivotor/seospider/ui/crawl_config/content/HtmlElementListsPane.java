/*
 * Builds an editor for an HtmlElementListsConfig: a list pane each for tags, classes and ids,
 * Include/Exclude radio buttons, and a description label. Choosing a mode writes it to the config
 * and calls updateLabels, which retitles the three lists and rewrites the description to match.
 * Everything is assembled in the constructor and exposed through getPane. Both the content area
 * page and the parity checks content-area dialog use this class, each on its own config.
 */
package uk.co.mivotor.seospider.ui.crawl_config.content;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.config.HtmlElementListsConfig;
import seo.spider.config.HtmlElementMode;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.config.section.controls.ControlFactory;

public final class HtmlElementListsPane {
    /**
     * Only the outer pane is kept as a field; the list panes and the label stay reachable through
     * the radio button handlers that capture them.
     */
    private final BorderPane pane;

    public HtmlElementListsPane(HtmlElementListsConfig config, ControlFactory factory) {
        // Tags and ids use plain HtmlListPane and classes use HtmlClassListPane; the last two
        // arguments are the node ids for each text area and clear button.
        final var tagsList = new HtmlListPane(factory, Messages.get("configuration.html_tags"), config.getTagsList(), "html_tags_text_area", "html_tags_clear_button");
        final var classesList = new HtmlClassListPane(factory, Messages.get("configuration.html_classes"), config.getClassesList(), "html_classes_text_area", "html_classes_clear_button");
        final var idsList = new HtmlListPane(factory, Messages.get("configuration.html_ids"), config.getIdsList(), "html_ids_text_area", "html_ids_clear_button");

        // Starts empty; the updateLabels call at the end of the constructor fills it.
        final var modeLabel = new Label("");
        // The handler stores the mode in the config first and then refreshes the titles and the
        // description.
        final var modeIncludeBtn = factory.createRadioButton(Messages.get("configuration.content.include"), null, event -> {
            config.setMode(HtmlElementMode.INCLUDE);
            updateLabels(HtmlElementMode.INCLUDE, tagsList, classesList, idsList, modeLabel);
        });
        modeIncludeBtn.setId("configuration_content_area_include");

        final var modeExcludeBtn = factory.createRadioButton(Messages.get("configuration.content.exclude"), null, event -> {
            config.setMode(HtmlElementMode.EXCLUDE);
            updateLabels(HtmlElementMode.EXCLUDE, tagsList, classesList, idsList, modeLabel);
        });
        modeExcludeBtn.setId("configuration_content_area_exclude");

        // Putting both buttons in one group makes selecting one clear the other.
        final var group = new ToggleGroup();
        modeIncludeBtn.setToggleGroup(group);
        modeExcludeBtn.setToggleGroup(group);
        // Only a stored EXCLUDE preselects the Exclude button; any other value preselects Include.
        group.selectToggle(config.getMode() == HtmlElementMode.EXCLUDE ? modeExcludeBtn : modeIncludeBtn);

        final var modePicker = new HBox(10,
                new Label(Messages.get("configuration.content.mode")),
                modeIncludeBtn,
                modeExcludeBtn
        );
        // Baseline alignment lines the mode label's text up with the radio button texts.
        modePicker.setAlignment(Pos.BASELINE_LEFT);

        final var contentPane = new VBox(
                10,
                modeLabel,
                modePicker,
                alwaysGrow(tagsList.getContent()),
                alwaysGrow(classesList.getContent()),
                alwaysGrow(idsList.getContent())
        );

        pane = new BorderPane();
        // This top inset is the default; the parity checks dialog replaces it with its own padding
        // after calling getPane.
        pane.setPadding(new Insets(10, 0, 0, 0));
        pane.setCenter(contentPane);
        // Run once here so the titles and description match the stored mode before any button is
        // clicked.
        updateLabels(config.getMode(), tagsList, classesList, idsList, modeLabel);
    }

    /**
     * Marks the node to take spare vertical space in its VBox and returns it so it can be used
     * inline. With all three lists marked, extra height is split among them.
     */
    private static Node alwaysGrow(Node node) {
        VBox.setVgrow(node, Priority.ALWAYS);
        return node;
    }

    public BorderPane getPane() {
        return pane;
    }

    /**
     * INCLUDE gets the include titles and description, and every other mode gets the exclude set;
     * only text changes here, never the config.
     */
    private static void updateLabels(HtmlElementMode mode, HtmlListPane tagsList, HtmlListPane classesList, HtmlListPane idsList, Label modeDescription) {
        if (mode == HtmlElementMode.INCLUDE) {
            tagsList.setTitle(Messages.get("configuration.content.tags.include"));
            classesList.setTitle(Messages.get("configuration.content.classes.include"));
            idsList.setTitle(Messages.get("configuration.content.ids.include"));
            modeDescription.setText(Messages.get("configuration.content.html_elements.include.description"));
        } else {
            tagsList.setTitle(Messages.get("configuration.content.tags.exclude"));
            classesList.setTitle(Messages.get("configuration.content.classes.exclude"));
            idsList.setTitle(Messages.get("configuration.content.ids.exclude"));
            modeDescription.setText(Messages.get("configuration.content.html_elements.exclude.description"));
        }
    }
}
