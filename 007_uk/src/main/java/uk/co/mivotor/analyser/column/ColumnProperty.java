/*
 * Describes one table column: localized name, database field name, preferred width, sortable and
 * hidden flags, and a post-processor applied to values with the front-end config. The shorter
 * constructors chain to the full one with defaults: width -1, sortable, not hidden and the
 * identity post-processor. As a theme spec it maps id to the field name, title and icon path to
 * the localized name, and scale to the width. Equality ignores the sortable flag and the
 * post-processor.
 */
package uk.co.mivotor.analyser.column;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Objects;

public class ColumnProperty
        implements Serializable, uk.co.mivotor.utils.W.f.a.ThemeSpec {

    private static final long serialVersionUID = 1L;

    /**
     * Empty names and width 0, built through the three-argument constructor, so it is sortable,
     * visible and uses the identity post-processor.
     */
    public static final ColumnProperty EMPTY
            = new ColumnProperty("", "", 0);

    private final String mLocalizedName;
    private final String mDbFieldName;
    private final int mPreferredWidth;
    private final boolean mIsSortable;
    private final boolean mIsHidden;
    /**
     * Not final, so readObject can put the identity post-processor in place of a null one after
     * deserialization.
     */
    private ColumnProperty$ValuePostProcessor mValuePostProcessor;

    public ColumnProperty(String localizedName,
                          String dbFieldName) {
        this(localizedName, dbFieldName, -1, true);
    }

    public ColumnProperty(String localizedName,
                          String dbFieldName,
                          int preferredWidth) {
        this(localizedName, dbFieldName,
                preferredWidth, true);
    }

    public ColumnProperty(String localizedName,
                          String dbFieldName,
                          int preferredWidth,
                          boolean isSortable) {
        this(localizedName, dbFieldName,
                preferredWidth, isSortable, false,
                new ColumnProperty$DefaultValuePostProcessor());
    }

    public ColumnProperty(String localizedName,
                          String dbFieldName,
                          int preferredWidth,
                          boolean isSortable,
                          boolean isHidden) {
        this(localizedName, dbFieldName,
                preferredWidth, isSortable,
                isHidden,
                new ColumnProperty$DefaultValuePostProcessor());
    }

    public ColumnProperty(String localizedName,
                          String dbFieldName,
                          int preferredWidth,
                          boolean isSortable,
                          boolean isHidden,
                          ColumnProperty$ValuePostProcessor valuePostProcessor) {
        mLocalizedName = localizedName;
        mDbFieldName = dbFieldName;
        mPreferredWidth = preferredWidth;
        mIsSortable = isSortable;
        mIsHidden = isHidden;
        mValuePostProcessor = valuePostProcessor;
    }

    /**
     * The copy shares the same post-processor instance as the original.
     */
    public ColumnProperty(ColumnProperty cp) {
        mLocalizedName = cp.mLocalizedName;
        mDbFieldName = cp.mDbFieldName;
        mPreferredWidth = cp.mPreferredWidth;
        mIsSortable = cp.mIsSortable;
        mIsHidden = cp.mIsHidden;
        mValuePostProcessor = cp.mValuePostProcessor;
    }

    public String getLocalizedName() {
        return mLocalizedName;
    }

    public String getDbFieldName() {
        return mDbFieldName;
    }

    public final int getPreferredWidth() {
        return mPreferredWidth;
    }

    public final boolean isSortable() {
        return mIsSortable;
    }

    public final boolean isHidden() {
        return mIsHidden;
    }

    /**
     * Regular means three things together: the identity post-processor, not hidden, and not equal
     * to ColumnProperties.POS under this class's equals. A visible column with
     * Co2ValuePostProcessor is therefore not regular.
     */
    final boolean isRegular() {
        var postProcessor = mValuePostProcessor;
        if (postProcessor instanceof ColumnProperty$DefaultValuePostProcessor) {
            boolean hidden = mIsHidden;
            if (!hidden && !equals(ColumnProperties.POS)) {
                return true;
            }
        }
        return false;
    }

    public final ColumnProperty$ValuePostProcessor getValuePostProcessor() {
        return mValuePostProcessor;
    }

    @Override
    public String toString() {
        return "ColumnProperty [mLocalizedName=" + mLocalizedName
                + ", mDbFieldName=" + mDbFieldName
                + ", mPreferredWidth=" + mPreferredWidth
                + ", mIsSortable=" + mIsSortable
                + ", mIsHidden=" + mIsHidden
                + "]";
    }

    /**
     * Always throws, so properties cannot be hash keys.
     */
    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof ColumnProperty)) {
            return false;
        }

        var that = (ColumnProperty) o;

        // Compares localized name, field name, width and hidden flag only. Properties differing
        // just in sortability or post-processor count as equal, which also affects the POS test in
        // isRegular.
        return Objects.equals(mLocalizedName, that.mLocalizedName)
                && Objects.equals(mDbFieldName, that.mDbFieldName)
                && mPreferredWidth == that.mPreferredWidth
                && mIsHidden == that.mIsHidden
                ;
    }

    /**
     * After the default fields are restored, a missing post-processor becomes the identity one, so
     * a deserialized property never has a null post-processor.
     */
    private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        if (mValuePostProcessor == null) {
            mValuePostProcessor = new ColumnProperty$DefaultValuePostProcessor();
        }
    }

    @Override
    public String getId() {
        return getDbFieldName();
    }

    @Override
    public final String getTitle() {
        return getLocalizedName();
    }

    @Override
    public final String getIconPath() {
        // The icon path is the localized name, the same value as the title.
        return getLocalizedName();
    }

    @Override
    public final double getScale() {
        // The preferred width widened to double, for example 120 gives 120.0 and the default -1
        // gives -1.0.
        return mPreferredWidth;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
