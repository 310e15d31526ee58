/*
 * Renders images into table cells, either from a media file stored for a row or from
 * base64-encoded image text held in a cell.
 */
package seo.spider.columndata;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Base64;

import javafx.scene.Node;
import javafx.scene.control.IndexedCell;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.MediaStore;
import uk.co.mivotor.seospider.data.AbstractLink;

class ImageCellRenderer implements ColumnCellRenderer {

	private static final Logger LOG = LogManager.getLogger(
			ImageCellRenderer.class);

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	public final void clearCell() {}

	@Override
	public final double getPreferredWidth() {
		return 400.0;
	}

	@Override
	public final Node createCell(AbstractLink row, int index,
			MediaStore provider) {
		ImageView view = null;
		File pngFile = provider.mediaFile(index, row);
		// A missing file yields null, leaving the cell without a graphic; otherwise the image is
		// scaled to 400 wide with its aspect ratio kept, matching getPreferredWidth.
		if (pngFile.exists()) {
			view = new ImageView(pngFile.toURI().toString());
			view.setFitWidth(400.0);
			view.setPreserveRatio(true);
		}
		return view;
	}

	@Override
	public final void updateCell(IndexedCell<String> cell) {
		// Text is cleared first so the raw base64 string is not shown beside the image.
		cell.setText(null);
		cell.setGraphic(decodeImage(cell.getItem()));
	}

	private static Node decodeImage(String base64) {
		ImageView view = null;
		try {
			byte[] pngData = Base64.getDecoder().decode(base64);
			Image image = new Image(new ByteArrayInputStream(pngData));
			view = new ImageView(image);
		} catch (IllegalArgumentException e) {
			LOG.error("Failed to decode png data: '{}', {}", base64, e);
		}
		return view;
	}

}
