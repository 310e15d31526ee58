package uk.co.mivotor.seospider.urllist;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Receives change events from a URL list: single additions and removals, whole-list resets and
 * invalidation, and filter changes.
 */
public interface UrlListener {

	void urlAdded(AbstractLink url);
	void urlRemoved(AbstractLink url);
	void reset();
	
	void invalidate();
	void filtersChanged(List<FieldId> filted, boolean filtersApplied);
}
