/*
 * Pairs one parity strategy's check box with an extra node and lays them out as a single row. The
 * box starts selected when the crawl diff config's parity check set holds the strategy key.
 * Toggling it adds or removes that key and asks the owning pane to recompute its select-all box.
 */
package uk.co.mivotor.seospider.ui.crawl_config.crawldiff;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.HBox;

import uk.co.mivotor.seospider.parity.ParityStrategy;

final class ParityCheckRow {
    private final CheckBox checkBox;
    private final Node content;
    private ParityChecksPane owner;

    ParityCheckRow(ParityChecksPane owner, ParityStrategy ourParityStrategy, Node content) {
        this.owner = owner;
        final var key = ourParityStrategy.getKey();

        // Reads the owner's factory and crawlDiffConfig fields directly instead of taking them as
        // arguments.
        this.checkBox = owner.factory.createCheckBox(
                key.getDisplayName(),
                ourParityStrategy.getTooltip(),
                owner.crawlDiffConfig.getParityChecks().contains(key),
                isSelected -> {
                    if (isSelected) {
                        owner.crawlDiffConfig.getParityChecks().add(key);
                    } else {
                        owner.crawlDiffConfig.getParityChecks().remove(key);
                    }
                    // Refreshing after every toggle keeps select-all checked only while every
                    // enabled row is checked.
                    owner.updateSelectAllState();
                }
        );
        this.content = content;
    }

    ParityCheckRow(ParityChecksPane owner, ParityStrategy ourParityStrategy) {
        // An empty HBox as content lets buildRow add a content node unconditionally.
        this(owner, ourParityStrategy, new HBox());
    }

    CheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * Each call makes a new HBox and adds the same check box and content to it. A JavaFX node has
     * only one parent, so a second call would move both out of the first row. The 200 px spacing
     * keeps extra controls clear of the label.
     */
    Node buildRow() {
        HBox root = new HBox(checkBox);
        root.setSpacing(200.0);
        root.setAlignment(Pos.CENTER_LEFT);
        root.getChildren().add(content);
        root.setPrefHeight(20.0);
        return root;
    }
}
