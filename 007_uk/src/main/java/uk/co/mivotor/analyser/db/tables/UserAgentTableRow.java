package uk.co.mivotor.analyser.db.tables;

/**
 * One stored user agent: its id, name, group and whether it is selected; fields are fixed at
 * construction.
 */
public final class UserAgentTableRow {
  private final int id;
  private final String name;
  private final int groupId;
  private final boolean selected;

  /**
   * No checks are made: name may be null, and id and groupId are stored as given.
   */
  public UserAgentTableRow(int id, String name, int groupId, boolean selected) {
    this.id = id;
    this.name = name;
    this.groupId = groupId;
    this.selected = selected;
  }

  public final int id() {
    return id;
  }

  public final String name() {
    return name;
  }

  public final int groupId() {
    return groupId;
  }

  public final boolean selected() {
    return selected;
  }

  @Override
  public final String toString() {
    // The labels use m-prefixed names that differ from the accessor names. Keep them in mind if
    // this text is read back.
    return "UserAgentTableRow [mId=" + id + ", mName=" + name + ", mGroupId=" + groupId + ", mSelected=" + selected + "]";
  }
}
