/*
 * Numbered text column showing the label of the path type of the Nth HTML form on a page. The
 * 1-based formIndex builds both the field id and the translated header. The value is null when the
 * page has fewer forms than the index.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.htmlforms.HtmlForm;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

public final class FormActionPathTypeColumn extends FieldDefinition
{
	/**
	 * Combined with the form index to make a distinct field id for each numbered column.
	 */
	private static String namePattern = "Form %d Action Path Type";

	/**
	 * 1-based form position, shared by the field id, the header and the lookup.
	 */
	private final int formIndex;

	public FormActionPathTypeColumn(final int formIndex)
	{
		super(FieldIds.fieldId(namePattern, formIndex), new FormActionPathTypeColumn2());

		this.formIndex = formIndex;
	}

	@Override
	public String getId()
	{
		return Messages.translate("table.column.form_action_path_type", formIndex);
	}

	private String extractActionPathType(final AbstractLink link)
	{
		String pathType = null;
		final List<HtmlForm> forms = link.getForms().getForms();
		// For example, formIndex 1 reads forms.get(0), and formIndex 3 on a page with two forms
		// fails the check and leaves null.
		final int formPos = formIndex - 1;
		if (formPos < forms.size())
		{
			pathType = forms.get(formPos).getPathType().getLabel();
		}

		return pathType;
	}

	@Override
	public boolean isNumeric()
	{
		return false;
	}

	@Override
	public int getWidth()
	{
		return 400;
	}

	@Override
	public boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		// Only the superclass state takes part in equality; formIndex is not compared directly.
		return new EqualsBuilder().appendSuper(super.equals(o)).isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode();
	}

	@Override
	public Object extractValue(final AbstractLink link)
	{
		return extractActionPathType(link);
	}
}
