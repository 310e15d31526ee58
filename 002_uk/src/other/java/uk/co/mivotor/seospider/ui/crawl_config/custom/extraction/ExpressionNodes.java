/*
 * Holds the fixed nodes for one extraction row: a regex expression field bound to row.id(),
 * followed by row.id1434253325().id().
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import java.util.List;

import javafx.scene.Node;

import seo.spider.extraction.CustomExtractionInfo;

public final class ExpressionNodes implements id1986286646 {

    private final id234677204 row;
    private final List<Node> nodes;

    ExpressionNodes(id234677204 row) {
        this.row = row;
        // Built once with List.of, so id1986286646() always returns the same unmodifiable two-node
        // list.
        nodes = List.of(ExtractionControls.createExpressionField(
                        CustomExtractionInfo.ExtractionType.REGEX, row.id()),
                row.id1434253325().id());
    }

    @Override
    public List<Node> id1986286646() {
        return nodes;
    }
}
