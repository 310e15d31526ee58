/*
 * Keeps a 30-pixel strip for the segment tester whose centre shows one of three things: the shared
 * status label, a green or red match banner, or a placeholder message. setMessage only changes the
 * label's text, which becomes visible once showStatusLabel puts the label back in the pane. Each
 * show method replaces whatever the pane showed before.
 */
package uk.co.mivotor.seospider.ui.crawl_config.segments;

import java.text.MessageFormat;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.nodes.placeholder.PlaceholderFactory;

final class SegmentTesterStatus {
    private final BorderPane pane;
    /**
     * Created once and reused, so text set by setMessage is kept while a banner or placeholder is
     * shown.
     */
    private final Label statusLabel = createLabel("");

    SegmentTesterStatus() {
        statusLabel.setId("segment_tester_status_label");
        pane = new BorderPane();
        pane.setPrefHeight(30.0D);
    }

    final Node getNode() {
        return pane;
    }

    final void setMessage(String message) {
        statusLabel.setText(message);
    }

    final void showMatchResult(boolean matched) {
        BorderPane target = pane;
        Node result;
        Label label;
        // Both branches build a new label on each call, differing only in message key and
        // background colour.
        if (matched) {
            label = createLabel(Messages.get("configuration.segments.tester.matched"));
            label.setStyle(buildStyle("#82b544"));
            label.setPrefHeight(30.0D);
            result = label;
        } else {
            label = createLabel(Messages.get("configuration.segments.tester.not_matched"));
            label.setStyle(buildStyle("#c92d2d"));
            label.setPrefHeight(30.0D);
            result = label;
        }

        target.setCenter(result);
    }

    final void showMessage(String message) {
        pane.setCenter(PlaceholderFactory.create(message));
    }

    final void showStatusLabel() {
        pane.setCenter(statusLabel);
    }

    // Inline style for the coloured match/no-match banner
    private static String buildStyle(String backgroundColour) {
        // MessageFormat puts the colour in place of {0}, so "#c92d2d" gives -fx-background-color:
        // #c92d2d;.
        return MessageFormat.format("-fx-text-fill: white;-fx-background-color: {0};-fx-padding: 5px;", backgroundColour);
    }

    private static Label createLabel(String text) {
        Label label;
        (label = new Label(text)).setId("segment_tester_status_label");
        return label;
    }

}
