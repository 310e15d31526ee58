/*
 * Configures the URLs tab. It adds four view properties (content-group filter, comparison type,
 * table view type and tree expand level) and two nested configs for referers and events. All six
 * are registered with the base class through addUnwireables once they are assigned. The copy
 * constructor builds fresh property wrappers and nested configs, so a copy registers its own
 * objects rather than the source's. Equality covers the base state and all six members. hashCode
 * always throws.
 */
package uk.co.mivotor.analyser.project.config;

import java.util.Objects;

import uk.co.mivotor.analyser.db.tables.ContentGroup;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.ui.javafx.directories.TableViewType;
import uk.co.mivotor.utils.utils.SortType;

public class UrlsTabConfig extends AbstractTabConfig {
  /**
   * Sorts by event count, largest first, unless the saved state chooses another sort.
   */
  public static final SortData DEFAULT_SORT =
      new SortData(SortType.DESCENDING,
          uk.co.mivotor.analyser.column.ColumnProperties.NUM_EVENTS);
  public static final TableViewType DEFAULT_VIEW_TYPE = TableViewType.LIST;

  private static final long serialVersionUID = 2L;

  private SerializableProperty<ContentGroup> mUrlsFilterType = new SerializableProperty<>();
  private SerializableProperty<UrlDataComparisonType> mUrlDataComparisonType =
      new SerializableProperty<>();
  private SerializableProperty<TableViewType> mTableViewType = new SerializableProperty<>();
  /**
   * The default expand depth is 2, set in the no-argument constructor.
   */
  private SerializableProperty<Integer> mTreeExpandLevel = new SerializableProperty<>();

  /**
   * Final and created once in each constructor, so the same nested objects stay registered for the
   * instance's whole life.
   */
  private final ReferersConfig mReferersConfig;
  private final EventsConfig mEventsConfig;

  /**
   * Defaults: every content group, comparison against log file data, list view and an expand level
   * of 2.
   */
  public UrlsTabConfig() {
    super();
    mUrlsFilterType.set(ContentGroup.ALL);
    mUrlDataComparisonType.set(UrlDataComparisonType.URL_DATA_COMPARISON_LOG_FILE);
    mTableViewType.set(DEFAULT_VIEW_TYPE);
    mTreeExpandLevel.set(2);

    mReferersConfig = new ReferersConfig();
    mEventsConfig = new EventsConfig();

    // Runs last so that every property and nested config exists before it is registered.
    wireProperties();
  }

  /**
   * The wrappers made by the field initializers are replaced here by new ones holding the source
   * values. Only these replacements are passed to addUnwireables.
   */
  public UrlsTabConfig(UrlsTabConfig other) {
    super(other);

    mUrlsFilterType = new SerializableProperty<>(other.mUrlsFilterType.get());
    mUrlDataComparisonType =
        new SerializableProperty<>(other.mUrlDataComparisonType.get());
    mTableViewType = new SerializableProperty<>(other.mTableViewType.get());
    mTreeExpandLevel = new SerializableProperty<>(other.mTreeExpandLevel.get());

    // The nested configs are rebuilt through their own copy constructors rather than shared with
    // the source.
    mReferersConfig = new ReferersConfig(other.mReferersConfig);
    mEventsConfig = new EventsConfig(other.mEventsConfig);

    wireProperties();
  }

  @Override
  public final SortData getDefaultSortData() {
    return DEFAULT_SORT;
  }

  public final ContentGroup getUrlsFilterType() {
    return mUrlsFilterType.get();
  }

  public final void setUrlsFilterType(final ContentGroup urlsFilterType) {
    mUrlsFilterType.set(urlsFilterType);
  }

  public final UrlDataComparisonType getUrlDataComparisonType() {
    return mUrlDataComparisonType.get();
  }

  public final void setUrlDataComparisonType(
      final UrlDataComparisonType urlDataComparisonType) {
    mUrlDataComparisonType.set(urlDataComparisonType);
  }

  public final ReferersConfig getReferersConfig() {
    return mReferersConfig;
  }

  public final EventsConfig getEventsConfig() {
    return mEventsConfig;
  }

  public final SerializableProperty<ContentGroup> urlsFilterTypeProperty() {
    return mUrlsFilterType;
  }

  public final SerializableProperty<TableViewType> tableViewTypeProperty() {
    return mTableViewType;
  }

  public final SerializableProperty<Integer> treeExpandLevelProperty() {
    return mTreeExpandLevel;
  }

  public final SerializableProperty<UrlDataComparisonType> urlDataComparisonTypeProperty() {
    return mUrlDataComparisonType;
  }

  @Override
  public boolean equals(final Object obj) {
    boolean retval = false;

    if (this == obj) {
      retval = true;
    } else if (obj instanceof UrlsTabConfig) {
      final UrlsTabConfig otherUrlsConfig = (UrlsTabConfig) obj;

      retval =
          super.equals(otherUrlsConfig)
              && Objects.equals(mUrlsFilterType, otherUrlsConfig.mUrlsFilterType)
              && Objects.equals(mUrlDataComparisonType, otherUrlsConfig.mUrlDataComparisonType)
              && Objects.equals(mTableViewType, otherUrlsConfig.mTableViewType)
              && Objects.equals(mTreeExpandLevel, otherUrlsConfig.mTreeExpandLevel)
              && Objects.equals(mReferersConfig, otherUrlsConfig.mReferersConfig)
              && Objects.equals(mEventsConfig, otherUrlsConfig.mEventsConfig);
    }

    return retval;
  }

  @Override
  public int hashCode() {
    throw new UnsupportedOperationException();
  }

  @Override
  public String toString() {
    return "UrlsConfig ["
        + "mUrlsFilterType="
        + mUrlsFilterType.get()
        + ", mUrlDataComparisonType="
        + mUrlDataComparisonType.get()
        + ", mTableViewType="
        + mTableViewType.get()
        + ", mTreeExpandLevel="
        + mTreeExpandLevel.get()
        + ", mReferersConfig="
        + mReferersConfig
        + ", mEventsConfig="
        + mEventsConfig
        + super.toString()
        + "]";
  }

  /**
   * Registers the four properties and both nested configs, six objects in all.
   */
  private void wireProperties() {
    addUnwireables(
        mUrlsFilterType,
        mUrlDataComparisonType,
        mTableViewType,
        mTreeExpandLevel,
        mReferersConfig,
        mEventsConfig);
  }
}
