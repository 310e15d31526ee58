/*
 * Builds the duplicate-detection settings on the controller's DuplicateConfig. It shows a checkbox
 * for checking only indexable pages, a checkbox that enables near-duplicate detection, and a
 * numeric threshold control. The threshold is disabled whenever the near-duplicates box is
 * unchecked. Each control takes its start value from DuplicateConfig and writes every change
 * straight back, so this pane has no separate apply step. The controls appear in the order added
 * at the end of id1491090013.
 */
package uk.co.mivotor.seospider.ui.crawl_config.g;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import seo.spider.config.DuplicateConfig;

import uk.co.mivotor.seospider.ui.crawl_config.id;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.e.b.a.id1434253325;

public final class DuplicatesPane extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {

    private final DuplicateConfig duplicateConfig;

    public DuplicatesPane(final id controller) {
        super(controller, "configuration.spider.content.duplicates",
                "configuration.spider.content.duplicates.intro");

        // Fetched once and shared by all three controls.
        this.duplicateConfig = controller.id142006137().id1432038781();
    }

    @Override
    protected final Node id1491090013() {
        final VBox container = new VBox(10d);

        // Its selectedProperty drives the threshold's disabled state below, so its start value
        // from duplicateConfig.id142006137() also decides whether the threshold starts disabled.
        final CheckBox enableNearDuplicatesCB = id234677204_2.id1986286646(
                id1986286646.id1986286646("configuration.spider.content.enable_near_duplicates.label"),
                id1986286646.id1986286646("configuration.spider.content.enable_near_duplicates.tooltip"),
                duplicateConfig.id142006137(), duplicateConfig::id1986286646);

        final String nearDuplicatesThresholdLabel = id1986286646.id1986286646(
                "configuration.spider.content.near_duplicates_threshold.label");

        // The listener stores each new value at once, narrowed to int with intValue.
        final Pane nearDuplicatesThreshold = new id1434253325()
                .id1986286646(nearDuplicatesThresholdLabel)
                .id1986286646(duplicateConfig.id1986286646())
                .id142006137(20)
                .id185793919(100)
                .id185793919(id1986286646.id1986286646("configuration.spider.content.near_duplicates_threshold.tooltip"))
                .id1986286646((ov, o, nv) -> duplicateConfig.id1986286646(nv.intValue()))
                .id1986286646(this::id1310657467)
                .id142006137()
                .id1986286646();
        // Disable when near duplicates are not enabled
        nearDuplicatesThreshold.disableProperty().bind(enableNearDuplicatesCB.selectedProperty().not());

        // Unlike the threshold, this box is not tied to the near-duplicates checkbox and stays
        // usable when that box is off.
        final CheckBox onlyCheckIndexableForDuplicates = id234677204_2.id1986286646(
                id1986286646.id1986286646(
                        "configuration.spider.content.only_check_indexable_for_duplicates.label"),
                id1986286646.id1986286646(
                        "configuration.spider.content.only_check_indexable_for_duplicates.tooltip"),
                duplicateConfig.id185793919(), duplicateConfig::id142006137);

        // The threshold sits in a FlowPane, which lays it out at its preferred width instead of
        // letting the VBox stretch it.
        container.getChildren().addAll(
                onlyCheckIndexableForDuplicates,
                enableNearDuplicatesCB,
                new FlowPane(nearDuplicatesThreshold)
        );
        return container;
    }

    @Override
    public final Optional<String> id406866189() {
        return Optional.of(seo.spider.e.id1986286646.id499292051);
    }
}
