package uk.co.mivotor.seospider.ui.l;

import javafx.scene.Node;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.id1004866687;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1804985146;

/**
 * Adapter that turns the id1004866687 callbacks into enable and disable calls on one node.
 * id1986286646(id1804985146) disables the node and id945878610() enables it again.
 * id1986286646(id142006137) runs the given operation at once on the calling thread, and every
 * other callback does nothing.
 */
final class NodeDisabler implements id1004866687 {
    private final Node node;

    NodeDisabler(Node node) {
        this.node = node;
    }

    public final void id1986286646(id1804985146 operation) {
        this.node.setDisable(true);
    }

    public final void id945878610() {
        this.node.setDisable(false);
    }

    public final void id2017611188() {
    }

    public final void id1986286646(uk.co.mivotor.utils.q.id142006137 operation) {
        operation.call();
    }

    public final void id995128248() {
    }

    public final void id284993349() {
    }

    public final void id1986286646(id1338526059 event) {
    }

    public final void id1088717679() {
    }

    public final void id1986286646(SegmentInfo segmentInfo) {
    }
}
