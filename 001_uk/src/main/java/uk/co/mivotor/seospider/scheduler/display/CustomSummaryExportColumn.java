/*
 * Holds the two names of one column in a custom summary CSV export, a localized display name and
 * an English name, and exposes them through SizeUnit, whose getDevName returns the English name.
 * Equality and hashing both use the pair of names. writeTo and readFrom form a matched pair for
 * Java object streams: writeTo writes the localized name and then the English name, and readFrom
 * must read them back in that same order to rebuild the column. Jackson fills the two fields by
 * their JSON keys after calling the no-arg constructor.
 */
package uk.co.mivotor.seospider.scheduler.display;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Represents a column to include in a custom summary CSV export.
 */
public class CustomSummaryExportColumn implements SizeUnit {

    private static final Logger LOG = LogManager.getLogger(CustomSummaryExportColumn.class);

    private static String LOCALIZED_NAME_KEY = "localizedName";
    private static String ENGLISH_NAME_KEY = "englishName";

    /**
     * Starts as an empty string, so a JSON object that lacks this key leaves "" here rather than
     * null.
     */
    @JsonProperty("localizedName")
    private String localizedName = "";

    @JsonProperty("englishName")
    private String englishName = "";

	/**
	 * Leaves both names as "" until Jackson sets them from JSON.
	 */
	public CustomSummaryExportColumn(){

	}

    @JsonCreator(mode = JsonCreator.Mode.DISABLED) // Jackson uses the no-arg constructor instead
    public CustomSummaryExportColumn(String localizedName, String englishName) {
        this.localizedName = localizedName;
        this.englishName = englishName;
    }

    @Override
    public String getLocalizedName() {
        return localizedName;
    }

    @Override
    public String getDevName() {
        return getEnglishName();
    }

    public String getEnglishName() {
        return englishName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof CustomSummaryExportColumn)) {
            return false;
        }

        CustomSummaryExportColumn that = (CustomSummaryExportColumn) o;

        // Two columns are equal only when both names match; the same English name with a different
        // localized name counts as a different column.
        return Objects.equals(localizedName, that.localizedName) &&
                Objects.equals(englishName, that.englishName);
    }

    @Override
    public int hashCode() {
        // Hash is derived from both names, consistent with equals.
        LOG.warn("hashCode called on CustomSummaryExportColumnNode");
        return Objects.hash(localizedName, englishName);
    }

    @Override
    public String toString() {
        return "CustomSummaryExportColumnNode [mLocalizedName='" + localizedName + "', mEnglishName='" + englishName + "']";
    }

    /**
     * Writes the localized name before the English name; readFrom depends on this order, and
     * swapping either side would swap the names on reading.
     */
    public static void writeTo(CustomSummaryExportColumn customSummaryExportColumn, ObjectOutputStream stream) throws IOException {
        stream.writeObject(customSummaryExportColumn.localizedName);
        stream.writeObject(customSummaryExportColumn.englishName);
    }

    public static CustomSummaryExportColumn readFrom(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        // The casts throw ClassCastException if the stream holds anything other than a String at
        // these positions.
        String localizedName = (String) stream.readObject();
        String englishName = (String) stream.readObject();

        return new CustomSummaryExportColumn(localizedName, englishName);
    }
}
