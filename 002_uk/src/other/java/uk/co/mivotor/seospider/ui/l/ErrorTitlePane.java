/*
 * Header strip shown above an error view: it shows a page section's label on the left and a link
 * to a URL pushed to the right edge by a growing spacer. clear() empties it, and show() rebuilds
 * it from scratch on each call.
 */
package uk.co.mivotor.seospider.ui.l;

import uk.co.mivotor.seospider.ui.languageerrors.PageSection;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

public final class ErrorTitlePane {
    private final HBox pane = new HBox();

    ErrorTitlePane() {
        this.pane.setId("error-title-pane");
        this.pane.setPadding(new Insets(2.0D, 5.0D, 2.0D, 5.0D));
    }

    final Node id1986286646() {
        return this.pane;
    }

    final void clear() {
        this.pane.getChildren().clear();
    }

    /**
     * Clearing first means that repeated calls replace the label and link instead of stacking
     * them; the URL from id945878610() is used as both the href and the link text.
     */
    final void show(uk.co.mivotor.seospider.data.AbstractLink url, PageSection section) {
        this.pane.getChildren().clear();
        this.pane.getChildren().add(new Label(section.getLabel()));
        this.pane.getChildren().add(uk.co.mivotor.utils.bg.fx.controls.Spacers.hgrowSpacer(Priority.ALWAYS));
        this.pane.getChildren().add(uk.co.mivotor.utils.bg.fx.controls.TextFlows.id1986286646("<a href='" + url.id945878610() + "'>" + url.id945878610() + "</a>"));
    }
}
