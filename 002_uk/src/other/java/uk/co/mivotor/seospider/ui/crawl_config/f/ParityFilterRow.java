/*
 * Pairs one parity filter's checkbox with an extra node shown beside it. Every toggle adds or
 * removes the filter key in the owner's crawl diff config, then asks the owner to recompute its
 * select-all box.
 */
package uk.co.mivotor.seospider.ui.crawl_config.f;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.HBox;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.k.id284993349;

final class ParityFilterRow {

    private final CheckBox checkBox;
    private final Node extra;
    private ParityOptionsPane owner;

    ParityFilterRow(final ParityOptionsPane owner, final id284993349 elementFilter,
                    final Node extra) {
        this.owner = owner;

        final SeoElementFilterKey key = elementFilter.id1986286646();
        // The checkbox starts selected only when the key is already in the config's set, so the
        // row opens showing the saved state.
        this.checkBox = owner.id234677204_2.id1986286646(key.id1986286646(),
                elementFilter.id142006137(),
                owner.crawlDiffConfig.id1986286646().contains(key),
                value -> {
                    if (value) {
                        this.owner.crawlDiffConfig.id1986286646().add(key);
                    } else {
                        this.owner.crawlDiffConfig.id1986286646().remove(key);
                    }
                    // This runs after every toggle, including toggles that select-all or the
                    // non-indexable option cause by firing the box.
                    this.owner.updateSelectAllState();
                });

        this.extra = extra;
    }

    ParityFilterRow(final ParityOptionsPane owner, final id284993349 elementFilter) {
        // Rows without extra controls get an empty HBox, so asNode always appends a real node.
        this(owner, elementFilter, new HBox());
    }

    final CheckBox checkBox() {
        return checkBox;
    }

    final Node asNode() {
        final var row = new HBox(checkBox);
        // The 200 spacing keeps the extra controls well clear of the checkbox; with an empty extra
        // node it only adds blank space.
        row.setSpacing(200);
        row.setAlignment(Pos.CENTER_LEFT);
        row.getChildren().add(extra);
        row.setPrefHeight(20);
        return row;
    }
}
