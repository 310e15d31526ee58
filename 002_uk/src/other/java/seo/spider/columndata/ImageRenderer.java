/*
 * Renders table cells as images, in one of two ways. A row-level node is built from a thumbnail
 * file looked up for the row. A cell graphic is built by decoding the cell's String item as base64
 * PNG bytes. Both return null when there is nothing to show, which leaves the cell without an
 * image.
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

class ImageRenderer implements id1432038781
{
	private static final Logger LOG = LogManager.getLogger(ImageRenderer.class);

	@Override
	public final boolean id1986286646()
	{
		return true;
	}

	@Override
	public final double id142006137()
	{
		// The reported width, 400, matches the fit width given to thumbnails below.
		return 400;
	}

	@Override
	public final void id185793919()
	{
		/* Nothing to do */
	}

	@Override
	public final Node id1986286646(uk.co.mivotor.seospider.data.id995128248 cachedPageItem, int rowId, seo.spider.results.id945878610 cachedPageItems)
	{
		// Show the stored thumbnail for this row, if there is one
		ImageView imageView = null;
		File thumbnail;

		// If the thumbnail file does not exist, no view is created and null is returned.
		if((thumbnail = cachedPageItems.id1986286646(rowId, cachedPageItem)).exists())
		{
			imageView = new ImageView(thumbnail.toURI().toString());
			imageView.setFitWidth(400);
			imageView.setPreserveRatio(true); // Width will only apply and height determined by ratio
		}

		return imageView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void id1986286646(IndexedCell<String> cell)
	{
		// The text is cleared first so that a reused cell does not keep its previous text beside
		// the image.
		cell.setText(null);
		cell.setGraphic(decodeImage(cell.getItem()));
	}

	private static Node decodeImage(String base64png)
	{
		ImageView imageView = null;

		try
		{
			byte[] decoded = Base64.getDecoder().decode(base64png);
			final ByteArrayInputStream bais = new ByteArrayInputStream(decoded);
			Image image = new Image(bais);
			imageView = new ImageView(image);
		}
		catch (IllegalArgumentException e)
		{
			// Invalid base64 is logged and null is returned, so the cell shows no graphic instead
			// of failing.
			LOG.error("Failed to decode png data: '{}', {}", base64png, e);
		}

		return imageView;
	}
}
