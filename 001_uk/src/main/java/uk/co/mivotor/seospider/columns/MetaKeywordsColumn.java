/*
 * Shows the meta keyword at one 1-based position of a link as a text column, with one instance for
 * each position in the Meta Keywords series. The field id is built from the template and the
 * index, and the id text is translated with the index. The cell is empty when extraction is off or
 * when the link has fewer keywords than the position.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

public final class MetaKeywordsColumn extends FieldDefinition {
	/**
	 * One-based position: 1 selects the first keyword.
	 */
	private final int index;

	private static String nameTemplate = "Meta Keywords %d";

	public MetaKeywordsColumn(int index) {
		super(FieldIds.fieldId(nameTemplate, index), new MetaKeywordsBaseColumn());
		this.index = index;
	}

	@Nonnull
	@Override
	public String getId() {
		return Messages.translate("table.column.meta_keywords", index);
	}

	@Override
	public int getWidth() {
		return 400;
	}

	private String metaKeywordAt(AbstractLink link) {
		var helper = link.getOwner().getConfig().getCrawlConfig();
		if (helper.getExtractMetaKeywords()) {
			List<MetaTag> metaKeywords = link.getMetaKeywords();
			// Example: with two keywords, index 2 reads element 1 and returns its content, while
			// index 3 gives an empty string.
			return (index <= metaKeywords.size()) ? metaKeywords.get(index - 1).getContent() : "";
		} else {
			return "";
		}
	}

	@Override
	public boolean isNumeric() {
		return false;
	}

	@Override
	public boolean equals(final Object other) {
		if (this == other) return true;
		if (other == null || getClass() != other.getClass()) return false;
		return new EqualsBuilder()
			.appendSuper(super.equals(other))
			.isEquals();
	}

	@Override
	public int hashCode() {
		// Equality and hash come only from the base class, so the index is not compared directly.
		return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode();
	}

	@Override
	public Object extractValue(AbstractLink link) {
		return metaKeywordAt(link);
	}

	@Override
	public Object computeValue(Object rowData) {
		return metaKeywordAt((AbstractLink) rowData);
	}
}
