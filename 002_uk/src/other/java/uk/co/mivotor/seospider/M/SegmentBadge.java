/*
 * Builds JavaFX badges for a segment: a StackPane whose inline style sets its background color
 * from the segment, either bare at 12 by 12 or holding a label with the segment text. Two
 * SegmentInfo constants get no badge and null comes back, unless the forced variant is used.
 */
package uk.co.mivotor.seospider.M;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;

import seo.spider.config.SegmentInfo;

public final class SegmentBadge {

	public static StackPane badge(final SegmentInfo segmentInfo) {
		StackPane segmentBadge = null;
		// Identity checks against id1986286646_2 and id142006137_2; callers must handle the null
		// returned for either.
		if (segmentInfo != SegmentInfo.id1986286646_2
				&& segmentInfo != SegmentInfo.id142006137_2) {
			segmentBadge = createPane(segmentInfo);
			// Width is fixed at 12 as both preferred and maximum, while height is only preferred.
			segmentBadge.setPrefSize(12,12);
			segmentBadge.setMaxWidth(12);
		}
		return segmentBadge;
	}

	public static StackPane labeledBadge(
			final SegmentInfo segmentInfo, final String segString) {
		return buildLabeled(segmentInfo,segString,false);
	}

	public static StackPane forcedLabeledBadge(
			final SegmentInfo segmentInfo, final String segString) {
		return buildLabeled(segmentInfo,segString,true);
	}

	private static StackPane buildLabeled(
			final SegmentInfo segmentInfo,
			final String segString,
			final boolean force) {
		StackPane segmentBadge = null;
		if (force
				|| (segmentInfo != SegmentInfo.id1986286646_2
				&& segmentInfo != SegmentInfo.id142006137_2)) {
			segmentBadge = createPane(segmentInfo);
			final Label tooltipLabel = new Label(segString);
			StackPane.setAlignment(tooltipLabel, Pos.CENTER);
			tooltipLabel.setPadding(new Insets(0, 2, 0, 2));
			uk.co.mivotor.utils.V.id142006137.id1986286646(
					tooltipLabel
					,uk.co.mivotor.utils.V.id142006137.id185793919(segmentInfo.id406866189()));
			// Four spaces replace the default "..." so clipped text trails off blank.
			tooltipLabel.setEllipsisString("    ");
			segmentBadge.getChildren().add(tooltipLabel);
		}
		return segmentBadge;
	}

	private static StackPane createPane(final SegmentInfo segmentInfo) {
		final StackPane pane = new StackPane();
		final String styleString =
				"-fx-background-color:"
						+uk.co.mivotor.utils.V.id142006137.id142006137(segmentInfo.id406866189());
		pane.setStyle(styleString);
		return pane;
	}
}
