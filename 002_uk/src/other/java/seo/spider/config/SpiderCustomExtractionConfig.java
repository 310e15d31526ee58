/*
 * Keeps an ordered list of CustomExtractionInfo entries and lets callers grow it, index into it,
 * iterate it and compare it. addFilter enforces the MAX_EXTRACTIONS cap, but setFilters and
 * getFilters pass the list object itself in and out. The copy constructor builds each entry anew
 * through the CustomExtractionInfo copy constructor. readObject accepts the stored mFilters value
 * as either a list or an integer-keyed map, and turns both into a list.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.extraction.CustomExtractionInfo$ExtractionType;

public class SpiderCustomExtractionConfig implements Serializable, Iterable<CustomExtractionInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * The cap is checked only by the two addFilter methods; setFilters and readObject can install
     * a list of any length.
     */
    private static int MAX_EXTRACTIONS = 100;

    private List<CustomExtractionInfo> mFilters = new ArrayList<>();

    public SpiderCustomExtractionConfig() {
        // Empty
    }

    public SpiderCustomExtractionConfig(SpiderCustomExtractionConfig config) {
        config.mFilters.forEach(info -> mFilters.add(new CustomExtractionInfo(info)));
    }

    public final boolean hasFilters() {
        return !mFilters.isEmpty();
    }

    public final void addFilter() {
        if (mFilters.size() < MAX_EXTRACTIONS) {
            // The entry is constructed from size() + 1, so with three entries present the new one
            // gets 4; once the cap is reached the call does nothing.
            mFilters.add(new CustomExtractionInfo(mFilters.size() + 1));
        }
    }

    public final void addFilter(CustomExtractionInfo filter) {
        // The given entry is appended unchecked, including null; when the list is full it is
        // silently dropped.
        if (mFilters.size() < MAX_EXTRACTIONS) {
            mFilters.add(filter);
        }
    }

    public final void clear() {
        mFilters.clear();
    }

    public final int size() {
        return mFilters.size();
    }

    public final CustomExtractionInfo get(int index) {
        return mFilters.get(index);
    }

    public final void setFilters(List<CustomExtractionInfo> filterTimers) {
        mFilters = filterTimers;
    }

    public final List<CustomExtractionInfo> getFilters() {
        return mFilters;
    }

    public final boolean sameAs(SpiderCustomExtractionConfig config) {
        // Unlike equals, which relies on list equality, this hands both lists and a per-entry
        // comparison lambda to a helper.
        return this == config || (config instanceof SpiderCustomExtractionConfig && uk.co.mivotor.utils.utils.id346525037.id1986286646(mFilters,
                ((SpiderCustomExtractionConfig)config).mFilters, (i1, i2) -> i1.id1986286646(i2)));
    }

    @Override
    public Iterator<CustomExtractionInfo> iterator() {
        return mFilters.iterator();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SpiderCustomExtractionConfig that = (SpiderCustomExtractionConfig) o;
        // equals and hashCode both use only mFilters, so they stay consistent with each other.
        return new EqualsBuilder().append(mFilters, that.mFilters).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(mFilters).toHashCode();
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        // Each entry goes on its own line after its zero-based index, as "[0] ..."; an empty list
        // yields an empty string.
        for (int i = 0; i < mFilters.size(); i ++) {
            result.append(System.getProperty("line.separator"));
            result.append("[");
            result.append(i);
            result.append("] ");
            result.append(mFilters.get(i));
        }
        return result.toString();
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
        final uk.co.mivotor.utils.N.id142006137 s = new uk.co.mivotor.utils.N.id142006137(inputStream);

        List<CustomExtractionInfo> list;

        // Java serialization skips the constructor and field initializers, so every path below
        // must assign a non-null list.
        Object o = s.id1986286646("mFilters", null);

        // The list form is taken as stored, with elements unchecked. The map form drops entries
        // whose extraction type is INACTIVE and sorts the rest by key, so {2:A, 1:B, 3:inactive}
        // becomes [B, A].
        if (o instanceof List<?>) {
            list = (List<CustomExtractionInfo>)o;

        } else if (o instanceof Map<?, ?>) {

            // Map form: keep active entries, ordered by key
            list = new ArrayList<>();

            ((Map<Integer, CustomExtractionInfo>)o).entrySet().stream().filter(e -> e.getValue().id142006137()
                    != CustomExtractionInfo$ExtractionType.INACTIVE).sorted(Comparator.comparing(Map.Entry::getKey)).map(Map.Entry::getValue)
                    .forEachOrdered(list::add);

        } else {
            // Null or any other type leaves no filters rather than a null field.
            list = new ArrayList<>();
        }

        mFilters = list;
    }
}
