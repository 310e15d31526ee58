package uk.co.mivotor.seospider.api.ai;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.MediaStore;
import uk.co.mivotor.seospider.api.HttpMethod;
import uk.co.mivotor.seospider.api.HttpRequestBuilder;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Static helpers for turning image URLs and streams into base64 text and for storing AI image
 * results.
 */
public final class AiImageUtils {

	private static final Logger LOG = LogManager.getLogger(AiImageUtils.class);

	/**
	 * Static helpers only; never instantiated.
	 */
	private AiImageUtils() { }

	/**
	 * Fetches an image URL and encodes it to a base64 data string.
	 *
	 * @param imageUrl Image URL to encode.
	 * @return Base64 data string, or an empty string when the request fails.
	 */
	public static String encodeImageUrl(String imageUrl) {
		// An empty string is returned on failure, so callers cannot tell a failed fetch from an
		// empty image.
		String data = "";

		try {
			HttpURLConnection connection = new HttpRequestBuilder(imageUrl).setMethod(HttpMethod.GET).openConnection2();
			data = encodeBase64(connection.getInputStream());
		} catch (IOException | URISyntaxException e) {
			// Only I/O and URI errors are caught; other runtime errors reach the caller.
			LOG.error("Failed to encode image {}, {}", imageUrl, e);
		}

		return data;
	}

	/**
	 * Encodes the bytes of a stream as a base64 string.
	 *
	 * @param stream Stream to encode.
	 * @return Base64 encoded representation of the stream.
	 */
	@SneakyThrows
	public static String encodeBase64(InputStream stream) {
		// Reads the whole stream into memory before encoding, so very large images need matching
		// heap.
		byte[] bytes = IOUtils.toByteArray(stream);
		return Base64.getEncoder().encodeToString(bytes);
	}

	/**
	 * Reads a stream as UTF-8 text.
	 *
	 * @param stream Stream to read.
	 * @return Text content of the stream.
	 */
	@SneakyThrows
	public static String readText(InputStream stream) {
		// The stream is read as UTF-8 whatever charset the source declares.
		return IOUtils.toString(stream, StandardCharsets.UTF_8);
	}

	/**
	 * Returns null, not an empty string, when the data cannot be decoded; resolveImage relies on
	 * this.
	 */
	private static String encodeThumbnail(String url) {
		String data = null;

		try {
			final BufferedImage input = decodeImage(url);
			// The thumbnail is always 24x24, so images that are not square are stretched.
			final int width = 24;
			final int height = 24;

			// Scale the image to a 24px thumbnail.
			final BufferedImage resized = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			final Graphics2D graphics = resized.createGraphics();

			graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			// getScaledInstance smooths the image first; drawing it at the same size then only
			// copies it into the ARGB buffer.
			graphics.drawImage(input.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, width, height, null);
			// The graphics context must be disposed before the image is written out.
			graphics.dispose();

			// Encode the scaled image.
			final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// PNG keeps the alpha channel of the ARGB buffer.
			ImageIO.write(resized, "png", buffer);

			final byte[] bytes = buffer.toByteArray();
			data = Base64.getEncoder().encodeToString(bytes);
		} catch (IOException e) {
			LOG.error("Failed to decode image", e);
		}

		return data;
	}

	/**
	 * Converts a base64 image into a thumbnail in normal mode and stores the original.
	 *
	 * @param callMode Contextual mode of the API call.
	 * @param image    Base64 image data.
	 * @param results  Crawl result set holding the backing field.
	 * @param offset   Offset of the AI data in its backing array.
	 * @param link     Link owning the image.
	 * @return The image string to store, or {@code null} when the image cannot be decoded.
	 */
	public static String resolveImage(AiCallMode callMode, String image, MediaStore results, int offset, AbstractLink link) {
		String resolved = image;
		// Only normal calls replace the image with a thumbnail; other modes return the data
		// unchanged.
		if (callMode == AiCallMode.NORMAL) {
			resolved = encodeThumbnail(image);
			// The full image is stored only after the thumbnail succeeds, so undecodable data
			// leaves nothing stored and returns null.
			if (resolved != null)
				results.saveMedia(image, offset, link);
		}
		return resolved;
	}

	/**
	 * Stores a non-blank image in normal mode and returns a localised message in its place.
	 *
	 * @param callMode Contextual mode of the API call.
	 * @param image    Base64 image data.
	 * @param results  Crawl result set holding the backing field.
	 * @param offset   Offset of the AI data in its backing array.
	 * @param link     Link owning the image.
	 * @param message  Message key to return in place of the image.
	 * @return The image string to store, or an empty string when the image is blank.
	 */
	public static String resolveImageOrDefault(AiCallMode callMode, String image, MediaStore results, int offset, AbstractLink link, String message) {
		String resolved = image;
		// A null or blank image becomes an empty string in every call mode and nothing is stored.
		if (image == null || image.isBlank()) {
			resolved = "";
		} else if (callMode == AiCallMode.NORMAL) {
			results.saveMedia(image, offset, link);
			// In normal mode the returned text is a translated message, not the image data.
			resolved = Messages.translate(message);
		}
		return resolved;
	}

	private static BufferedImage decodeImage(String data) throws IOException {
		// Blank input becomes an IOException so that encodeThumbnail handles it in the same catch
		// as bad data.
		if (data == null || data.isBlank())
			throw new IOException("No image data");

		final byte[] bytes;
		try {
			bytes = Base64.getDecoder().decode(data);
		} catch (IllegalArgumentException e) {
			// Invalid base64 is turned into an IOException for the same reason.
			throw new IOException("Malformed image data", e);
		}

		final BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(bytes));
		// ImageIO.read returns null rather than throwing when no reader recognises the format.
		if (decoded == null)
			throw new IOException("Unrecognised image data");

		return decoded;
	}

}
