/*
 * Base class for tree-shaped graph visualisations. buildControls adds orientation, spacing, text
 * depth and text angle controls ahead of the inherited ones. Each control writes its value to the
 * current configuration and then pushes it to the content holder. Each row also holds a callback
 * that sets the widget from a given configuration. getTitle turns the configured colours into CSS
 * strings and fills a help HTML template with them and with translated legend text. Subclasses
 * supply the orientation label used in that help text.
 */
package uk.co.mivotor.ui.visualisations;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.Spinner;

import org.apache.commons.collections4.ListUtils;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.visualisations.config.AbstractTreeConfiguration;
import uk.co.mivotor.ui.visualisations.config.Orientation;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting;

abstract class TreeVisualisation<C extends AbstractTreeConfiguration> extends GraphVisBase<C> {
    /**
     * Analytics tracker for events from tree visualisation controls.
     */
    private static final AnalyticsTracker LOG = new AnalyticsTracker("Tree Vis");

    protected TreeVisualisation(String title, String resourcePath, DiffType diffType, CrawlSessionResults results,
                                Supplier<C> createDefaultConfig) {
        super(title, resourcePath, diffType, results, createDefaultConfig);
    }

    @Override
    protected List<ControlRow<C>> buildControls() {
        List<ControlRow<C>> controls = new ArrayList<>();

        // orientation
        DropDown<Orientation> orientationControl = new DropDown<>(Arrays.asList(Orientation.values()));
        orientationControl.setSelectedItem(getCurrent().getOrientation());
        // Tracks the choice by its dev name, then updates the configuration and the chart, in that
        // order.
        orientationControl.setOnAction(value -> {
            LOG.track("Set Orientation: " + value.getDevName());
            getCurrent().setOrientation(value);
            contentHolder.orientation(value);
        });
        controls.add(new ControlRow<>(Arrays.asList(new Label(Messages.translate("visualisations.orientation.label"))
                , orientationControl.getControl()
        ), config -> orientationControl.setSelectedItem(config.getOrientation())));

        // level spacing
        Slider levelSpacingSlider = new Slider(10, 500, getCurrent().getLevelWidth());
        // The value is applied on mouse release, not on every change, so a drag sends only its
        // final position. It is cut to an int, so 123.7 becomes 123.
        levelSpacingSlider.setOnMouseReleased(systemEvent -> {
            LOG.track("Set Level Spacing: " + (int) levelSpacingSlider.getValue());
            getCurrent().setLevelWidth((int) levelSpacingSlider.getValue());
            contentHolder.setLevelWidth((int) levelSpacingSlider.getValue());
        });

        controls.add(new ControlRow<>(Arrays.asList(new Label(Messages.translate("visualisations.level_spacing.label"))
                , levelSpacingSlider
        ), config -> levelSpacingSlider.setValue(config.getLevelWidth())));

        // node spacing
        Slider nodeSpacingSlider = new Slider(9, 500, getCurrent().getNodeSpacing());
        nodeSpacingSlider.setOnMouseReleased(systemEvent -> {
            LOG.track("Set Node Spacing: " + (int) nodeSpacingSlider.getValue());
            getCurrent().setNodeSpacing((int) nodeSpacingSlider.getValue());
            contentHolder.setNodeSpacing((int) nodeSpacingSlider.getValue());
        });
        controls.add(new ControlRow<>(Arrays.asList(new Label(Messages.translate("visualisations.node_spacing.label"))
                , nodeSpacingSlider
        ), config -> nodeSpacingSlider.setValue(config.getNodeSpacing())));

        controls.add(createSeparatorItem());

        // Text Display Depth
        Spinner<Integer> displayDepth = new Spinner<>(0, 500, getCurrent().getTextDisplayDepth(), 1);
        SpinnerFormatting.setupIntegerSpinner(displayDepth);
        // This listener fires on every value change, including when the reset callback below sets
        // the value. Applying a configuration therefore also tracks an event and pushes the depth
        // to the chart.
        displayDepth.valueProperty().addListener((observable, oldValue, newValue) -> {
            LOG.track("Set Text Display Depth: " + newValue.intValue());
            getCurrent().setTextDisplayDepth(newValue);
            contentHolder.setTextDisplayDepth(newValue);
        });
        controls.add(new ControlRow<>(Arrays.asList(new Label(Messages.translate("visualisations.text_display_depth.label"))
                , displayDepth
        ), config -> displayDepth.getValueFactory().setValue(config.getTextDisplayDepth())));


        // text angle
        Spinner<Integer> angle = new Spinner<>(-90, 90, getCurrent().getTextRotation(), 1);
        SpinnerFormatting.setupIntegerSpinner(angle);
        angle.valueProperty().addListener((observable, oldValue, newValue) -> {
            LOG.track("Set Text Rotation: " + newValue.intValue());
            getCurrent().setTextRotation(newValue);
            contentHolder.setTextRotation(newValue);
        });
        controls.add(new ControlRow<>(Arrays.asList(new Label(Messages.translate("visualisations.text_angle.label"))
                , angle
        ), config -> angle.getValueFactory().setValue(config.getTextRotation())));

        controls.add(createSeparatorItem());

        // The tree rows come before the superclass rows.
        return ListUtils.union(controls, super.buildControls());
    }

