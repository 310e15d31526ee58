/*
 * Renders an AI image result. The table cell shows the item as a Base64-decoded image with no
 * text, and the pop-over shows the row's media file scaled to a fixed width. No per-display setup
 * is needed, so prepare and release do nothing.
 */
package uk.co.mivotor.seospider.ui.cell;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Base64;

import javafx.scene.Node;
import javafx.scene.control.IndexedCell;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.MediaStore;

import uk.co.mivotor.seospider.data.AbstractLink;

final class ImageCell<T> implements CellContentRenderer<T> {

    private static final Logger logger = LogManager.getLogger(ImageCell.class);

    @Override
    public void prepare(AbstractLink row, int column, MediaStore resultFiles) {
    }

    @Override
    public void release() {
    }

    @Override
    public Node createNode(AbstractLink row, int column, IndexedCell<T> cell, MediaStore resultFiles) {
        final File file = resultFiles.mediaFile(column, row);
        // With no media file for this row and column, null is returned and no pop-over opens.
        if (file.exists()) {
            final ImageView view = new ImageView(file.toURI().toString());
            // Width is fixed at 400 and height follows the aspect ratio, e.g. an 800 by 600 image
            // shows at 400 by 300.
            view.setFitWidth(400);
            view.setPreserveRatio(true);
            return view;
        }
        return null;
    }

    @Override
    public void updateItem(IndexedCell<T> cell) {
        cell.setText(null);
        cell.setGraphic(decodeImage(cell.getItem().toString()));
    }

    private static Node decodeImage(final String base64) {
        // Decode the Base64 string into a byte array
        ImageView imageView = null;
        try {
            // The basic decoder throws IllegalArgumentException on characters outside the Base64
            // alphabet; that case is logged and null is returned, which leaves the cell without a
            // graphic.
            final byte[] imageBytes = Base64.getDecoder().decode(base64);

            // Create an InputStream from the byte array
            final InputStream imageStream = new ByteArrayInputStream(imageBytes);

            // Create a JavaFX Image from the InputStream
            final Image image = new Image(imageStream);

            // Create an ImageView to display the image
            imageView = new ImageView(image);
        } catch (IllegalArgumentException e) {
            logger.error("Failed to decode png data: '{}', {}", base64, e);
        }

        // Return the ImageView containing the decoded image
        return imageView;
    }

}
