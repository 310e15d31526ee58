/*
 * Builds the change-frequency section of the sitemap export dialog: an include checkbox, a mode
 * dropdown and a grid of six frequency dropdowns, one per crawl depth from 0 to 5. Each control
 * writes straight into the shared SiteMapConfig when it changes. Afterwards updateDisabled
 * recomputes which controls are enabled from the include flag and the selected mode. Callers only
 * use the static build method, which creates every node before it calls updateDisabled once to set
 * the starting state.
 */
package uk.co.mivotor.seospider.ui.sitemap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import seo.spider.sitemap.SiteMapConfig;
import seo.spider.sitemap.SiteMapConfig.ChangeFrequencyMode;
import seo.spider.sitemap.SiteMapConstants.ChangeFrequency;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.utils.SizeUnit;

final class ChangeFrequencyPane {

    private final SiteMapConfig config;

    /**
     * Nodes that are disabled whenever change frequency is excluded. Only the mode dropdown is
     * added.
     */
    private final List<Node> modeNodes;
    /**
     * Every depth label and depth dropdown. They are enabled only when the section is included and
     * the mode is CRAWL_DEPTH.
     */
    private final List<Node> depthNodes;

    /**
     * One dropdown per depth, keyed 0 to 5. The action handlers walk this map to write every depth
     * back to the config.
     */
    private final Map<Integer, DropDown<ChangeFrequency>> frequencySelectors;
    private final DropDown<ChangeFrequencyMode> modeSelector;

    private ChangeFrequencyPane(SiteMapConfig config) {
        this.config = config;

        modeNodes = new LinkedList<>();
        depthNodes = new LinkedList<>();
        frequencySelectors = new HashMap<>();
        modeSelector = new DropDown<>(Arrays.asList(ChangeFrequencyMode.values()), SizeUnit::label);

    }

    public static Pane build(SiteMapConfig config) {
        var panel = new ChangeFrequencyPane(config);
        var pane = new VBox(10.0);
        pane.setPadding(new Insets(10.0, 0, 0, 0));

        // The callback stores the new include flag first and then refreshes enablement, so
        // updateDisabled reads the updated value.
        SitemapConfigDialog.addCheckBox(Messages.translate("sitemaps.export.change_frequency.include.label"), panel.config.isChangeFrequencyIncluded(),
                Messages.translate("sitemaps.export.change_frequency.include.tooltip"), pane, (selected) -> {
                    panel.config.setChangeFrequencyIncluded(selected);
                    panel.updateDisabled();
                });

        // The dropdown starts on the mode already stored in the config. The action handler below
        // keeps the dropdown and the config in step after that.
        panel.modeSelector.enableItem(panel.config.getChangeFrequencyMode());
        panel.modeSelector.setTooltip(Messages.translate("sitemaps.export.change_frequency.mode.tooltip"));
        panel.modeSelector.setOnAction(value -> {
            panel.config.setChangeFrequencyMode(panel.modeSelector.getSelectedItem());
            panel.updateDisabled();
        });
        SitemapConfigDialog.addNode(pane, panel.modeSelector.getNode());
        panel.modeNodes.add(panel.modeSelector.getNode());

        var grid = new GridPane();
        grid.setAlignment(Pos.CENTER_LEFT);
        grid.setHgap(10.0);
        grid.setVgap(10.0);

        // The loop runs for i = 0 through 5 inclusive, which gives six rows. Only the last label
        // gets a "+" appended, so the row keyed 5 reads as "5+".
        for (int i = 0; i <= 5; i++) {
            Label label = new Label(Messages.translate("sitemaps.export.crawl_depth.label", i));
            if (i == 5) {
                label.setText(label.getText() + "+");
            }
            panel.depthNodes.add(label);
            // The current frequency stored for this depth is looked up by the integer key i and
            // shown as the preselected item.
            ChangeFrequency depthFrequency = panel.config.getDepthChangeFrequencies().get(i);

            DropDown<ChangeFrequency> frequencySelector = new DropDown<>(Arrays.asList(ChangeFrequency.values()), SizeUnit::label);
            frequencySelector.enableItem(depthFrequency);
            // The handler ignores the selected value it is given. A change to the depth 2
            // dropdown, for example, rewrites all six entries 0 to 5 from whatever each dropdown
            // currently shows. The map is still being filled while the loop runs, but all six
            // entries are present by the time a user can act.
            frequencySelector.setOnAction(selectedValue -> {
                // Write the current selection of every depth back to the config
                for (Map.Entry<Integer, DropDown<ChangeFrequency>> entry : panel.frequencySelectors.entrySet()) {
                    Integer integer = entry.getKey();
                    DropDown<ChangeFrequency> frequencySelector1 = entry.getValue();
                    ChangeFrequency frequency = frequencySelector1.getSelectedItem();

                    panel.config.getDepthChangeFrequencies().put(integer, frequency);
                }
            });

            panel.frequencySelectors.put(i, frequencySelector);

            panel.depthNodes.add(frequencySelector.getNode());
            grid.addRow(i, label, frequencySelector.getNode());
        }

        SitemapConfigDialog.addNode(pane, grid);

        // This first call runs only after all the nodes exist, so the starting enabled state
        // matches the loaded config.
        panel.updateDisabled();

        return pane;
    }

    /**
     * Example: with include on and mode not CRAWL_DEPTH, the mode dropdown is enabled and the
     * depth grid is disabled. Turning include off disables both. The mode is read from the
     * dropdown rather than the config, and the two agree because the mode handler writes the
     * dropdown's selection to the config.
     */
    private void updateDisabled() {
        modeNodes.forEach(n -> n.setDisable(!config.isChangeFrequencyIncluded()));
        var depthAndEnabled = modeSelector.getSelectedItem() == ChangeFrequencyMode.CRAWL_DEPTH && config.isChangeFrequencyIncluded();
        depthNodes.forEach(n -> n.setDisable(!depthAndEnabled));
    }

}