    @Override
    protected final String getTitle() {
        final String interactiveColour = ColorUtils.rgbIntToCssString(getCurrent().getNodeColour());
        final String nonIndexableColour = ColorUtils.rgbIntToCssString(getCurrent().getNonIndexableNodeColour());
        final String regExColour = ColorUtils.rgbIntToCssString(getCurrent().getRegExNodeColour());

        final String leafColour = ColorUtils.rgbIntToCssString(getCurrent().getLeafNodeColour());
        final String collapsedColour = ColorUtils.rgbIntToCssString(getCurrent().getCollapsedNodeColour());
        final String truncatedColour = ColorUtils.rgbIntToCssString(getCurrent().getTruncatedNodeColour());

        final String backgroundColour = ColorUtils.rgbIntToCssString(getCurrent().getBackgroundColour());
        final String textColour = ColorUtils.rgbIntToCssString(getCurrent().getTextColour());

        final String colour2xx = ColorUtils.rgbIntToCssString(getCurrent().getNodeColour2xx());
        final String colour3xx = ColorUtils.rgbIntToCssString(getCurrent().getNodeColour3xx());
        final String colour4xx = ColorUtils.rgbIntToCssString(getCurrent().getNodeColour4xx());
        final String colour5xx = ColorUtils.rgbIntToCssString(getCurrent().getNodeColour5xx());

        // The help page comes from a classpath resource and is read again each time the title is
        // built.
        final String template = readResource("/visualisations/help/treeVisHelp.html");
        return MessageFormat.format(
                template,
                backgroundColour,
                textColour,

                interactiveColour,
                nonIndexableColour,
                leafColour,
                regExColour,
                collapsedColour,
                truncatedColour,

                colour2xx,
                colour3xx,
                colour4xx,
                colour5xx,

                getOrientationLabel(),
                Messages.translate("visualisations.key"),

                Messages.translate("visualisations.indexable_url.title"),
                Messages.translate("visualisations.tree.indexable_url.info"),
                Messages.translate("visualisations.non_indexable_url.title"),
                Messages.translate("visualisations.non_indexable_url.info"),
                Messages.translate("visualisations.leaf_node.title"),
                Messages.translate("visualisations.leaf_node.info"),
                Messages.translate("visualisations.2xx_node.title"),
                Messages.translate("visualisations.2xx_node.info"),
                Messages.translate("visualisations.3xx_node.title"),
                Messages.translate("visualisations.3xx_node.info"),
                Messages.translate("visualisations.4xx_node.title"),
                Messages.translate("visualisations.4xx_node.info"),
                Messages.translate("visualisations.5xx_node.title"),
                Messages.translate("visualisations.5xx_node.info"),
                Messages.translate("visualisations.highlighted_urls.title"),
                Messages.translate("visualisations.highlighted_urls.info"),
                Messages.translate("visualisations.collapsed_node.title"),
                Messages.translate("visualisations.collapsed_node.info"),
                Messages.translate("visualisations.tree.node_has_truncated_children.title"),
                Messages.translate("visualisations.tree.node_has_truncated_children.info"),
                getCurrent().isUseResponseCodeNodeColour() ? "" : "hidden",
                getCurrent().isUseResponseCodeNodeColour() ? "hidden" : ""
        );
    }

    /**
     * Gives the text placed at index 12 of the help template.
     */
    protected abstract String getOrientationLabel();
}
