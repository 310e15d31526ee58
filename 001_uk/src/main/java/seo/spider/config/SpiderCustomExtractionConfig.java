package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonClassDescription;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.validation.constraints.Size;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.json.schema_validators.UniqueExtractionNames;
import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;
import uk.co.mivotor.utils.serialisation.ObjectFieldReader;
import uk.co.mivotor.utils.utils.ListUtils;

/** Model for custom extraction configuration
 *
 */
@UniqueExtractionNames
@JsonClassDescription("Custom extraction: data pulled with CSS selectors, XPath or regex from each internal HTML page that returns 200, as it is crawled, so changing the rules does not re-extract pages already crawled. Each rule adds columns named after it, one per match. The list is replaced wholesale, so send every rule you want to keep.")
public class SpiderCustomExtractionConfig implements Serializable, Iterable<CustomExtractionInfo>
{
	/** Maximum number of filters */
	private static final int MAX_FILTER_COUNT = 100;

	/** Class serial version id */
	private static final long serialVersionUID = 1L;

	/** Description of the configuration */
	private final static String DESCRIPTION = "Custom extraction: data pulled with CSS selectors, XPath or regex from each internal HTML page that returns 200, as it is crawled, so changing the rules does not re-extract pages already crawled. Each rule adds columns named after it, one per match. The list is replaced wholesale, so send every rule you want to keep.";

	/** Filters available to the configuration */
	@Size(max = MAX_FILTER_COUNT)
	@JsonProperty("filters")
	private List<CustomExtractionInfo> mFilters;

	/** Change event counter - incremented whenever the filters change */
	private transient IntegerProperty changeCounter = new SimpleIntegerProperty(0);

	/** Default constructor */
	public SpiderCustomExtractionConfig()
	{
		// An empty list is the starting state, so hasFilters() is false and iteration yields
		// nothing until a rule is added.
		mFilters = new ArrayList<>();
	}

	/** Copy constructor */
	public SpiderCustomExtractionConfig(SpiderCustomExtractionConfig oCopy)
	{
		mFilters = new ArrayList<>();
		// Each filter is copied, not shared, so editing a rule in the copy leaves the source
		// configuration untouched.
		oCopy.mFilters.forEach(filter -> addFilterInternal(new CustomExtractionInfo(filter)));
		// Starts the copy's counter at 1, so observers see the copy as changed from a fresh
		// configuration.
		onFilterChanged();
	}
	
	//////////////////////////////////////////////////////
	// CHANGE MANAGEMENT
	
	/** @return - Change event counter - incremented whenever the filters change */
	public final ReadOnlyIntegerProperty changeCountProperty() { return changeCounter; }
	
	//////////////////////////////////////////////////////
	// FILTER MANAGEMENT
	
	/** @return - whether the definitions contain any filters */
	public final boolean hasFilters()
	{
		return !mFilters.isEmpty();
	}
	
	/** Adds a new filter built from the next index, unless the limit is reached */
	final public void addNewFilter()
	{
		if (mFilters.size() < MAX_FILTER_COUNT)
			addFilterInternal(new CustomExtractionInfo(mFilters.size() + 1));
		onFilterChanged();
	}
	
	/** Adds the specified filter to this configuration, unless the limit is reached */
	final public void addFilter(CustomExtractionInfo f)
	{
		// Past MAX_FILTER_COUNT the filter is dropped without an error, matching the @Size limit
		// that validation enforces on JSON input.
		if (mFilters.size() < MAX_FILTER_COUNT)
			addFilterInternal(f);
		onFilterChanged();
	}
	
	/** Adds the specified filter to this configuration */
	private void addFilterInternal(CustomExtractionInfo f)
	{
		mFilters.add(f);
		// Registering the listener lets later edits inside a filter bump this configuration's
		// change counter, not only adds and clears.
		f.setChangeListener(this::onFilterChanged);
	}

	/** Removes all filters from the configuration */
	final public void clearFilters()
	{
		mFilters.clear();
		onFilterChanged();
	}

	/** @return - the number of filters in this configuration */
	final public int getFilterCount()
	{
		return mFilters.size();
	}

