/*
 * Supplies a String column holding the action path type of one form on a page, selected by a
 * zero-based form index. The value is null when the page has fewer forms than the index requires.
 */
package seo.spider.columndata;

import java.util.List;

public final class FormActionPathTypeColumn extends id406866189
{
	private final int index;

	public FormActionPathTypeColumn(final int index)
	{
		// The title counts from one, so index 0 gives "Form 1 Action Path Type".
		super(String.format("Form %d Action Path Type", index + 1),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.form_action_path_type", index),
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.form_action_path_type.base"), 400,
				true);
		this.index = index;
	}

	@Override
	public final Class<?> id1986286646()
	{
		return String.class;
	}

	@Override
	protected final Object id1986286646(final uk.co.mivotor.seospider.data.id995128248 cachedPageItem)
	{
		String value = null;
		final List<uk.co.mivotor.seospider.data.c.id1986286646> forms = cachedPageItem.id911857524().id1986286646();

		// For example, index 2 on a page with two forms returns null instead of reading past the
		// end of the list.
		if(index < forms.size())
			value = forms.get(index).id142006137().id1986286646();

		return value;
	}

}
