package uk.co.mivotor.utils.W.j;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.IOException;
import java.io.RandomAccessFile;

import javafx.scene.image.PixelFormat;
import javafx.scene.image.WritableImage;
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Window;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ImageExporter {
  private static final Logger LOG = LogManager.getLogger(ImageExporter.class);

  private ImageExporter() {}

  /**
   * Opens a save dialog and writes {@code image} as a PNG. Logs and
   * aborts if the user cancels the dialog or if the write fails.
   *
   * @param owner  parent window for the dialog
   * @param image  image to save as PNG
   */
  public static void saveImage(Window owner, WritableImage image) {
    var dialog = uk.co.mivotor.utils.W.d.d.FileDialogFactory.create();
    var pngFilter = new ExtensionFilter("PNG Image (*.png)", "*.png");
    dialog.setInitialFileName("mivotor.png");
    // Registers the PNG filter and makes it the selected one.
    dialog.getExtensionFilters().add(pngFilter);
    dialog.setSelectedExtensionFilter(pngFilter);
    // An empty result means the user cancelled, and nothing is written.
    dialog.showSaveDialog(owner).ifPresentOrElse(file -> {
      try (var raf = new RandomAccessFile(file, "rw"); var out = new FileImageOutputStream(raf)) {
        raf.setLength(0);
        ImageIO.write(toBufferedImage(image), "png", out);
      } catch (IOException e) {
        LOG.warn("Failed to save image: {}", e, e);
      }
    }, () -> LOG.warn("User cancelled saving the image"));
  }

  private static BufferedImage toBufferedImage(WritableImage image) {
    // Fractional image sizes are truncated, so a partial last row or column is dropped.
    int width = (int) image.getWidth();
    int height = (int) image.getHeight();
    BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    // Pixels are written straight into the image's backing int array, whose ARGB layout matches
    // the reader format.
    int[] data = ((DataBufferInt) bi.getRaster().getDataBuffer()).getData();
    image.getPixelReader().getPixels(0, 0, width, height, PixelFormat.getIntArgbInstance(), data, 0, width);
    return bi;
  }
}
