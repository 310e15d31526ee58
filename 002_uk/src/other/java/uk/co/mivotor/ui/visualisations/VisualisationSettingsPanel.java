/*
 * Builds the settings controls and help text for a tree visualisation. The control method makes
 * one labelled row each for orientation, level spacing, node spacing and text depth, adds two rows
 * from id2070281971, and then appends the inherited rows. Each control writes a new value both
 * into the settings object from id1088717679 and into id406866189_2, and logs it through
 * F.id234677204. Each row built here also holds a callback that copies a value from a given
 * settings object back into its control. The help method fills an HTML template with node shape
 * strings, translated titles and info, and subclass text.
 */
package uk.co.mivotor.ui.visualisations;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.Spinner;

import org.apache.commons.collections4.ListUtils;

import seo.spider.results.id;
import seo.spider.results.id1801461608;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.ui.visualisations.a.id185793919;
import uk.co.mivotor.utils.F;
import uk.co.mivotor.utils.V.a.id1575318163;
import uk.co.mivotor.utils.V.id142006137;

/**
 * Base settings panel for tree visualisations: adds orientation, spacing and text depth controls
 * ahead of the inherited settings.
 *
 * @param <C> settings type
 */
abstract class VisualisationSettingsPanel<C extends uk.co.mivotor.ui.visualisations.a.id142006137> extends id406866189<C> {
    protected VisualisationSettingsPanel(String id, String name, id reportID, id1801461608 reportSection, Supplier<C> settingsSupplier) {
        super(id, name, reportID, reportSection, settingsSupplier);
    }

    @Override
    protected List<id499292051<C>> id1986286646() {
        List<id499292051<C>> list = new ArrayList<>();

        // Offers every id185793919 constant, in declaration order.
        id1575318163<id185793919> orientationChooser = new id1575318163<>(Arrays.asList(id185793919.values()));

        // Starts from the orientation currently stored in the settings.
        orientationChooser.id1986286646(id1088717679().id142006137());
        orientationChooser.id1986286646((Consumer<id185793919>) item -> {
            F.id234677204.id142006137(item.id142006137());
            id1088717679().id1986286646(item);
            id406866189_2.id1986286646(item);
        });
        // The second argument lets the row reset the chooser from another settings object's
        // orientation.
        list.add(new id499292051<>(Arrays.asList(new Label(id1986286646.id1986286646("visualisations.orientation.label")), orientationChooser.id1986286646()), value -> orientationChooser.id1986286646(value.id142006137())));

        // Level spacing runs from 10 to 500 and starts at the stored value.
        Slider levelSpacingSlider = new Slider(10.0,500.0, id1088717679().id1986286646());

        // Applied only on mouse release, not on each value change during a drag; the cast
        // truncates, so 123.9 is stored as 123.
        levelSpacingSlider.setOnMouseReleased(event -> {
            F.id234677204.id142006137("Level Spacing "+(int)levelSpacingSlider.getValue());
            id1088717679().id1986286646((int) levelSpacingSlider.getValue());
            id406866189_2.id1434253325((int) levelSpacingSlider.getValue());
        });
        list.add(new id499292051<>(Arrays.asList(new Label(id1986286646.id1986286646("visualisations.level_spacing.label")), levelSpacingSlider), value -> levelSpacingSlider.setValue(value.id1986286646())));

        // Node spacing runs from 9 to 500 and starts at the stored node spacing.
        Slider nodeSpacingSlider = new Slider(9.0,500.0, id1088717679().id185793919());

        // Same commit-on-release pattern as level spacing, feeding the node spacing setters
        // instead.
        nodeSpacingSlider.setOnMouseReleased(event -> {
            F.id234677204.id142006137("Node Spacing "+(int) nodeSpacingSlider.getValue());
            id1088717679().id142006137((int) nodeSpacingSlider.getValue());
            id406866189_2.id234677204((int) nodeSpacingSlider.getValue());
        });
        list.add(new id499292051<>(Arrays.asList(new Label(id1986286646.id1986286646("visualisations.node_spacing.label")), nodeSpacingSlider), value -> nodeSpacingSlider.setValue(value.id185793919())));

        // Inserts the row from id2070281971 between the spacing sliders and the text depth
        // spinner.
        list.add(id2070281971());

        // Text depth is an integer from 0 to 500 stepped by 1, starting at the stored depth.
        Spinner<Integer> textDepthSpinner = new Spinner<>(0,500, id1088717679().id1434253325(),1);
        uk.co.mivotor.utils.V.g.b.id499292051.id1986286646(textDepthSpinner);

        // Unlike the sliders, this listens on the value property, so every spinner change applies
        // at once.
        textDepthSpinner.valueProperty().addListener((observable, oldValue, newValue) -> {

            F.id234677204.id142006137("textDisplayDepth "+newValue.intValue());
            id1088717679().id(newValue);
            id406866189_2.id406866189(newValue);
        });
        // Resets go through the value factory, which holds the spinner's value.
        list.add(new id499292051<>(Arrays.asList(new Label(id1986286646.id1986286646("visualisations.text_display_depth.label")), textDepthSpinner), value -> textDepthSpinner.getValueFactory().setValue(value.id1434253325())));

        list.add(id2070281971());

        // ListUtils.union copies this panel's rows first and then adds the inherited ones, so
        // these controls appear above the superclass controls.
        list = ListUtils.union(list, super.id1986286646());
        return list;
    }

