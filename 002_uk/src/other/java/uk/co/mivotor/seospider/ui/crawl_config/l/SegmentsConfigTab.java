/*
 * Builds the segments configuration tab as a split pane with a SegmentListPanel on the left and a
 * panel of type id on the right. Selecting a segment feeds that panel, and the panel can redraw
 * the list through the refresher. FXCollections.observableList wraps the config's own segment list
 * rather than copying it, so add, delete, copy, move and sort change the stored list directly. The
 * right-hand panel is created only in id1491090013, so the overrides that call it rely on that
 * method having run first.
 */
package uk.co.mivotor.seospider.ui.crawl_config.l;

import java.util.Collection;
import java.util.Optional;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.BorderPane;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.config.id1152718549;

import uk.co.mivotor.seospider.ui.crawl_config.q.a.id247932021;
import uk.co.mivotor.utils.utils.id649765253;

public final class SegmentsConfigTab extends uk.co.mivotor.seospider.ui.crawl_config.id142006137 {

    private final SpiderSegmentsConfig segmentsConfig;
    private final SpiderConfigPersistableState persistableState;
    private final id1152718549 settings;
    private final id649765253 utilities;
    private final BorderPane topPane = new BorderPane();
    private id segmentsPanel;

    public SegmentsConfigTab(uk.co.mivotor.seospider.ui.crawl_config.id config, id649765253 utilities) {
        super(config, "configuration.segments.title", "configuration.segments.intro");
        this.persistableState = config.id142006137();
        this.settings = config.id185793919().id185793919();
        this.segmentsConfig = config.id142006137().id572566409();
        this.utilities = utilities;
    }

    @Override
    protected final void id247932021() {
        segmentsPanel.id142006137();
    }

    @Override
    public final Node id() {
        return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.CHART_PIE);
    }

    @Override
    public final Optional<String> id406866189() {
        return Optional.of(seo.spider.e.id1986286646.id572566409);
    }

    @Override
    protected final Collection<uk.co.mivotor.utils.e.id> id1986286646(uk.co.mivotor.seospider.ui.crawl_config.id config) {
        return id247932021.id1986286646(config, new uk.co.mivotor.seospider.ui.crawl_config.q.a.id406866189(config));
    }

    @Override
    protected final Node id1491090013() {
        BorderPane root = new BorderPane();
        // Built here rather than in the constructor, so segmentsPanel stays null until the tab
        // content is built.
        segmentsPanel = new id(persistableState, settings, utilities);

        var masterList = new SegmentListPanel(FXCollections.observableList(segmentsConfig.id185793919()));
        masterList.setOnSelect(segmentsPanel.id185793919());
        // Hands over listView::refresh so the right-hand panel can redraw the list cells after it
        // changes a segment.
        segmentsPanel.id1986286646(masterList.getRefresher());

        SplitPane split = new SplitPane();
        split.getItems().addAll(masterList.getNode(), segmentsPanel.id1986286646());
        // Sets the divider at 0.21 of the width through a helper that takes the split pane and a
        // callback.
        uk.co.mivotor.utils.V.b.id234677204.id1986286646(split, () -> split.setDividerPositions(0.21));

        root.setTop(topPane);
        root.setCenter(split);

        return root;
    }

    @Override
    protected final void id1986286646(SpiderConfigPersistableState state) {
        // Makes the same panel call as id499292051, then calls id() on the object returned by the
        // given state's id572566409.
        segmentsPanel.id406866189();
        state.id572566409().id();
    }

    @Override
    protected final void id499292051() {
        segmentsPanel.id406866189();
    }
}
