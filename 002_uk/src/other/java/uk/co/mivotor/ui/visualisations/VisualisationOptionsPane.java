/*
 * Builds the common option rows and help text for a visualisation pane. The row-building override
 * returns rows for scale item, text display depth, link length, node separation, node overlap and
 * node size, each a label and control plus a callback that reloads the control from a settings
 * object, followed by the superclass rows. Each control writes to the object returned by
 * id1088717679(); five forward their value straight to id406866189_2, while the scale item goes
 * through applyScaleItem, which may show a status message instead. id142006137() fills the help
 * template with colours and localized texts.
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

public abstract class VisualisationOptionsPane<C extends uk.co.mivotor.ui.visualisations.a.id1986286646>
    extends id406866189<C>
{
    /**
     * Last chosen scale item; the selector listener updates it and id185793919() re-applies it.
     */
    private id1432038781 scaleItem;

    protected VisualisationOptionsPane(String iconName, String title, seo.spider.results.id results, seo.spider.results.id1801461608 configuration, Supplier<C> newSettings)
    {
        super(iconName, title, results, configuration, newSettings);
        // Starts from the static id1986286646 value of the settings bound type.
        scaleItem = uk.co.mivotor.ui.visualisations.a.id1986286646.id1986286646;
    }

    @Override
    protected List<id499292051<C>> id1986286646()
    {
        List<id499292051<C>> items = new ArrayList<>();

        {
            // Offers every constant of id1432038781 in declaration order, starting at the value
            // from id1088717679().id().
            uk.co.mivotor.utils.V.a.id1575318163<id1432038781> selector = new uk.co.mivotor.utils.V.a.id1575318163<>(Arrays.asList(id1432038781.values()));
            selector.id1986286646(id1088717679().id());
            // The lambda parameter shadows the field, hence this.scaleItem; the value is stored
            // before the footers change and applyScaleItem runs, so a later id185793919()
            // re-applies the same choice.
            selector.id1986286646(scaleItem ->
            {
                uk.co.mivotor.utils.F.id234677204.id142006137("scaleItem " + scaleItem);
                this.scaleItem = scaleItem;
                id1088717679().id1986286646(scaleItem);
                id762949364().id142006137(scaleFooter(scaleItem));
                id945878610().id1986286646(scaleFooter(scaleItem));
                applyScaleItem(scaleItem);
            });

            items.add(new id499292051<>(Arrays.asList(
                new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.scale_item.label")),

                selector.id1986286646()),

                settings ->
                {
                    selector.id1986286646(settings.id());
                }
             ));
        }

        items.add(id2070281971());

        {
            Spinner<Integer> spinner = new Spinner<>(0, 500, id1088717679().id1434253325(), 1);
            uk.co.mivotor.utils.V.g.b.id499292051.id1986286646(spinner);

            // The listener watches valueProperty, so every change, including arrow clicks and the
            // refresh callback's setValue, is written to settings and forwarded.
            spinner
                .valueProperty()
                .addListener((observableValue, oldValue, newValue) ->
                 {
                     uk.co.mivotor.utils.F.id234677204.id142006137("textDisplayDepth " + newValue);
                     id1088717679().id(newValue);
                     id406866189_2.id406866189(newValue);
                 });

            items.add(new id499292051<>(Arrays.asList(
                new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.text_display_depth.label")),

                spinner),

                settings -> spinner.getValueFactory().setValue(settings.id1434253325())));
        }

        items.add(id2070281971());

        {
            Slider slider = new Slider(10, 150, id1088717679().id1986286646());
            // The handler fires only on mouse release, so a drag pushes just its final value, and
            // keyboard moves or the refresh callback's setValue are not written back.
            slider.setOnMouseReleased(e ->
            {
                uk.co.mivotor.utils.F.id234677204.id142006137("linkLength " + slider.getValue());

                // The cast drops the fraction, so 37.8 is stored as 37.
                id1088717679().id1986286646((int)slider.getValue());
                id406866189_2.id142006137((int)slider.getValue());
            });

            items.add(new id499292051<>(Arrays.asList(
                new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.link_length.label")),

                slider),

                settings -> slider.setValue(settings.id1986286646())));
        }

        {
            // The slider shows the separation as a positive 0 to 1000: sliding to 250 stores -250,
            // and the refresh callback sets the slider back to 250.
            Slider slider = new Slider(0, 1000, -id1088717679().id185793919());
            slider.setOnMouseReleased(e ->
            {
                uk.co.mivotor.utils.F.id234677204.id142006137("nodeSeparation " + slider.getValue());

                // the separation is kept negated in the settings
                int separation = (int)-slider.getValue();
                id1088717679().id185793919(separation);
                id406866189_2.id185793919(separation);
            });

            items.add(new id499292051<>(Arrays.asList(
                new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.node_separation.label")),

                slider),

                settings -> slider.setValue(-settings.id185793919())));
        }

        {
            // Overlap stays fractional between 0 and 1: settings receive it as a float,
            // id406866189_2 gets the double.
            Slider slider = new Slider(0, 1, id1088717679().id406866189());
            slider.setOnMouseReleased(e ->
 {
                uk.co.mivotor.utils.F.id234677204.id142006137("nodeOverlap " + slider.getValue());

                id1088717679().id1986286646((float)slider.getValue());
                id406866189_2.id1986286646(slider.getValue());
            });

            items.add(new id499292051<>(Arrays.asList(
                new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.node_overlap.label")),

                slider),

                settings -> slider.setValue(settings.id406866189())));
        }

        {
            Slider slider = new Slider(5, 50, id1088717679().id142006137());
            // Unlike the other sliders this listens to valueProperty, so each step of a drag
            // updates node size, truncated to an int between 5 and 50.
            slider.valueProperty().addListener((observableValue, oldValue, newValue) ->
    {
                uk.co.mivotor.utils.F.id234677204.id142006137("nodeSize " + slider.getValue());

                id1088717679().id142006137((int)slider.getValue());
                id406866189_2.id((int)slider.getValue());
            });

            items.add(new id499292051<>(Arrays.asList(
                new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.node_size.label")),

                slider),

                settings -> slider.setValue(settings.id142006137())));
        }

        items.add(id2070281971());

        // ListUtils.union returns a new list with these rows first and the superclass rows after
        // them.
        return ListUtils.union(items, super.id1986286646());
    }

    @Override
    protected final String id142006137()
    {
        // Each colour getter's value is converted to a string with id142006137 before it is placed
        // in the template.
        String parentedColor = uk.co.mivotor.utils.V.id142006137.id142006137(id1088717679().id995128248());
        String collapsedColor = uk.co.mivotor.utils.V.id142006137.id142006137(id1088717679().id1042291041());
        String highlightedNodeColorHex = uk.co.mivotor.utils.V.id142006137.id142006137(id1088717679().id1801461608());
        String highlightedEdgeColorHex = uk.co.mivotor.utils.V.id142006137.id142006137(id1088717679().id284993349());

        String successEdgeColorHex = uk.co.mivotor.utils.V.id142006137.id142006137(id1088717679().id2070281971());
        String redirectEdgeColorHex = uk.co.mivotor.utils.V.id142006137.id142006137(id1088717679().id1575318163());
        String clientErrorEdgeColorHex = uk.co.mivotor.utils.V.id142006137.id142006137(id1088717679().id499292051());
        String serverErrorEdgeColorHex = uk.co.mivotor.utils.V.id142006137.id142006137(id1088717679().id1491090013());

        String successCapColorHex = uk.co.mivotor.utils.V.id142006137.id142006137(id1088717679().id1193039905());
        String redirectCapColorHex = uk.co.mivotor.utils.V.id142006137.id142006137(id1088717679().id117210739());
        String clientErrorCapColorHex = uk.co.mivotor.utils.V.id142006137.id142006137(id1088717679().id1575041401());
        String serverErrorCapColorHex = uk.co.mivotor.utils.V.id142006137.id142006137(id1088717679().id990626564());

        String html = id406866189("/visualisations/help/fddVisHelp.html");
        // MessageFormat fills placeholders by position, so the argument order must match the
        // template: {0}-{1} error edge colours, {2}-{3} parented and collapsed, {4}-{5}
        // highlighted edge and node, {6}-{7} success and redirect edges, {8}-{11} cap colours,
        // {12} the subclass string, {13} the key label, {14}-{33} ten title and info pairs, and
        // {34}-{35} flags of which exactly one is "hidden", chosen by id1500234459(). A literal
        // apostrophe in the template must be doubled, as MessageFormat treats a single quote as an
        // escape.
        html = MessageFormat.format(html,
            clientErrorEdgeColorHex,
            serverErrorEdgeColorHex,
            parentedColor,
            collapsedColor,

            highlightedEdgeColorHex,
            highlightedNodeColorHex,
            successEdgeColorHex,
            redirectEdgeColorHex,

            successCapColorHex,
            redirectCapColorHex,
            clientErrorCapColorHex,
            serverErrorCapColorHex,

            id406866189(),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.key"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.indexable_url.title"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.fdd.indexable_url.info"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.non_indexable_url.title"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.non_indexable_url.info"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.leaf_node.title"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.leaf_node.info"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.2xx_node.title"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.2xx_node.info"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.3xx_node.title"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.3xx_node.info"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.4xx_node.title"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.4xx_node.info"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.5xx_node.title"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.5xx_node.info"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.highlighted_urls.title"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.highlighted_urls.info"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.collapsed_node.title"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.collapsed_node.info"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.tree.node_has_truncated_children.title"),
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.tree.node_has_truncated_children.info"),
            id1088717679().id1500234459() ? "" : "hidden", //$NON-NLS-2$
            id1088717679().id1500234459() ? "hidden" : ""); //$NON-NLS-2$

        return html;
    }

    /**
     * Formats the localized footer label with the scale item's id1986286646() value as its
     * argument.
     */
    protected static String scaleFooter(id1432038781 scaleItem)
    {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.scale_item_footer.label",scaleItem.id1986286646());
    }

    @Override
    protected final void id185793919()
    {
        // Re-applies the remembered scale item, which stays the default until the selector changes
        // it.
        applyScaleItem(scaleItem);
    }

    /**
     * Subclasses supply the text placed at {12} of the help template.
     */
    protected abstract String id406866189();

    /**
     * A non-blank status message from the scale item for id234677204_2 is shown through
     * id185793919(String) and the scale is not applied; a blank one lets id2017611188() run before
     * the scale item goes to id406866189_2.
     */
    private void applyScaleItem(id1432038781 scaleItem)
    {
        String statusMessage = scaleItem.id1986286646(id234677204_2);
        if(!statusMessage.isBlank())
        {
            id185793919(statusMessage);
            return;
        }

        id2017611188();
        id406866189_2.id1986286646(scaleItem);
    }
}