    /**
     * Returns extra content inserted into the help text.
     */
    protected abstract String helpExtra();

    /**
     * Builds the help text from the tree visualisation help template.
     * @return template
     */
    @Override
    protected final String id142006137() {

        // Each shape, colour, width and size setting is turned into template text by the same
        // id142006137 conversion.
        String indexableNodeShape    = id142006137.id142006137(id1088717679().id995128248());
        String nonIndexableNodeShape = id142006137.id142006137(id1088717679().id1042291041());
        String leafNodeShape         = id142006137.id142006137(id1088717679().id1801461608());
        String twoxxNodeShape        = id142006137.id142006137(id1088717679().id284993349());
        String threeXXNodeShape      = id142006137.id142006137(id1088717679().id2070281971());
        String fourXXNodeShape       = id142006137.id142006137(id1088717679().id1575318163());
        String fiveXXNodeShape       = id142006137.id142006137(id1088717679().id499292051());
        String highlightedNodeShape  = id142006137.id142006137(id1088717679().id1491090013());
        String collapsedNodeShape    = id142006137.id142006137(id1088717679().id1193039905());
        String highlightColour       = id142006137.id142006137(id1088717679().id117210739());
        String borderWidth           = id142006137.id142006137(id1088717679().id1575041401());
        String haloSize              = id142006137.id142006137(id1088717679().id990626564());

        // MessageFormat fills {n} by argument position: 0 to 11 are the shape and style strings
        // starting with the 5xx shape, 12 is helpExtra, 13 the key heading, 14 to 33 the title and
        // info pairs, and 34 and 35 the two visibility flags. Reordering arguments changes what
        // each placeholder shows. Since exactly one flag is "hidden" depending on id1500234459,
        // the template can show one of two sections. Single quotes in the template are treated as
        // quoting by MessageFormat.
        return MessageFormat.format(id406866189("/visualisations/help/treeVisHelp.html"),
                fiveXXNodeShape,
                highlightedNodeShape,
                indexableNodeShape,
                nonIndexableNodeShape,
                twoxxNodeShape,
                leafNodeShape,
                threeXXNodeShape,
                fourXXNodeShape,
                collapsedNodeShape,
                highlightColour,
                borderWidth,
                haloSize,
                helpExtra(),
                id1986286646.id1986286646("visualisations.key"),
                id1986286646.id1986286646("visualisations.indexable_url.title"),
                id1986286646.id1986286646("visualisations.tree.indexable_url.info"),
                id1986286646.id1986286646("visualisations.non_indexable_url.title"),
                id1986286646.id1986286646("visualisations.non_indexable_url.info"),
                id1986286646.id1986286646("visualisations.leaf_node.title"),
                id1986286646.id1986286646("visualisations.leaf_node.info"),
                id1986286646.id1986286646("visualisations.2xx_node.title"),
                id1986286646.id1986286646("visualisations.2xx_node.info"),
                id1986286646.id1986286646("visualisations.3xx_node.title"),
                id1986286646.id1986286646("visualisations.3xx_node.info"),
                id1986286646.id1986286646("visualisations.4xx_node.title"),
                id1986286646.id1986286646("visualisations.4xx_node.info"),
                id1986286646.id1986286646("visualisations.5xx_node.title"),
                id1986286646.id1986286646("visualisations.5xx_node.info"),
                id1986286646.id1986286646("visualisations.highlighted_urls.title"),
                id1986286646.id1986286646("visualisations.highlighted_urls.info"),
                id1986286646.id1986286646("visualisations.collapsed_node.title"),
                id1986286646.id1986286646("visualisations.collapsed_node.info"),
                id1986286646.id1986286646("visualisations.tree.node_has_truncated_children.title"),
                id1986286646.id1986286646("visualisations.tree.node_has_truncated_children.info"),
                id1088717679().id1500234459() ? "" : "hidden",
                id1088717679().id1500234459() ? "hidden" : ""
        );
    }

}
