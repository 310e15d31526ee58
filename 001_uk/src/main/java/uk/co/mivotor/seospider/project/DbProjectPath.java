/*
 * Holds a project name and a locked flag that Gson serialises under the keys "name" and "locked",
 * with value equality over both fields. Two paths with the same name but a different lock state
 * are neither equal nor hashed alike. The constructor sets locked to false whatever initialLocked
 * is, so only setLocked changes it.
 */
package uk.co.mivotor.seospider.project;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class DbProjectPath {

  /** Not used. */
  private static boolean initialized = false;
  public static final DbProjectPath EMPTY = new DbProjectPath("", false);

  @SerializedName("name")
  private String name;
  @SerializedName("locked")
  private boolean locked;

  public DbProjectPath(String name, boolean initialLocked) {
    this.name = name;
    this.locked = false;
  }

  public final void setLocked(boolean mLocked) {
    this.locked = mLocked;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final boolean isLocked() {
    return locked;
  }

  public String getName() {
    return name;
  }

  /**
   * The pattern-matching instanceof rejects null and other types before the field comparison.
   */
  @Override
  public boolean equals(Object obj) {
    return this == obj
        || (obj instanceof DbProjectPath rhs
        && new EqualsBuilder()
            .append(this.name, rhs.name)
            .append(this.locked, rhs.locked)
            .isEquals());
  }

  @Override
  public int hashCode() {
    // Built from the same two fields as equals, so equal objects always hash alike.
    return new HashCodeBuilder(17, 37)
        .append(name)
        .append(locked)
        .toHashCode();
  }

  @Override
  public String toString() {
    return "DbProjectPath [mName:" + name + ", mLocked:" + locked + "]";
  }
}
