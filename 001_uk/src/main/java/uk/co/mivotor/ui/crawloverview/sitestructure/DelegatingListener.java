/*
 * Forwards URL additions and removals to the site structure of a single view and ignores every
 * other list event.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.urllist.UrlListener;
import uk.co.mivotor.utils.fields.FieldId;

final class DelegatingListener implements UrlListener
{
	private SiteStructureView target;

	DelegatingListener(final SiteStructureView view)
	{
		super();
		// The target is fixed at construction and must not be null.
		this.target = Objects.requireNonNull(view);
	}

	@Override
	public final void urlAdded(final AbstractLink link)
	{
		// Each added link goes straight into the view's site structure model.
		target.siteStructure.addData(link);
	}

	@Override
	public final void urlRemoved(final AbstractLink link)
	{
		target.siteStructure.removeData(link);
	}

	/**
	 * Reset, filter changes and invalidation have no effect on the site structure.
	 */
	@Override
	public final void reset()
	{
	}

	@Override
	public final void filtersChanged(final List<FieldId> filterFields, final boolean filtersApplied)
	{
	}

	@Override
	public final void invalidate()
	{

	}
}
