/*
 * Project settings kept in the inherited ProjectSettings store and loaded from a project directory
 * through open(). Getters return fallbacks when a key is missing: null site URL, zero line count,
 * zero timestamps. Timestamps are stored as epoch seconds.
 */
package uk.co.mivotor.analyser.project;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import uk.co.mivotor.utils.utils.DateTimeUtils;

/**
 * Project specific properties.
 */
public final class ProjectProperties extends uk.co.mivotor.analyser.workspace.ProjectSettings {
    
    /**
     * Private, so every instance comes from open() and has load() called on it.
     */
    private ProjectProperties(String path) {
        super(path);
    }
    
    /** Open project properties from a directory with specified path. */
    public static ProjectProperties open(String path) {
        var properties = new ProjectProperties(path);
        properties.load();
        return properties;
    }
    
    public String getSiteUrl() {
        return getString("project.siteurl").orElse(null);
    }
    
    public long getNumLines() {
        return getLong("project.numlines").orElse(0L);
    }
    
    public void setLastOpened() {
        setLong("project.last_opened", Instant.now().getEpochSecond());
    }
    
    public long getLastOpened() {
        return getLong("project.last_opened").orElse(0L);
    }
    
    public void setLastModified() {
        setLong("project.last_modified", Instant.now().getEpochSecond());
    }
    
    public long getLastModified() {
        return getLong("project.last_modified").orElse(0L);
    }
    
    /**
     * Sets this class's own keys before the superclass defaults.
     */
    @Override
    protected void setDefaults() {
        resetDefaults();
        super.setDefaults();
    }
    
    /**
     * Sets both timestamps to now and clears the line count and site URL. Project.create calls it
     * after construction.
     */
    public void resetDefaults() {
        setLong("project.numlines", 0L);
        setString("project.siteurl", "");
        setLastOpened();
        setLastModified();
    }
    
    @Override
    public String toString() {
        return new uk.co.mivotor.utils.S.ToStringHelper("ProjectProperties", this)
                .append("projectName", getProjectName())
                .append("numLines", getNumLines())
                .append("siteUrl", getSiteUrl())
                .append("lastOpened", formatTimestamp(getLastOpened()))
                .append("lastModified", formatTimestamp(getLastModified()))
                .toString();
    }
    
    /**
     * Seconds are multiplied by 1000 before formatting, e.g. a stored 5 becomes 5000 ms, shown in
     * UTC with the RFC 1123 pattern.
     */
    private static String formatTimestamp(long epochSeconds) {
        return DateTimeUtils.formatWithFormatter(epochSeconds * 1000,
                ZoneId.of("UTC"), DateTimeFormatter.RFC_1123_DATE_TIME);
    }
}
