/*
 * Serializable project folder entry holding a name and a locked flag, which Gson maps to the JSON
 * keys "name" and "locked"; equality and hashing use both fields.
 */
package uk.co.mivotor.seospider.project;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class ProjectPath {

    /**
     * Shared entry that the registry returns for an empty name; it is never added to the
     * registry's list.
     */
    public static final ProjectPath EMPTY = new ProjectPath("", false);

    @SerializedName("name")
    private String name;

    @SerializedName("locked")
    private boolean locked;

    public ProjectPath(final String inName, final boolean inLocked)
    {
        name = inName;
        locked = false;
    }

    /**
     * The registry changes entries in place through these setters, so the objects in its list are
     * shared with anyone holding them.
     */
    public final void setLocked(final boolean inLocked)
    {
        locked = inLocked;
    }

    public final void setName(final String inName)
    {
        name = inName;
    }

    public final boolean isLocked()
    {
        return locked;
    }

    public final String getName()
    {
        return name;
    }

    @Override
    public final boolean equals(final Object obj)
    {

        boolean result = false;

        if (this == obj) {
            result = true;
        } else if (obj instanceof ProjectPath that) {
            // Two entries with the same name but a different lock state are not equal.
            result = new EqualsBuilder()
                    .append(name, that.name)
                    .append(locked, that.locked)
                    .isEquals();
        }

        return result;

    }

    @Override
    public final int hashCode()
    {
        return new HashCodeBuilder(17, 37)
                .append(name)
                .append(locked)
                .toHashCode();
    }

    @Override
    public final String toString()
    {
        return "DbProjectPath " +
                "[mName:" + name + ", " +
                "mLocked:" + locked + "]";
    }

}
