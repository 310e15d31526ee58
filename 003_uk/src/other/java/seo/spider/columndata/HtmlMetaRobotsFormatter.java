/*
 * String column showing the content of one robots meta tag from a row's primary data, picked by a
 * 1-based position given at construction.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaTag2;
import uk.co.mivotor.seospider.data.MetaFilters;
import uk.co.mivotor.seospider.i18n.Messages;

public class HtmlMetaRobotsFormatter extends AbstractColumnData {

	public static String robotsLabel(int index) {
		return "HTML Meta Robots " + index;
	}

	private final int index;

	public HtmlMetaRobotsFormatter(int index, boolean visible) {
		super(robotsLabel(index),
				Messages.translate("table.column.html.meta_robots", index),
				Messages.translate("table.column.meta_robots.base"), 400, visible);
		// Stored 0-based: the column built with index 2, "HTML Meta Robots 2", reads the robots
		// tag at list position 1.
		this.index = index - 1;
	}

	@Override
	public final Class<?> getValueType() {
		return String.class;
	}

	@Override
	protected final Object computeValue(AbstractLink row) {
		String content = "";
		List<MetaTag2> robots = MetaFilters
				.getRobotsTags(row.getPrimary().getMetaTags());
		// With fewer robots tags than the position needs, the cell is an empty string, not null.
		if (index < robots.size()) {
			content = robots.get(index).getContent();
		}
		return content;
	}

}
