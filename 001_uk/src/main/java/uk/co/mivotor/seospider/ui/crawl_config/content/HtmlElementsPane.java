/*
 * Builds the pane where the user picks include or exclude mode and lists HTML tags, classes and
 * ids. Each of the three editors is bound to one list in HtmlElementListsConfig. Classes use
 * HtmlClassListEditor, so they are checked against the class-name pattern; tags and ids use the
 * default name pattern. Two radio buttons in one toggle group write the mode to the config and
 * call applyMode. applyMode retitles the three editors and swaps the description text. The
 * constructor calls applyMode once with the stored mode, so the labels match from the start.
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

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.settings.controls.ControlFactory;

/** A pane for configuring the HTML elements to include / exclude */
public final class HtmlElementsPane {

    /**
     * Root pane returned by getPane, holding the whole layout in its centre.
     */
    private final BorderPane pane;

    public HtmlElementsPane(HtmlElementListsConfig htmlElementsLists, ControlFactory factory) {
        // The titles passed here are overwritten by applyMode at the end of the constructor.
        var tagsListEditor = new ConfigListEditor(
                factory, Messages.translate("configuration.html_tags"),
                htmlElementsLists.getHtmlTags(),
                "html_tags_text_area",
                "html_tags_clear_button"
        );
        var classListEditor = new HtmlClassListEditor(
                factory, Messages.translate("configuration.html_classes"),
                htmlElementsLists.getHtmlClasses(),
                "html_classes_text_area",
                "html_classes_clear_button"
        );
        var idListEditor = new ConfigListEditor(
                factory, Messages.translate("configuration.html_ids"),
                htmlElementsLists.getHtmlIds(),
                "html_ids_text_area",
                "html_ids_clear_button"
        );
        // Starts empty; applyMode fills it according to the mode.
        var description = new Label("");

        // The handler stores the mode in the config first, then updates the titles and description
        // to match.
        var includeButton = factory.radioButton(
                Messages.translate("configuration.content.include"), null,
                ev -> {
                    htmlElementsLists.setHtmlElementMode(HtmlElementMode.INCLUDE);
                    applyMode(HtmlElementMode.INCLUDE, tagsListEditor, classListEditor, idListEditor, description);
                }
        );
        includeButton.setId("configuration_content_area_include");
        var excludeButton = factory.radioButton(
                Messages.translate("configuration.content.exclude"), null,
                ev -> {
                    htmlElementsLists.setHtmlElementMode(HtmlElementMode.EXCLUDE);
                    applyMode(HtmlElementMode.EXCLUDE, tagsListEditor, classListEditor, idListEditor, description);
                }
        );
        excludeButton.setId("configuration_content_area_exclude");

        // Sharing one group makes the two radio buttons mutually exclusive.
        var toggleGroup = new ToggleGroup();
        includeButton.setToggleGroup(toggleGroup);
        excludeButton.setToggleGroup(toggleGroup);
        // Only a stored EXCLUDE selects the exclude button; any other value selects include.
        toggleGroup.selectToggle(htmlElementsLists.getHtmlElementMode() == HtmlElementMode.EXCLUDE ?
                excludeButton : includeButton
        );
        var modeRow = new HBox(10,
                new Label(Messages.translate("configuration.content.mode")), includeButton, excludeButton);
        modeRow.setAlignment(Pos.BASELINE_LEFT);

        // The description and mode row sit on top, and each editor view is allowed to grow
        // vertically to share spare height.
        var content = new VBox(
                10,
                description, modeRow,
                growNode(tagsListEditor.getView()),
                growNode(classListEditor.getView()),
                growNode(idListEditor.getView())
        );

        pane = new BorderPane();
        pane.setPadding(new Insets(10, 0, 0, 0));
        pane.setCenter(content);

        // Applies the stored mode once, so titles and description are correct before any button is
        // clicked.
        applyMode(htmlElementsLists.getHtmlElementMode(), tagsListEditor, classListEditor, idListEditor, description);
    }

    public BorderPane getPane() {
        return pane;
    }

    /**
     * Returns the same node so it can be used inline in the VBox constructor.
     */
    private static Node growNode(Node node) {
        VBox.setVgrow(node, Priority.ALWAYS);
        return node;
    }

    /**
     * Static, with the editors and label passed in, so the radio handlers can call it with the
     * constructor's local variables. INCLUDE picks the include texts; every other value, including
     * EXCLUDE, falls to the exclude texts.
     */
    private static void applyMode(
            HtmlElementMode mode,
            ConfigListEditor tagsListEditor, ConfigListEditor classListEditor, ConfigListEditor idListEditor,
            Label description
    ) {
        if (mode == HtmlElementMode.INCLUDE) {
            tagsListEditor.setTitle(Messages.translate("configuration.content.tags.include"));
            classListEditor.setTitle(Messages.translate("configuration.content.classes.include"));
            idListEditor.setTitle(Messages.translate("configuration.content.ids.include"));
            description.setText(Messages.translate("configuration.content.html_elements.include.description"));
        } else {
            tagsListEditor.setTitle(Messages.translate("configuration.content.tags.exclude"));
            classListEditor.setTitle(Messages.translate("configuration.content.classes.exclude"));
            idListEditor.setTitle(Messages.translate("configuration.content.ids.exclude"));
            description.setText(Messages.translate("configuration.content.html_elements.exclude.description"));
        }
    }
}
