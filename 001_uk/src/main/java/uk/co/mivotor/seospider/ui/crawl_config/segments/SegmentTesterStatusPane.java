/*
 * Shows the outcome of a segment test in a 30-pixel-high BorderPane whose centre is swapped
 * between a spinner (setContent), a matched or not-matched label (setResult), and a reusable
 * status label (showStatus). The pane starts with an empty centre; setStatusText only changes the
 * reusable label's text, which appears after showStatus.
 */
package uk.co.mivotor.seospider.ui.crawl_config.segments;

import java.text.MessageFormat;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;

final class SegmentTesterStatusPane {
    private final BorderPane pane;
    private final Label statusLabel;

    SegmentTesterStatusPane() {
        statusLabel = createStatusLabel("");
        statusLabel.setId("segment_tester_status_label");
        pane = new BorderPane();
        pane.setPrefHeight(30.0);
    }

    final Node getNode() {
        return pane;
    }

    final void setStatusText(String text) {
        statusLabel.setText(text);
    }

    /**
     * A fresh label is built on each call and replaces whatever the centre held, so the reusable
     * status label keeps its text.
     */
    final void setResult(boolean matched) {
        Label lab;
        if (matched) {
            lab = createStatusLabel(Messages.translate("configuration.segments.tester.matched"));
            lab.setStyle(buildStyle("#82b544"));
            lab.setPrefHeight(30.0);
        } else {
            lab = createStatusLabel(Messages.translate("configuration.segments.tester.not_matched"));
            lab.setStyle(buildStyle("#c92d2d"));
            lab.setPrefHeight(30.0);
        }
        pane.setCenter(lab);
    }

    final void setContent(String text) {
        pane.setCenter(Placeholders.createSpinner(text));
    }

    final void showStatus() {
        pane.setCenter(statusLabel);
    }

    /**
     * Inline CSS with the colour substituted for {0}: white text on that background with 5px
     * padding.
     */
    private static String buildStyle(String color) {
        return MessageFormat.format("-fx-text-fill: white;" + "-fx-background-color: {0};" + "-fx-padding: 5px;", color);
    }

    private static Label createStatusLabel(String text) {
        Label lab = new Label(text);
        lab.setId("segment_tester_status_label");
        return lab;
    }
}
