/*
 * Shows each link's stored link score as a numeric column. The storage value -1 is turned into
 * null, and rows sort with a comparator that puts nulls first.
 */
package uk.co.mivotor.seospider.columns;

import java.util.Comparator;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.ui.cell.NullsFirstIntegerComparator;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.linkscore.LinkScoreStorage;
import uk.co.mivotor.utils.fields.FieldId;

public final class LinkScoreColumn extends BaseColumn {
	private static FieldId label = new FieldId("Link Score");
	private static String columnKey = Messages.translate("table.column.link_score");

	/**
	 * Static and public, so it can be called without a column instance. Example: a stored score of
	 * 42 gives 42, while -1 gives null, so -1 never appears as a score.
	 */
	public static Integer linkScore(AbstractLink link) {
		Integer linkScore = null;
		var linkScoreValue = LinkScoreStorage.getLinkScore(link);
		if (linkScoreValue != -1) {
			linkScore = linkScoreValue;
		}
		return linkScore;
	}

	@Override
	protected Comparator<Integer> createComparator() {
		// Needed because missing scores are null; this comparator orders them before any number.
		return new NullsFirstIntegerComparator();
	}

	public LinkScoreColumn() {
		super(label, columnKey);
	}

	@Override
	public boolean isNumeric() {
		return true;
	}

	@Override
	public int getWidth() {
		return 90;
	}

	@Nullable
	@Override
	public Object extractValue(AbstractLink link) {
		return linkScore(link);
	}

	@Nullable
	@Override
	public Object computeValue(Object item) {
		return linkScore((AbstractLink) item);
	}
}
