/*
 * Holds crawl retention settings: a mode plus a day count that only the custom mode uses. The pair
 * is kept in a small versioned file in the app data directory, written with Java object streams.
 * loadFromStore builds an instance and saves defaults when the file can't be read, save overwrites
 * the file, and reload refreshes an existing instance. The constructor is package-private, so
 * other packages obtain instances through loadFromStore.
 */
package seo.spider.config;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

public class CrawlRetentionConfig
{

    private static final int fileVersion = 1;

    private static int defaultCustomDays = 30 * 6;

    private static final String fileName = "crawl_retention_config";
    private static final Logger logger = LogManager.getLogger(CrawlRetentionConfig.class);

    private CrawlRetentionMode mode = CrawlRetentionMode.NEVER;
    private int customDays = 0;

    CrawlRetentionConfig() {}

    public final int getCustomDays() {
        return customDays;
    }

    /**
     * Stores the value unchanged with no range check, so a zero or negative count comes back from
     * getRetentionDays in CUSTOM mode.
     */
    public final void setCustomDays(int customDays) {
        this.customDays = customDays;
    }

    public final CrawlRetentionMode getMode() {
        return mode;
    }

    /**
     * For example, DAYS_7 gives 7 and CUSTOM with customDays 90 gives 90; NEVER, or any mode
     * without a case, throws AssertionError, so callers check the mode first.
     */
    public final int getRetentionDays() {
        switch (mode) {
            case DAYS_30:
                return 30;
            case DAYS_7:
                return 7;
            case CUSTOM:
                return customDays;
            default:
                throw new AssertionError("Crawl days not applicable for CrawlRetentionMode.NEVER");
        }
    }

    public final void setMode(CrawlRetentionMode mode) {
        this.mode = mode;
    }

    private static Path resolveConfigFile(Path dir) {
        return dir.resolve(fileName);
    }

    /**
     * Loads the config from the data store, saving a default one if it can't be read
     *
     * @param location the store whose directory holds the crawl retention config file
     * @return the persistent {@link CrawlRetentionConfig}
     */
    public static CrawlRetentionConfig loadFromStore(AppDataLocation location) {
        var dir = location.getDirectory();
        var config = new CrawlRetentionConfig();

        try (var fos = new FileInputStream(resolveConfigFile(dir).toFile());
             var ois = new ObjectInputStream(fos))
        {
            config.readState(ois);
        } catch (IOException | ClassNotFoundException e) {
            logger.warn("Problem loading SpiderConfigDataStore: {}, saving a default",
                    e.getLocalizedMessage());
            // readState may have set the mode before it failed, so a fresh instance is used
            // instead; saving it as NEVER with 0 days gives the next load a readable file.
            config = new CrawlRetentionConfig();
            config.save(dir);
        }

        return config;
    }

    /**
     * Write failures are only logged, and FileOutputStream has already truncated the file on
     * opening, so a failed save can leave it empty or partial.
     */
    public final void save(Path dir) {
        try (var fos = new FileOutputStream(resolveConfigFile(dir).toFile());
             var oos = new ObjectOutputStream(fos))
        {
            writeState(oos);
        } catch (IOException ex) {
            logger.warn(ex, ex);
        }
    }

    /**
     * No default is written on failure: fields read before the failure keep their new values, and
     * the rest keep their old ones.
     */
    public final void reload(Path dir) {
        try (var fos = new FileInputStream(resolveConfigFile(dir).toFile());
             var ois = new ObjectInputStream(fos))
        {
            readState(ois);
        } catch (IOException | ClassNotFoundException e) {
            logger.error("Problem loading CrawlRetentionConfig", e);
        }
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(mode).append(customDays).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing the exact class keeps equals symmetric, so a subclass instance never equals a
        // plain one.
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        CrawlRetentionConfig other = (CrawlRetentionConfig) obj;
        return new EqualsBuilder().append(mode, other.mode).append(customDays, other.customDays)
            .isEquals();
    }

    @Override
    public String toString() {
        return new StyledToStringBuilder("TabFilter", this)
            .appendField("mCrawlRetentionMode", mode)
            .appendInt("mCustomRetentionDays", customDays)
            .toString();
    }

    /**
     * This order is the file format (version int, mode as a serialized enum, day count), and
     * readState must read in the same order.
     */
    private void writeState(ObjectOutputStream oos) throws IOException {
        oos.writeInt(fileVersion);
        oos.writeObject(mode);
        oos.writeInt(customDays);
    }

    private void readState(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        // file version, not used
        ois.readInt();
        mode = (CrawlRetentionMode) ois.readObject();
        customDays = ois.readInt();
    }
}
