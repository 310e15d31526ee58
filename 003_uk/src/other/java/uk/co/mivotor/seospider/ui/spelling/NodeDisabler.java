/*
 * TabContent that disables the wrapped node when a data source is set and enables it again on
 * clear2; setCallback runs the given callback at once, and every other method does nothing.
 */
package uk.co.mivotor.seospider.ui.spelling;

import javafx.scene.Node;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.TabContent;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.UiStateEvent;

import uk.co.mivotor.utils.functions.VoidCallback;

final class NodeDisabler implements TabContent {

    private final Node node;

    NodeDisabler(Node node) {
        this.node = node;
    }


    @Override
    public void setDataSource(UiStateEvent event) {
        this.node.setDisable(true);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setCallback(VoidCallback dataCleared) {
        // The callback is run immediately rather than stored, so nothing in this class calls it
        // later.
        dataCleared.call();
    }

    @Override
    public void setSegment(SegmentInfo segment) {
    }

    @Override
    public void update() {
    }

    @Override
    public void export() {
    }

    @Override
    public void setFilter(UiModeConfig ui) {
    }

    @Override
    public void clear2() {
        this.node.setDisable(false);
    }

    @Override
    public void getNode3() {
    }
}
