/*
 * Counts the cookies recorded for each crawled link and shows the count as a numeric column. The
 * cell is null when cookie extraction is off in the crawl configuration.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class CookiesColumn extends BaseColumn {
	private static FieldId label = new FieldId("Cookies");
	private static String columnKey = Messages.translate("table.column.cookies");

	public CookiesColumn() {
		super(label, columnKey);
	}

	@Nullable
	private static Integer countCookies(AbstractLink link) {
		// Reads the owner's crawl configuration on every call, so the setting is checked again for
		// each row.
		boolean enableFields = link.getOwner().getConfig().getCrawlConfig().getExtractCookies();
		Integer numCookies = null;
		if (enableFields) {
			var cookies = link.getCookies().getCookies();
			// Example: three stored cookies give 3, and an empty collection gives 0, which is not
			// the same as the null returned when extraction is disabled.
			numCookies = cookies.size();
		}
		return numCookies;
	}

	@Override
	public boolean isNumeric() {
		return true;
	}

	@Override
	public int getWidth() {
		return 100;
	}

	@Nullable
	@Override
	public Object extractValue(AbstractLink link) {
		return countCookies(link);
	}

	@Nullable
	@Override
	public Object computeValue(Object item) {
		return countCookies((AbstractLink) item);
	}
}