	/** @return - the filter at the specified index */
	final public CustomExtractionInfo getFilter(int index)
	{
		return mFilters.get(index);
	}
	
	/** Sets the filters on this configuration 
	 * @param filters - filters to assign
	*/
	final public void setFilters(List<CustomExtractionInfo> filters)
	{
		// The given list is kept by reference, so the caller and this configuration share it
		// afterwards.
		mFilters = filters;
		// Listeners are attached so that later edits to any of these filters are counted.
		mFilters.forEach(filter -> filter.setChangeListener(this::onFilterChanged));
	}
	
	/** @return the filters defined on this configuration */
	final public List<CustomExtractionInfo> getFilters()
	{
		return mFilters;
	}

	//////////////////////////////////////////////////////
	// UTILITY METHODS

	/** @return - true if this configuration is the same as the specified configuration */
	public final boolean sameAs(SpiderCustomExtractionConfig other)
	{
		if (this == other)
			return true;

		// Uses equalsIgnoringName, so two configurations whose rules differ only in name count as
		// the same here, unlike equals().
		if (other instanceof SpiderCustomExtractionConfig o)
			return ListUtils.areEqual(mFilters, o.mFilters, CustomExtractionInfo::equalsIgnoringName);
		else
			return false;
	}
						
	/** @return - iterator of all the Filters in the configuration */
	@Override
	public Iterator<CustomExtractionInfo> iterator()
	{
		return mFilters.iterator();
	}

	/** @return the equals for this class */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if ((obj == null) || (getClass() != obj.getClass()))
		{
			return false;
		}

		SpiderCustomExtractionConfig rhs = (SpiderCustomExtractionConfig) obj;
		// Unlike sameAs(), this compares filters in full, names included.
		return new EqualsBuilder().append(mFilters, rhs.mFilters).isEquals();
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(mFilters).toHashCode();
	}

	/** @return the toString for this class */
	@Override
	public String toString()
	{
		StringBuilder str = new StringBuilder();
		for (int i = 0; i < mFilters.size(); i++)
		{
			// Puts each filter on its own line behind its index, e.g. "[0] ...", "[1] ...".
			str.append(System.getProperty("line.separator"));
			str.append("[");
			str.append(i);
			str.append("] ");
			str.append(mFilters.get(i));
		}
		return str.toString();
	}

	//////////////////////////////////////////////////////
	// SERIALISATION
	
	/** Reads the fields on deserialisation and restores the transient change counter (readObject) */
	private void readObject(final ObjectInputStream aStream)
	{
		final ObjectFieldReader reader = new ObjectFieldReader(aStream);

		// The field may hold a map - convert it to a list ordered by key and drop any inactive filters
		Object fieldObject = reader.getObject("mFilters", null);
		// The stored field may be a list or a keyed map; anything else, including a missing field,
		// gives an empty list.
		if (fieldObject instanceof List<?>)
			mFilters = (List<CustomExtractionInfo>) fieldObject;
		else if (fieldObject instanceof Map<?,?>)
		{
			// Map entries become a list sorted by key with INACTIVE filters dropped, so a map
			// keyed 2, 1 yields the rule under key 1 first.
			mFilters = new ArrayList<>();
			((Map<Comparable<Object>, CustomExtractionInfo>) fieldObject).entrySet()
				.stream()
				.filter(entry -> entry.getValue().getExtractionType() != ExtractionType.INACTIVE)
				.sorted(Comparator.comparing(Map.Entry::getKey))
				.map(Map.Entry::getValue)
				.forEachOrdered(mFilters::add);
		}
		else
			mFilters = new ArrayList<>();

		// The counter is transient and is null after deserialisation; it must exist before the
		// listeners below can fire.
		changeCounter = new SimpleIntegerProperty(0);

		// Re-attaches listeners to the restored filters so their edits are counted again.
		mFilters.forEach(filter -> filter.setChangeListener(this::onFilterChanged));
	}
	
	//////////////////////////////////////////////////////
	// PRIVATE METHODS

	/** Responds to changes to the filter configuration */
	private void onFilterChanged()
	{
		// The counter only increases; observers react to the change event, not to the value
		// itself.
		changeCounter.set(changeCounter.get() + 1);
	}
}
