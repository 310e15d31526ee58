/*
 * Provides a settings panel base for tree-style visualisations backed by a TreeVisConfiguration.
 * createControls builds rows for orientation, level spacing, node spacing and text display depth.
 * Each control writes the new value to the model and pushes it to the page through jsBridge. Each
 * row carries a callback that re-applies a given configuration to its control. These rows come
 * before the parent's controls. getHelpHtml fills a help HTML template with the model's colours as
 * hex, the subclass page title, localised strings and two visibility flags.
 */
package uk.co.mivotor.ui.visualisations;

import static uk.co.mivotor.utils.ui.ColourConverter.toHexString;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.Spinner;

import org.apache.commons.collections4.ListUtils;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.ui.visualisations.config.LayoutOrientation;
import uk.co.mivotor.ui.visualisations.config.TreeVisConfiguration;
import uk.co.mivotor.utils.logging.Logging;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.ui.widgets.spinner.SpinnerHelper;

/**
 * Settings panel with orientation, spacing and text depth controls.
 */
abstract class GraphSettingsPanel<C extends TreeVisConfiguration> extends AbstractVisConfiguration<C> {
    /**
     * Constructor for configuration panel
     */
    protected GraphSettingsPanel(String scriptName,
                                 String title,
                                 CrawlStorageType crawl,
                                 ResultsManager results,
                                 Supplier<C> defaultModel) {
        super(scriptName, title, crawl, results, defaultModel);
    }

    @Override
    protected List<SettingRow<C>> createControls() {
        List<SettingRow<C>> controls = new ArrayList<>();

        var orientationItems = new DropdownSelector<>(Arrays.asList(LayoutOrientation.values()));
        // The model's current orientation is applied to the dropdown before the change handler is
        // attached.
        orientationItems.enableItem(getModel().getOrientation());
        // On a new selection the key is logged, stored in the model and sent to the page, so model
        // and page stay in step.
        orientationItems.setOnSelectionChanged(selectedOrientation -> {
            Logging.info(selectedOrientation.getKey());
            getModel().setOrientation(selectedOrientation);
            jsBridge.setOrientation(selectedOrientation);
        });

        // The row's second argument is the refresh callback; it reapplies a configuration's
        // orientation through the same enableItem call.
        SettingRow<C> orientation = new SettingRow<>(Arrays.asList(new Node[]{new Label(Messages.get("visualisations.orientation.label")), orientationItems.getNode()}),
                (config) -> orientationItems.enableItem(config.getOrientation()));

        controls.add(orientation);

        // The range is 10 to 500, and the slider starts from the model's level width.
        Slider horizontalSpacer = new Slider(10, 500, getModel().getLevelWidth());
        // Only a mouse release commits the value, so dragging sends a single update at the end
        // rather than one per step. The int cast truncates, so for example 123.7 becomes 123.
        horizontalSpacer.setOnMouseReleased((e) -> {
            Logging.info("Level Spacing " + (int) horizontalSpacer.getValue());
            getModel().setLevelWidth((int) horizontalSpacer.getValue());
            jsBridge.setLevelSpacing((int) horizontalSpacer.getValue());
        });

        SettingRow<C> levelSpacing = new SettingRow<>(Arrays.asList(new Node[]{new Label(Messages.get("visualisations.level_spacing.label")), horizontalSpacer}),
                c -> horizontalSpacer.setValue(c.getLevelWidth()));

        controls.add(levelSpacing);

        // The range is 9 to 500, one lower at the bottom than the level-spacing slider, starting
        // from the model's node spacing.
        Slider verticalSpacer = new Slider(9, 500, getModel().getNodeSpacing());
        verticalSpacer.setOnMouseReleased((e) -> {
            Logging.info("Node Spacing " + (int) verticalSpacer.getValue());
            getModel().setNodeSpacing((int) verticalSpacer.getValue());
            jsBridge.setNodeSpacing((int) verticalSpacer.getValue());
        });

        SettingRow<C> nodeSpacing = new SettingRow<>(Arrays.asList(new Node[]{new Label(Messages.get("visualisations.node_spacing.label")), verticalSpacer}),
                c -> verticalSpacer.setValue(c.getNodeSpacing()));


        controls.add(nodeSpacing);


        controls.add(createSeparator());

        // Integer spinner from 0 to 500 in steps of 1, starting at the model's text display depth.
        Spinner<Integer> textRenderDepth = new Spinner<>(0, 500, getModel().getTextDisplayDepth(), 1);

        SpinnerHelper.configure(textRenderDepth);

        // Unlike the sliders, the spinner reports every value change, including one made by the
        // row's refresh callback. Refreshing from a configuration with a different depth therefore
        // also writes the model and calls jsBridge.
        textRenderDepth.valueProperty().addListener((observableValue, integer, t) -> {
            Logging.info("textDisplayDepth " + t.intValue());
            getModel().setTextDisplayDepth(t);
            jsBridge.setTextDisplayDepth(t.intValue());
        });

        SettingRow<C> nodeTextDepth = new SettingRow<>(Arrays.asList(new Node[]{new Label(Messages.get("visualisations.text_display_depth.label")), textRenderDepth}),
                c -> textRenderDepth.getValueFactory().setValue(c.getTextDisplayDepth()));
        controls.add(nodeTextDepth);
        controls.add(createSeparator());

        // ListUtils.union returns a new list with this panel's rows first, followed by the
        // parent's rows.
        return ListUtils.union(controls, super.createControls());
    }

