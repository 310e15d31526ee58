/*
 * Immutable pair of a localized label and its English form, implementing Labeled2 with the English
 * form as the display name. Gson annotations fix the JSON field names. The static writeTo and
 * readFrom write and read the two strings in a fixed order on Java object streams. Equality and
 * hashing use both fields, and either may be null.
 */
package uk.co.mivotor.seospider.scheduler.edit;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.Labeled2;

/**
 * Value object holding a localized label
 *
 */
public class LocalizedName implements Labeled2 {

    private static final Logger LOG = LogManager.getLogger(LocalizedName.class);

    /**
     * The JSON names are fixed here, so renaming the Java field keeps the stored format.
     */
    @SerializedName("localizedName")
    final private String localizedName;

    @SerializedName("englishName")
    final private String englishName;

    public LocalizedName(final String localizedName, final String englishName)
    {
        this.localizedName = localizedName;
        this.englishName = englishName;
    }

    @Override
    public String getLocalizedName()
    {
        return localizedName;
    }

    @Override
    public String getDisplayName()
    {
        // Callers asking for a display label get the English text, while getLocalizedName returns
        // the translated one.
        return getEnglishName();
    }

    public String getEnglishName()
    {
        return englishName;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof LocalizedName))
            return false;

        var that = (LocalizedName) o;

        // Objects.equals allows either field to be null. Because instanceof admits subclasses,
        // instances holding the same two strings are equal whatever their subclass.
        return Objects.equals(localizedName, that.localizedName) && Objects.equals(englishName, that.englishName);
    }

    @Override
    public int hashCode()
    {
        LOG.warn("hashCode called on CustomSummaryExportColumnNode");

        // This hash is based on the same values that equals compares, so two equal instances have
        // the same hash code.
        return Objects.hash(localizedName, englishName);
    }

    @Override
    public String toString()
    {
        return "CustomSummaryExportColumnNode [mLocalizedName='" + localizedName + "', mEnglishName='" + englishName + "']";
    }

    /**
     * Writes the localized name, then the English name, so readFrom must read in the same order. A
     * null value argument throws NullPointerException.
     */
    public static void writeTo(final LocalizedName value, final ObjectOutputStream out) throws IOException
    {
        out.writeObject(value.localizedName);
        out.writeObject(value.englishName);
    }

    /**
     * Reads the two strings in the order writeTo wrote them. A non-String object in either place
     * fails with ClassCastException.
     */
    public static LocalizedName readFrom(final ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        final var localizedName = (String) in.readObject();
        final var englishName = (String) in.readObject();

        return new LocalizedName(localizedName, englishName);
    }
}
