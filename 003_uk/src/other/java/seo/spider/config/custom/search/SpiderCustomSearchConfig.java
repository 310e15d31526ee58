/*
 * Holds an ordered, capped list of custom search definitions and makes it iterable. The copy
 * constructor builds each entry through CustomSearchInfo's copy constructor, so later setter calls
 * on either config leave the other's entries unchanged. equals compares entries including their
 * names, while matches uses isEqualTo, which ignores names. Deserialization reads the list by
 * field name through a field reader.
 */
package seo.spider.config.custom.search;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.fields.ObjectFieldReader;
import uk.co.mivotor.utils.text.StyledToStringBuilder;
import uk.co.mivotor.utils.utils.CollectionUtils2;

/**
 * Contains info about the custom search configuration.
 */
public class SpiderCustomSearchConfig implements Serializable, Iterable<CustomSearchInfo> {
	private static final long serialVersionUID = 1L;
	/**
	 * Upper bound on the list length. Once it is reached, addSearch adds nothing and reports
	 * nothing.
	 */
	private static int maxSearches = 100;

	private List<CustomSearchInfo> mSearches;

	public SpiderCustomSearchConfig() {
		mSearches = new ArrayList<>();
	}

	public SpiderCustomSearchConfig(SpiderCustomSearchConfig aConfig) {
		mSearches = new ArrayList<>();
		aConfig.mSearches.forEach(s -> mSearches.add(new CustomSearchInfo(s)));
	}

	public final void addSearch() {
		if (mSearches.size() < maxSearches) {
			// The default name uses the new 1-based position, so adding to a list of 3 entries
			// creates search number 4.
			mSearches.add(new CustomSearchInfo(mSearches.size() + 1));
		}
	}

	public final void clear() {
		mSearches.clear();
	}

	public final int size() {
		return mSearches.size();
	}

	/**
	 * Valid indexes run from 0 to size() - 1, as in the backing list.
	 */
	public final CustomSearchInfo get(int i) {
		return mSearches.get(i);
	}

	public final boolean matches(SpiderCustomSearchConfig aConfig) {
		if (this == aConfig) {
			return true;
		}

		if (aConfig instanceof SpiderCustomSearchConfig) {
			SpiderCustomSearchConfig config = aConfig;
			// Entries are compared pairwise by position, so order matters and names are ignored.
			return CollectionUtils2.elementsEqual(mSearches, config.mSearches, (o1, o2) -> o1.isEqualTo(o2));
		}

		return false;
	}

	@Override
	public Iterator<CustomSearchInfo> iterator() {
		return mSearches.iterator();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		SpiderCustomSearchConfig aSpiderCustomSearchConfig = (SpiderCustomSearchConfig) o;

		return new EqualsBuilder()
				.append(mSearches, aSpiderCustomSearchConfig.mSearches)
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(mSearches)
				.toHashCode();
	}

	@Override
	public String toString() {
		StyledToStringBuilder builder = new StyledToStringBuilder("SpiderCustomSearchConfig", this);
		StringBuilder sb = new StringBuilder();
		// Puts each entry on its own line, prefixed by its zero-based index, for example "[0] ".
		for (int i = 0; i < mSearches.size(); i++) {
			sb.append(System.getProperty("line.separator"));
			sb.append("[").append(i).append("] ").append(mSearches.get(i));
		}
		return builder
				.appendField("mSearches", sb.toString())
				.toString();
	}

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		final ObjectFieldReader fieldReader = new ObjectFieldReader(ois);

		mSearches = (List<CustomSearchInfo>) fieldReader.readObject("mSearches", null);
	}
}
