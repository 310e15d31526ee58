/*
 * Builds a pane where the user chooses whether listed HTML tags, classes and IDs are included or
 * excluded, and edits those three lists. The constructor creates three text areas filled from the
 * config's lists, two radio buttons sharing one toggle group, and a description label, then stacks
 * them in a BorderPane that getRoot hands out. Each radio button writes its mode into the shared
 * config and then calls updateTexts, which relabels all three areas and the description to match
 * that mode. The constructor calls updateTexts once at the end, so the first display already shows
 * the texts for the stored mode.
 */
package uk.co.mivotor.seospider.ui.crawl_config.g;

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

import uk.co.mivotor.seospider.w.id1986286646;

public final class HtmlElementsPane
{
    /**
     * Built once in the constructor and returned unchanged by getRoot; it holds the whole vertical
     * list of controls.
     */
    private final BorderPane root;

    public HtmlElementsPane(HtmlElementListsConfig config, uk.co.mivotor.utils.e.b.a.id185793919 factory)
    {
        // Each area gets a localized title, the config's current list, and fixed node IDs for its
        // text area and its clear button.
        var tagsArea = new id185793919(factory,
                id1986286646.id1986286646("configuration.html_tags"),
                config.id142006137(),
                "html_tags_text_area",
                "html_tags_clear_button");
        
        var classesArea = new id142006137(factory,
                id1986286646.id1986286646("configuration.html_classes"),
                config.id185793919(),
                "html_classes_text_area",
                "html_classes_clear_button");

        var idsArea = new id185793919(factory,
                id1986286646.id1986286646("configuration.html_ids"),
                config.id406866189(),
                "html_ids_text_area",
                "html_ids_clear_button");

        // Starts empty; the final updateTexts call in the constructor fills it.
        var description = new Label("");
        
        // Clicking stores INCLUDE in the config first and then relabels the areas and the
        // description for that mode.
        var includeRadio = factory.id1986286646(
                id1986286646.id1986286646("configuration.content.include"),
                null, event ->
                {
                    config.id1986286646(HtmlElementMode.INCLUDE);
                    updateTexts(HtmlElementMode.INCLUDE, tagsArea, classesArea, idsArea, description);
                });

        includeRadio.setId("configuration_content_area_include");

        var excludeRadio = factory.id1986286646(
                id1986286646.id1986286646("configuration.content.exclude"),
                null, event ->
                {
                    config.id1986286646(HtmlElementMode.EXCLUDE);
                    updateTexts(HtmlElementMode.EXCLUDE, tagsArea, classesArea, idsArea, description);
                });
        
        excludeRadio.setId("configuration_content_area_exclude");
        
        // Putting both buttons in one ToggleGroup makes them mutually exclusive.
        var modeGroup = new ToggleGroup();
        
        includeRadio.setToggleGroup(modeGroup);
        excludeRadio.setToggleGroup(modeGroup);
        
        // Only a stored EXCLUDE preselects the Exclude button; every other value selects Include.
        var selectedMode = config.id1986286646() == HtmlElementMode.EXCLUDE
                ? excludeRadio
                : includeRadio;

        modeGroup.selectToggle(selectedMode);

        var modeBox = new HBox(10,
                new Label(id1986286646.id1986286646("configuration.content.mode")),
                includeRadio,
                excludeRadio);
        
        modeBox.setAlignment(Pos.BASELINE_LEFT);
        
        // Top to bottom: description, mode row, then the three areas. growVertically gives each
        // area Priority.ALWAYS, so extra height is shared among the areas.
        var listBox = new VBox(10,
                description,
                modeBox,
                growVertically(tagsArea.id142006137()),
                growVertically(classesArea.id142006137()),
                growVertically(idsArea.id142006137()));

        root = new BorderPane();

        // Only the top edge gets padding, 10 pixels.
        root.setPadding(new Insets(10, 0, 0, 0));
        root.setCenter(listBox);
        
        // Runs after every control exists, so the labels match the stored mode before any button
        // is clicked.
        updateTexts(config.id1986286646(), tagsArea, classesArea, idsArea, description);
    }

    public BorderPane getRoot()
    {
        return root;
    }

    /**
     * Sets the VBox grow priority on the node and returns the same node, so the call can be used
     * inline inside the VBox constructor arguments.
     */
    private static Node growVertically(Node node)
    {
        VBox.setVgrow(node, Priority.ALWAYS);
        return node;
    }

    /**
     * Chooses between two sets of localized texts: INCLUDE gets the include keys and any other
     * mode falls into the exclude branch. Each area's text is set through its id1986286646 method,
     * and the description label is set last.
     */
    private static void updateTexts(HtmlElementMode mode, id185793919 tagsArea, id185793919 classesArea, id185793919 idsArea, Label description)
    {
        if (mode == HtmlElementMode.INCLUDE)
        {
            tagsArea.id1986286646(id1986286646.id1986286646("configuration.content.tags.include"));
            classesArea.id1986286646(id1986286646.id1986286646("configuration.content.classes.include"));
            idsArea.id1986286646(id1986286646.id1986286646("configuration.content.ids.include"));
            description.setText(id1986286646.id1986286646("configuration.content.html_elements.include.description"));
        }
        else
        {
            tagsArea.id1986286646(id1986286646.id1986286646("configuration.content.tags.exclude"));
            classesArea.id1986286646(id1986286646.id1986286646("configuration.content.classes.exclude"));
            idsArea.id1986286646(id1986286646.id1986286646("configuration.content.ids.exclude"));
            description.setText(id1986286646.id1986286646("configuration.content.html_elements.exclude.description"));
        }
    }
}
