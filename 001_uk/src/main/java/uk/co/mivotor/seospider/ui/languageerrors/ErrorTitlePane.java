/*
 * Builds a one-row title bar with a page section label on the left and the page URL on the right,
 * rebuilt from scratch on every update.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

/**
 * Title bar showing the page section and a link to the page.
 */
public final class ErrorTitlePane {

	private final HBox titleBox;

	ErrorTitlePane() {
		this.titleBox = new HBox();
		titleBox.setId("error-title-pane");
		titleBox.setPadding(new Insets(2.0, 5.0, 2.0, 5.0));
	}

	final Node getNode() {
		return titleBox;
	}

    final void clear() {
        titleBox.getChildren().clear();
    }

    /**
     * Removing the old children first means repeated updates replace the row instead of stacking
     * labels. The grow spacer pushes the URL to the right edge. The URL is passed to
     * TextFlows.newTextFlow as anchor markup, serving as both the link target and the link text.
     */
    final void update(AbstractLink item, PageSection section) {
        titleBox.getChildren().clear();
		
        String headerLabel = section.getLabel();
        Label label = new Label(headerLabel);
        titleBox.getChildren().add(label);
        titleBox.getChildren().add(Spacers.hgrowSpacer(Priority.ALWAYS));
        String textFlowString = "<a href='" + item.getUrl() + "'>" + item.getUrl() + "</a>";
        titleBox.getChildren().add(TextFlows.newTextFlow(textFlowString));
    }
}
