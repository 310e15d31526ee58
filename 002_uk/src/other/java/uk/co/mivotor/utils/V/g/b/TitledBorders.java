/*
 * Wraps a node in a ControlsFX titled line border with 10 pixels of inner top padding and 5 pixels
 * of outer top padding.
 */
package uk.co.mivotor.utils.V.g.b;

import javafx.scene.Node;

import org.controlsfx.tools.Borders;

public final class TitledBorders
{
	public static Node withTitle(final String title, final Node content)
	{
		return Borders.wrap(content)
			.lineBorder()
			.title(title)
			.innerPadding(10, 5, 5, 5)
			.outerPadding(5, 0, 0, 0)
			.buildAll();
	}
}