    /**
     * The subclass supplies the title inserted as the page-title argument of the help template.
     */
    protected abstract String getPageTitle();



    @Override
    protected final String getHelpHtml() {
        // Every model colour is converted to a hex string before formatting, because the template
        // receives text arguments.
        String hexNodeColour = toHexString(getModel().getNodeColour());
        String nonIndexableHexNodeColour = toHexString(getModel().getNonIndexableNodeColour());
        String regExHexNodeColour = toHexString(getModel().getRegExNodeColour());
        String leafHexNodeColour = toHexString(getModel().getLeafNodeColour());
        String hexCollapsedNodeColour = toHexString(getModel().getCollapsedNodeColour());

        String truncatedHexNodeColour = toHexString(getModel().getTruncatedNodeColour());

        String backgroundColour = toHexString(getModel().getBackgroundColour());
        String textColour = toHexString(getModel().getTextColour());

        String hex2xxNodeColour = toHexString(getModel().getNodeColour2xx());
        String hex3xxNodeColour = toHexString(getModel().getNodeColour3xx());
        String hex4xxNodeColour = toHexString(getModel().getNodeColour4xx());
        String hex5xxNodeColour = toHexString(getModel().getNodeColour5xx());


        // Argument order must match the template's indices. Positions 0 to 11 are background, text
        // and node colours, 2xx to 5xx are 8 to 11, 12 is the page title, 13 to 33 are localised
        // strings, and 34 and 35 are the flags. Single quotes in the template are special to
        // MessageFormat.
        String helpText = loadResource("/visualisations/help/treeVisHelp.html");
        // The last two arguments are always opposite: with response-code colouring on, the first
        // is empty and the second is "hidden", and with it off they swap.
        return MessageFormat.format(helpText, backgroundColour, textColour,
                hexNodeColour,
                nonIndexableHexNodeColour,
                leafHexNodeColour,
                regExHexNodeColour,
                hexCollapsedNodeColour,
                truncatedHexNodeColour,
                hex2xxNodeColour, hex3xxNodeColour, hex4xxNodeColour, hex5xxNodeColour,
                getPageTitle(),
                Messages.get("visualisations.key"),
                Messages.get("visualisations.indexable_url.title"),
                Messages.get("visualisations.tree.indexable_url.info"),
                Messages.get("visualisations.non_indexable_url.title"),
                Messages.get("visualisations.non_indexable_url.info"),
                Messages.get("visualisations.leaf_node.title"),
                Messages.get("visualisations.leaf_node.info"),
                Messages.get("visualisations.2xx_node.title"),
                Messages.get("visualisations.2xx_node.info"),
                Messages.get("visualisations.3xx_node.title"),
                Messages.get("visualisations.3xx_node.info"),
                Messages.get("visualisations.4xx_node.title"),
                Messages.get("visualisations.4xx_node.info"),
                Messages.get("visualisations.5xx_node.title"),
                Messages.get("visualisations.5xx_node.info"),
                Messages.get("visualisations.highlighted_urls.title"),
                Messages.get("visualisations.highlighted_urls.info"),
                Messages.get("visualisations.collapsed_node.title"),
                Messages.get("visualisations.collapsed_node.info"),
                Messages.get("visualisations.tree.node_has_truncated_children.title"),
                Messages.get("visualisations.tree.node_has_truncated_children.info"),
                getModel().isUseResponseCodeNodeColour()?"":"hidden",
                getModel().isUseResponseCodeNodeColour()?"hidden":""
        );
    }
}
