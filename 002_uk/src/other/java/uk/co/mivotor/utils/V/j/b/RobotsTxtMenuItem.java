/*
 * Menu item that logs its click and opens the robots.txt address derived from the given URL in a
 * browser.
 */
package uk.co.mivotor.utils.V.j.b;

import java.net.URISyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RobotsTxtMenuItem extends id896187477 {

	private static final Logger LOGGER = LogManager.getLogger(RobotsTxtMenuItem.class);

	public RobotsTxtMenuItem(String u) {
		super(uk.co.mivotor.utils.w.id142006137.id1986286646("urlcontextmenu.openrobots"), e -> {
			uk.co.mivotor.utils.F.id234677204.id142006137("robots.txt Context Menu");
			uk.co.mivotor.utils.utils.id1088717679.id1986286646(robotsUrl(u));
		});
	}

	/**
	 * Gets the address by handing the URL and the /robots.txt path to a helper, then takes the
	 * string form of the result.
	 */
	private static String robotsUrl(String u) {
		var url = "";
		try {
			url = new uk.co.mivotor.utils.W.id406866189(u).id185793919("/robots.txt").toString();
		} catch (final URISyntaxException e) {
			LOGGER.warn("Failed to open robots.txt for %s".formatted(u), e);
		}

		return url;
	}
}
