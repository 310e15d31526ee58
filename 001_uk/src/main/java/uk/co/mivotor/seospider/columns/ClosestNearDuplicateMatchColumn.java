/*
 * Numeric column giving the percentage of a link's closest near-duplicate match, read from
 * StoredValues. The sentinel -1 becomes null when a value is extracted and an empty string when
 * one is formatted; any other value is printed with a percent sign.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.similarity.StoredValues;
import uk.co.mivotor.utils.fields.FieldId;

public final class ClosestNearDuplicateMatchColumn extends BaseColumn
{
	public static final FieldId column = new FieldId("Closest Near Duplicate Match");
	private static String similarityMatchTitle = Messages.translate("table.column.closest_similarity_match");

	public ClosestNearDuplicateMatchColumn()
	{
		super(column, similarityMatchTitle);
	}

	@Nullable
	private static Integer extractMatch(final AbstractLink link)
	{
		Integer result = null;
		final int matchPerc = StoredValues.getVersion(link);
		// -1 marks no match, so such links get a null cell instead of a number.
		if (matchPerc != -1)
		{
			result = matchPerc;
		}
		return result;
	}

	@Override
	public boolean isNumeric()
	{
		return true;
	}

	@Override
	public int getWidth()
	{
		return 150;
	}

	@Override
	@Nullable
	public Object extractValue(final AbstractLink link)
	{
		return extractMatch(link);
	}

	@Override
	public @Nonnull String formatValue(final @Nonnull Object value)
	{

		// Assumes the Integer that extractValue produces; for example, 87 formats as "87%".
		final int similarity = (Integer) value;
		if (similarity == -1)
		{
			return "";
		}
		return similarity + "%";
	}
}
