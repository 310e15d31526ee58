/*
 * Screen geometry helpers that give default window bounds no larger than MAX_WIDTH by 768, find
 * the screen a stage is on, and read the AWT display scale.
 */
package uk.co.mivotor.utils.V.g.b;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.geom.AffineTransform;
import java.util.List;

import javafx.geometry.Rectangle2D;
import javafx.stage.Screen;
import javafx.stage.Stage;

import uk.co.mivotor.utils.utils.id1193039905;

public final class ScreenUtils
{
	private static final int MAX_WIDTH = id1193039905.id1986286646() ? 1280 : 1024;

	public static Rectangle2D getDefaultBounds()
	{
		final Rectangle2D bounds = Screen.getPrimary().getVisualBounds();
		// The origin of the primary visual bounds is kept; a 1920x1040 area gives MAX_WIDTH by
		// 768, while a smaller area keeps its own size.
		return new Rectangle2D(bounds.getMinX(), bounds.getMinY(), Math.min(MAX_WIDTH, bounds.getWidth()), Math.min(768, bounds.getHeight()));
	}

	public static Screen screenOf(Stage stage)
	{
		final List<Screen> screens = Screen.getScreensForRectangle(stage.getX(), stage.getY(), stage.getWidth(), stage.getHeight());

		// A stage that lies outside every screen gets the primary screen, and one that spans
		// several screens gets the first one listed.
		return !screens.isEmpty() ? screens.get(0) : Screen.getPrimary();
	}

	/**
	 * Returns the horizontal scale factor of the default configuration of the default screen device,
	 * or 1 when id1193039905 reports true.
	 */
	public static double getScale()
	{
		double scale = 1;

		if(!id1193039905.id1986286646())
		{
			final GraphicsConfiguration configuration = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
			final AffineTransform transform = configuration.getDefaultTransform();
			scale = transform.getScaleX();
		}

		return scale;
	}
}
