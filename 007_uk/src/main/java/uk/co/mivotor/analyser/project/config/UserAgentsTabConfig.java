/*
 * Configures the user agents tab. It adds a nested events config to the base tab config and sorts
 * by event count, largest first, by default. The nested config is created or copied in each
 * constructor and registered through addUnwireables. Equality requires the base state and the
 * events config to match.
 */
package uk.co.mivotor.analyser.project.config;

import java.util.Objects;

import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.utils.utils.SortType;

public class UserAgentsTabConfig extends AbstractTabConfig {
  /**
   * Shared by every instance and returned by getDefaultSortData.
   */
  public static final SortData DEFAULT_SORT =
      new SortData(SortType.DESCENDING,
          uk.co.mivotor.analyser.column.ColumnProperties.NUM_EVENTS);

  private static final long serialVersionUID = 2L;

  private final EventsConfig mEventsConfig;

  public UserAgentsTabConfig() {
    super();

    mEventsConfig = new EventsConfig();

    wireProperties();
  }

  /**
   * Copies the events config through its own copy constructor, so the new tab does not share it
   * with the source.
   */
  public UserAgentsTabConfig(UserAgentsTabConfig other) {
    super(other);

    mEventsConfig = new EventsConfig(other.mEventsConfig);

    wireProperties();
  }

  @Override
  public final SortData getDefaultSortData() {
    return DEFAULT_SORT;
  }

  public final EventsConfig getEventsConfig() {
    return mEventsConfig;
  }

  @Override
  public boolean equals(final Object obj) {
    boolean retval = false;

    if (this == obj) {
      retval = true;
    } else if (obj instanceof UserAgentsTabConfig) {
      final UserAgentsTabConfig otherUserAgentsConfig = (UserAgentsTabConfig) obj;

      retval =
          super.equals(otherUserAgentsConfig)
              && Objects.equals(mEventsConfig, otherUserAgentsConfig.mEventsConfig);
    }

    return retval;
  }

  @Override
  public String toString() {
    return "UserAgentsTabConfig [mEventsConfig=" + mEventsConfig + super.toString() + "]";
  }

  /**
   * Registers the nested config with the base class; both constructors call it once the field is
   * assigned.
   */
  private void wireProperties() {
    addUnwireables(mEventsConfig);
  }
}
