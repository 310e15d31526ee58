/*
 * Gathers diagnostic data from the application, logging and licence objects given at construction,
 * plus items, extra label/value pairs and messages that callers add later. rows() combines these
 * with system properties, JVM arguments, memory, locale and time zone into an ordered list of
 * label/value rows. logAll writes the rows to the log, and toHtml renders them as HTML paragraphs.
 * The getters return the live collections, so callers and this class share them.
 */
package uk.co.mivotor.utils.utils;

import java.lang.management.ManagementFactory;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javafx.util.Pair;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public class DebugInfo {

    private static final Logger LOG = LogManager.getLogger(DebugInfo.class);

    private final uk.co.mivotor.utils.F.id406866189 logging;
    private final uk.co.mivotor.utils.S.id1986286646 app;
    private final id649765253 licence;
    private final uk.co.mivotor.utils.D.id185793919 licenceStatus;
    private final Path licenceFile;
    private final String label;
    /**
     * A HashSet drops items that are equal to ones already held, and its iteration order is not
     * defined.
     */
    private final Set<uk.co.mivotor.utils.j.a.id142006137> items = new HashSet<>();
    /**
     * Extra pairs are also kept in a HashSet, so duplicate pairs collapse and their rows follow
     * the fixed rows in no set order.
     */
    private final Set<Pair<String, String>> extraPairs = new HashSet<>();
    /**
     * This class never writes to the list; callers fill it through getMessages.
     */
    private final List<String> messages = new ArrayList<>();

    public DebugInfo(final uk.co.mivotor.utils.F.id406866189 logging,
            final uk.co.mivotor.utils.S.id1986286646 app,
            final id649765253 licence,
            final uk.co.mivotor.utils.D.id185793919 licenceStatus,
            final Path licenceFile,
            final String label) {
        this.logging = logging;
        this.app = app;
        this.licence = licence;
        this.licenceStatus = licenceStatus;
        this.licenceFile = licenceFile;
        this.label = label;
    }

    public final List<String> getMessages() {
        // Returns the internal list rather than a copy, so a caller's edits change this object.
        return messages;
    }

    public final void addAll(final List<uk.co.mivotor.utils.j.a.id142006137> items) {
        this.items.addAll(items);
    }

    public final void add(final uk.co.mivotor.utils.j.a.id142006137 item) {
        this.items.add(item);
    }

    public final Set<uk.co.mivotor.utils.j.a.id142006137> getItems() {
        return this.items;
    }

    public final void addPairs(final Collection<Pair<String, String>> pairs) {
        this.extraPairs.addAll(pairs);
    }

    public final void logAll() {
        for (final id1546695552 row : rows()) {
            LOG.info("{}: {}", row.id1986286646(), row.id185793919());
        }
    }

    /**
     * Each row becomes one paragraph with its label in bold, inside a fixed font size of 2; values
     * are appended as they are.
     */
    public final String toHtml(final int padding) {
        final StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        sb.append("<font size='").append(2).append("' face='SfRoboto'>");
        for (final id1546695552 row : rows()) {
            sb.append("<p><b>").append(row.id142006137()).append(":</b> ").append(row.id185793919()).append("</p>");
        }
        sb.append("</font>");
        sb.append("</html>");
        return sb.toString();
    }

    /**
     * Each property is wrapped in single quotes by getSystemProperty, so a missing property shows
     * as 'null'.
     */
    public static String platformInfo() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Name ")
                .append(getSystemProperty("os.name"))
                .append(" Version ")
                .append(getSystemProperty("os.version"))
                .append(" Arch ")
                .append(getSystemProperty("os.arch"));
        // The distro and desktop parts are added only when SystemUtils reports Linux.
        if (SystemUtils.IS_OS_LINUX) {
            sb.append(" Distro '")
                    .append(uk.co.mivotor.utils.u.id185793919.id185793919())
                    .append("'  Desktop '")
                    .append(uk.co.mivotor.utils.u.id185793919.id406866189())
                    .append("'");
        }
        return sb.toString();
    }

    public static String javaInfo() {
        // String concatenation turns an absent property into the text null rather than failing.
        return "Vendor '" + System.getProperty("java.vendor") +
                "' URL '" + System.getProperty("java.vendor.url") +
                "' Version '" + System.getProperty("java.version") +
                "' Home '" + System.getProperty("java.home") + "'";
    }

    public static String vmArgs() {
        // These are the arguments passed to the JVM itself, not to the program's main method. An
        // empty list joins to an empty string.
        final List<String> vmArgsList = ManagementFactory.getRuntimeMXBean().getInputArguments();
        return String.join(", ", vmArgsList);
    }

    public final String getAppId() {
        return app.id();
    }

    public final String getAppVersion() {
        return app.id234677204();
    }

    public final String getAppRevision() {
        return app.id499292051();
    }

    public final SoftwareVersion getSoftwareVersion() {
        // Builds a new SoftwareVersion on each call, from the same value that getAppVersion
        // returns.
        return new SoftwareVersion(app.id234677204());
    }

    public final String getAppEdition() {
        return app.id142006137();
    }

    public final String getAppChannel() {
        return app.id247932021();
    }

    public final String getAppPlatform() {
        return app.id896187477();
    }

    public final String getAppBuildNumber() {
        return app.id185793919();
    }

    public final boolean isBuildStamped() {
        // True whenever the build value differs from the literal "${buildNumber}" text, including
        // when it is null.
        return !"${buildNumber}".equals(app.id185793919());
    }

    public final String getLogFile() {
        return logging.id1986286646();
    }

    public final String getFatalLogFile() {
        return logging.id142006137();
    }

    public final String getLabel() {
        return label;
    }

    public final String getLicenceInfo() {
        // Renders the same Path that getLicencePath returns as text. It throws if that path is
        // null.
        return licence.id142006137().toString();
    }

    public final Path getLicencePath() {
        return licence.id142006137();
    }

    public final uk.co.mivotor.utils.S.id1986286646 getApp() {
        return app;
    }

    public final id649765253 getLicence() {
        return licence;
    }

    private List<id1546695552> rows() {
        // Capacity 10 is only the starting size; 13 fixed rows plus any extra pairs make the list
        // grow.
        final List<id1546695552> result = new ArrayList<>(10);
        result.add(new id1546695552("debug.running", app.id247932021()));
        result.add(new id1546695552("debug.build", app.id185793919()));
        result.add(new id1546695552("debug.platform_info", platformInfo()));
        result.add(new id1546695552("debug.java_info", javaInfo()));
        result.add(new id1546695552("debug.vm_args", vmArgs()));
        result.add(new id1546695552("debug.log_file", logging.id1986286646()));
        result.add(new id1546695552("debug.fatal_log_file", logging.id142006137()));
        result.add(new id1546695552("debug.logging_status", logging.id185793919()));
        result.add(new id1546695552("debug.memory", id1970062486.id185793919()));
        result.add(new id1546695552("debug.licence_file", licenceFile.toString()));
        result.add(new id1546695552("debug.licence_status", licenceStatus.id142006137()));
        result.add(new id1546695552("debug.locale", Locale.getDefault().toString()));
        // The name is shown in the UK locale. The offset is the zone's milliseconds from UTC at
        // this instant, daylight saving included: 3600000 means one hour ahead.
        result.add(new id1546695552("debug.time_zone", TimeZone.getDefault().getDisplayName(Locale.UK) + ", offset=" + TimeZone.getDefault().getOffset(Instant.now().toEpochMilli())));
        // Each extra pair adds one row after the fixed ones, with the pair's key as its label.
        for (final Pair<String, String> pair : extraPairs) {
            result.add(new id1546695552(pair.getKey(), pair.getValue()));
        }
        return result;
    }

    private static String getSystemProperty(final String key) {
        // Wraps the value in single quotes so empty or spaced values stay visible in the joined
        // text.
        return "'" + System.getProperty(key) + "'";
    }
}
