/*
 * Holds the sort order and search text shared by tab configs, each wrapped in a
 * SerializableProperty registered for setWired propagation. New instances start from the
 * subclass's default sort and empty search text, while the copy constructor starts from another
 * instance's values.
 */
package uk.co.mivotor.analyser.project.config;

import java.util.Objects;

import uk.co.mivotor.analyser.project.api.SortData;

public abstract class AbstractTabConfig extends AbstractUnwireable implements SearchableTabConfig {
    private static final long serialVersionUID = 1L;

    private SerializableProperty<SortData> mSortData;
    private SerializableProperty<String> mSearchText;

    protected AbstractTabConfig() {
        mSortData = new SerializableProperty<>();
        mSearchText = new SerializableProperty<>();

        // This runs before any subclass constructor body, so getDefaultSortData overrides must not
        // depend on instance fields; the shown subclasses return static constants.
        resetSortData();
        mSearchText.set("");
        registerUnwireables();
    }

    /**
     * The copy gets fresh property objects holding the old values, so later set calls on either
     * instance do not reach the other.
     */
    protected AbstractTabConfig(AbstractTabConfig old) {
        mSortData = new SerializableProperty<>(old.mSortData.get());
        mSearchText = new SerializableProperty<>(old.mSearchText.get());
        registerUnwireables();
    }

    abstract public SortData getDefaultSortData();

    public final SortData getSortData() {
        return mSortData.get();
    }

    public final void setSortData(SortData newSortData) {
        mSortData.set(newSortData);
    }

    public void resetSortData() {
        setSortData(getDefaultSortData());
    }

    @Override
    public final String getSearchText() {
        return mSearchText.get();
    }

    @Override
    public final void setSearchText(String searchText) {
        mSearchText.set(searchText);
    }

    public final SerializableProperty<SortData> getSortDataProperty() {
        return mSortData;
    }

    public final SerializableProperty<String> getSearchTextProperty() {
        return mSearchText;
    }


    /**
     * Hashing is unsupported, so these configs cannot serve as keys in hash-based collections.
     */
    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    /**
     * Equality delegates to the property objects' own equals for both the sort data and the search
     * text.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof AbstractTabConfig)) {
            return false;
        }

        AbstractTabConfig rhs = (AbstractTabConfig) other;

        //@formatter:off
        return Objects.equals(mSortData, rhs.mSortData)
                && Objects.equals(mSearchText, rhs.mSearchText);
        //@formatter:on
    }

    /**
     * The output looks like AbstractTabConfig [, mSortData=..., mSearchText=...] because of the
     * empty string before the first separator.
     */
    @Override
    public String toString() {
        //@formatter:off
        return "AbstractTabConfig [" + ""
                + ", mSortData=" + mSortData.get()
                + ", mSearchText=" + mSearchText.get()
                + "]";
        //@formatter:on
    }

    private void registerUnwireables() {
        addUnwireables(
                mSortData,
                mSearchText
        );
    }
}
