/*
 * Fetches, reads and Base64-encodes image and text data for AI requests. encodeUrl opens an HTTP
 * GET connection and passes its stream to encodeStream, which reads all bytes into memory before
 * encoding. scaleTo24 goes the other way: it decodes Base64, shrinks the image and returns it
 * re-encoded as PNG.
 */
package uk.co.mivotor.seospider.api.ai;

import java.awt.Graphics2D;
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

import uk.co.mivotor.seospider.api.HttpMethod;
import uk.co.mivotor.seospider.api.HttpRequestBuilder;

public final class ImageEncoder {

	private static final Logger logger = LogManager.getLogger(ImageEncoder.class);

	private ImageEncoder() {
		// prevent instantiation
	}

	public static String encodeUrl(String imageUrl) {
		// Returns "" when the fetch fails, so callers cannot tell a failed fetch from an empty
		// image.
		String data = "";
		try {
			HttpURLConnection connection = new HttpRequestBuilder(imageUrl)
					.setMethod(HttpMethod.GET)
					.open();
			data = encodeStream(connection.getInputStream());
		} catch (IOException | URISyntaxException e) {
			logger.error("Failed to encode image {}, {}", imageUrl, e);
		}
		return data;
	}

	@SneakyThrows
	public static String encodeStream(InputStream inputStream) {
		byte[] bytes = IOUtils.toByteArray(inputStream);
		return Base64.getEncoder().encodeToString(bytes);
	}

	@SneakyThrows
	public static String readText(InputStream inputStream) {
		return IOUtils.toString(inputStream, StandardCharsets.UTF_8);
	}

	/**
	 * Returns a 24x24 PNG as Base64, or null on an IOException or when the image data cannot be
	 * read. The aspect ratio is not kept.
	 */
	public static String scaleTo24(String bytes) {
		String result = null;
		try {
			// Invalid Base64 input throws IllegalArgumentException, which the IOException catch
			// below does not handle, so it reaches the caller.
			byte[] imageBytes = Base64.getDecoder().decode(bytes);
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(imageBytes));
			// ImageIO.read returns null when no installed reader recognises the bytes; throwing
			// here sends that case to the same catch block.
			if (image == null) {
				throw new IOException("Unsupported image format");
			}

			int width = 24;
			int height = 24;
			// The ARGB buffer keeps the source's transparency, which the PNG output can store.
			BufferedImage scaledImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			java.awt.Image scaledInstance = image.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH);

			Graphics2D g2d = scaledImage.createGraphics();
			g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// The smoothly scaled instance is drawn onto the 24x24 buffer because ImageIO can
			// write only a RenderedImage, not the plain Image from getScaledInstance.
			g2d.drawImage(scaledInstance, 0, 0, width, height, null);
			g2d.dispose();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ImageIO.write(scaledImage, "png", baos);

			byte[] scaledImageBytes = baos.toByteArray();
			result = Base64.getEncoder().encodeToString(scaledImageBytes);
		} catch (IOException e) {
			logger.error("Failed to decode image", e);
		}
		return result;
	}
}
