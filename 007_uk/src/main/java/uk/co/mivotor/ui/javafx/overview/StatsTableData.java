package uk.co.mivotor.ui.javafx.overview;

import java.text.NumberFormat;
import java.util.Objects;

import uk.co.mivotor.utils.utils.NameValue;

/**
 * Immutable-except-for-URL-data snapshot of overview statistics, each pre-formatted as a display
 * pair so the table only renders strings.
 */
public class StatsTableData {
    /**
     * Shared static formatters use the default locale, so grouping separators and decimal marks
     * follow the JVM locale. NumberFormat is not thread-safe, so formatting should stay on one
     * thread at a time.
     */
    private static final NumberFormat numberFormat;

    private static final NumberFormat percentFormat;

    static {
        numberFormat = NumberFormat.getInstance();
        percentFormat = NumberFormat.getPercentInstance();

        // Both formatters cap fractions at two digits, e.g. 1234.5678 renders as "1,234.57" and
        // 0.123456 as "12.35%" in an English locale.
        numberFormat.setMaximumFractionDigits(2);
        percentFormat.setMaximumFractionDigits(2);
    }

    private final NameValue uniqueUrls;
    private final NameValue urlsPerDay;

    private final NameValue totalEvents;
    private final NameValue eventsPerDay;

    private final NameValue totalBytes;
    private final NameValue avgBytes;
    private final NameValue bytesPerDay;

    /**
     * Kept as a raw double rather than a formatted pair because its display depends on the project
     * passed to totalCo2.
     */
    private final double totalCo2;

    private final NameValue avgTimeTaken;
    private final NameValue errors;

    private final NameValue m1xx;
    private final NameValue m2xx;
    private final NameValue m3xx;
    private final NameValue m4xx;
    private final NameValue m5xx;

    private final NameValue botEvents;
    private final NameValue browserEvents;
    private final NameValue searchEngineEvents;
    private final NameValue aiBotEvents;
    private final NameValue googlebotEvents;
    private final NameValue unknownEvents;

    /**
     * These three are not final: they start as the no-data placeholder and are replaced once
     * setUrlDataCounts is called.
     */
    private NameValue matchedUrlData;
    private NameValue notInUrlData;
    private NameValue notInLogFile;

    /**
     * Set from events before any statValue call; every formatted field depends on it, so it must
     * stay the first assignment.
     */
    private final boolean dataToDisplay;

    /**
     * Constructs an instance of StatsTableData with default values.
     */
    public StatsTableData() {
        // Days is 1, not 0, so the per-day divisions stay finite; with zero events every value
        // shows the no-data placeholder anyway.
        this(1, 0, 0L, 0L, 0L,
            0D, 0, 0, 0, 0,
            0, 0, 0, 0L, 0L,
            0L, 0L, 0L, 0L);
    }

    /**
     * Constructs an instance of StatsTableData with the specified values.
     *
     * @param days                   The number of days.
     * @param uniqueUrls             The number of unique URLs.
     * @param events                 The total number of events.
     * @param bytes                  The total number of bytes.
     * @param avgBytes               The average number of bytes.
     * @param totalCo2               The total CO2 emissions.
     * @param avgTimeTaken           The average time taken.
     * @param errors                 The number of errors.
     * @param uniqueResponseCodes1xx The number of 1xx responses.
     * @param uniqueResponseCodes2xx The number of 2xx responses.
     * @param uniqueResponseCodes3xx The number of 3xx responses.
     * @param uniqueResponseCodes4xx The number of 4xx responses.
     * @param uniqueResponseCodes5xx The number of 5xx responses.
     * @param botEvents              The number of bot events.
     * @param browserEvents          The number of browser events.
     * @param searchEngineEvents     The number of search engine events.
     * @param aiBotEvents            The number of AI-bot events.
     * @param googlebotEvents        The number of Googlebot events.
     * @param unknownEvents          The number of unknown events.
     */
    public StatsTableData(final int days, final int uniqueUrls, final long events, final long bytes, final long avgBytes,
                          final double totalCo2, final int avgTimeTaken, final int errors, final int uniqueResponseCodes1xx,
                          final int uniqueResponseCodes2xx, final int uniqueResponseCodes3xx, final int uniqueResponseCodes4xx,
                          final int uniqueResponseCodes5xx, final long botEvents, final long browserEvents, final long searchEngineEvents,
                          final long aiBotEvents, final long googlebotEvents, final long unknownEvents) {
        // With zero events every stat is replaced by the placeholder, which also hides the NaN
        // percentages that dividing by zero events would produce.
        dataToDisplay = events != 0;

        this.uniqueUrls = statValue(uk.co.mivotor.ui.a.Translations.translate("overview.stats.uniqueurls"), numberFormat.format(uniqueUrls));
        // Per-day values divide as doubles, so days of 0 gives Infinity or NaN rather than an
        // exception; e.g. 300 URLs over 7 days shows "42.86".
        urlsPerDay = statValue(uk.co.mivotor.ui.a.Translations.translate("overview.stats.urlsperday"), numberFormat.format(uniqueUrls / (double)days));

        totalEvents = statValue(uk.co.mivotor.ui.a.Translations.translate("overview.stats.totalevent"), numberFormat.format(events));
        eventsPerDay = statValue(uk.co.mivotor.ui.a.Translations.translate("overview.stats.eventsperday"), numberFormat.format(events / (double) days));

        totalBytes = statValue(uk.co.mivotor.ui.a.Translations.translate("overview.stats.totalbytes"), numberFormat.format(bytes));
        this.avgBytes = statValue(uk.co.mivotor.ui.a.Translations.translate("overview.stats.averagebytes"), numberFormat.format(avgBytes));
        bytesPerDay = statValue(uk.co.mivotor.ui.a.Translations.translate("overview.stats.bytesperday"), numberFormat.format(bytes / (double) days));

        this.totalCo2 = totalCo2;

        this.avgTimeTaken = statValue(uk.co.mivotor.ui.a.Translations.translate("overview.stats.averagetimetaken"), numberFormat.format(avgTimeTaken));
        // Percentages are taken against total events, e.g. 25 errors of 1,000 events shows "25
        // (2.5%)".
        this.errors = statValue(uk.co.mivotor.ui.a.Translations.translate("overview.stats.errors"), formatWithPercent(errors, events));

        m1xx = statValue(uk.co.mivotor.ui.a.Translations.translate("responsecodes.filter.1xx"), formatWithPercent(uniqueResponseCodes1xx, events));
        m2xx = statValue(uk.co.mivotor.ui.a.Translations.translate("responsecodes.filter.2xx"), formatWithPercent(uniqueResponseCodes2xx, events));
        m3xx = statValue(uk.co.mivotor.ui.a.Translations.translate("responsecodes.filter.3xx"), formatWithPercent(uniqueResponseCodes3xx, events));
        m4xx = statValue(uk.co.mivotor.ui.a.Translations.translate("responsecodes.filter.4xx"), formatWithPercent(uniqueResponseCodes4xx, events));
        m5xx = statValue(uk.co.mivotor.ui.a.Translations.translate("responsecodes.filter.5xx"), formatWithPercent(uniqueResponseCodes5xx, events));

        this.botEvents = statValue(uk.co.mivotor.ui.a.Translations.translate("overview.stats.botevents"), formatWithPercent(botEvents, events));
        this.browserEvents = statValue(uk.co.mivotor.ui.a.Translations.translate("overview.stats.browserevents"), formatWithPercent(browserEvents, events));
        this.searchEngineEvents = statValue(uk.co.mivotor.ui.a.Translations.translate("overview.stats.searchengineevents"), formatWithPercent(searchEngineEvents, events));
        this.aiBotEvents = statValue(uk.co.mivotor.ui.a.Translations.translate("overview.stats.aibotevents"), formatWithPercent(aiBotEvents, events));
        this.googlebotEvents = statValue(uk.co.mivotor.ui.a.Translations.translate("overview.stats.googlebotevents"), formatWithPercent(googlebotEvents, events));
        this.unknownEvents = statValue(uk.co.mivotor.ui.a.Translations.translate("overview.stats.unknownevents"), formatWithPercent(unknownEvents, events));

        // The comparison counts are not known at construction, so they always start as the no-data
        // placeholder until setUrlDataCounts supplies them.
        matchedUrlData = statValue(uk.co.mivotor.ui.a.Translations.translate("urldatacomparison.filter.matched"), uk.co.mivotor.ui.a.Translations.translate("table.placeholder.nodata"));
        notInUrlData = statValue(uk.co.mivotor.ui.a.Translations.translate("urldatacomparison.filter.notinurldata"), uk.co.mivotor.ui.a.Translations.translate("table.placeholder.nodata"));
        notInLogFile = statValue(uk.co.mivotor.ui.a.Translations.translate("urldatacomparison.filter.notinlogfile"), uk.co.mivotor.ui.a.Translations.translate("table.placeholder.nodata"));
    }

    /**
     * Renders "count (percent)"; total must be non-zero for a finite percent, which callers only
     * reach when events is non-zero.
     */
    private static String formatWithPercent(final long number, final long total) {
        return format(number) + " (" + formatPercent(number, total) + ")";
    }

    private static String format(final long num) {
        return numberFormat.format(num);
    }

    /**
     * Percent instance multiplies by 100, so the ratio is passed unscaled: 1 of 4 gives "25%".
     */
    private static String formatPercent(final long num, final long total) {
        return percentFormat.format(num / (double) total);
    }

    /**
     * Sets the URL data counts.
     *
     * @param matchedURLData The number of matched URLs.
     * @param notInURLData   The number of URLs not in URL data.
     * @param notInLogFile   The number of URLs not in log file.
     */
    public final void setUrlDataCounts(final int matchedURLData, final int notInURLData, final int notInLogFile) {
        // Still goes through statValue, so with zero events these stay the placeholder even after
        // counts are supplied.
        this.matchedUrlData = statValue(uk.co.mivotor.ui.a.Translations.translate("urldatacomparison.filter.matched"), numberFormat.format(matchedURLData));
        this.notInUrlData = statValue(uk.co.mivotor.ui.a.Translations.translate("urldatacomparison.filter.notinurldata"), numberFormat.format(notInURLData));
        this.notInLogFile = statValue(uk.co.mivotor.ui.a.Translations.translate("urldatacomparison.filter.notinlogfile"), numberFormat.format(notInLogFile));
    }

    /**
     * Returns the number of unique URLs.
     *
     * @return The number of unique URLs.
     */
    public final NameValue uniqueUrls() {
        return uniqueUrls;
    }

    /**
     * Returns the number of URLs per day.
     *
     * @return The number of URLs per day.
     */
    public final NameValue urlsPerDay() {
        return urlsPerDay;
    }

    /**
     * Returns the total number of events.
     *
     * @return The total number of events.
     */
    public final NameValue totalEvents() {
        return totalEvents;
    }

    /**
     * Returns the number of events per day.
     *
     * @return The number of events per day.
     */
    public final NameValue eventsPerDay() {
        return eventsPerDay;
    }

    /**
     * Returns the total number of bytes.
     *
     * @return The total number of bytes.
    */
    public final NameValue totalBytes() {
        return totalBytes;
    }

    /**
     * Returns the average number of bytes.
     *
     * @return The average number of bytes.
     */
    public final NameValue avgBytes() {
        return avgBytes;
    }

    /**
     * Returns the number of bytes per day.
     *
     * @return The number of bytes per day.
     */
    public final NameValue bytesPerDay() {
        return bytesPerDay;
    }

    /**
     * Returns the total CO2 emissions.
     *
     * @param project The project.
     * @return The total CO2 emissions.
     */
    public final NameValue totalCo2(final uk.co.mivotor.analyser.project.Project project) {

        // Starts with an empty value so a failed conversion still yields a labelled row instead of
        // null.
        final String literal = uk.co.mivotor.ui.a.Translations.translate("total_co2_mg");
        NameValue result = new NameValue(literal, "");

        try {
            // The project must have a non-null value here, or requireNonNull throws
            // NullPointerException, which this catch does not handle.
            final double co2Total = uk.co.mivotor.a.HostGreenConverter.convert(Objects.requireNonNull(project.getConfig()).getFrontEndConfig().getHostGreenType(), totalCo2);
            result = new NameValue(literal, numberFormat.format(co2Total));
        } catch (NumberFormatException ex) {
            // A NumberFormatException only trips the assertion when assertions are enabled;
            // otherwise the empty-valued result is returned.
            assert false : "Failed to calculate Co2 total for stats table value " + totalCo2 + " " + ex;
        }

        return result;
    }

    /**
     * Returns the average time taken.
     *
     * @return The average time taken.
     */
    public final NameValue avgTimeTaken() {
        return avgTimeTaken;
    }

    /**
     * Returns the number of errors.
     *
     * @return The number of errors.
     */
    public final NameValue errors() {
        return errors;
    }

    /**
     * Returns the number of 1xx responses.
     *
     * @return The number of 1xx responses.
     */
    public final NameValue m1xx() {
        return m1xx;
    }

    /**
     * Returns the number of 2xx responses.
     *
     * @return The number of 2xx responses.
     */
    public final NameValue m2xx() {
        return m2xx;
    }

    /**
     * Returns the number of 3xx responses.
     *
     * @return The number of 3xx responses.
     */
    public final NameValue m3xx() {
        return m3xx;
    }

    /**
     * Returns the number of 4xx responses.
     *
     * @return The number of 4xx responses.
     */
    public final NameValue m4xx() {
        return m4xx;
    }

    /**
     * Returns the number of 5xx responses.
     *
     * @return The number of 5xx responses.
     */
    public final NameValue m5xx() {
        return m5xx;
    }

    /**
     * Returns the number of matched URLs.
     *
     * @return The number of matched URLs.
     */
    public final NameValue matchedUrlData() {
        return matchedUrlData;
    }

    /**
     * Returns the number of URLs not in URL data.
     *
     * @return The number of URLs not in URL data.
    */
    public final NameValue notInUrlData() {
        return notInUrlData;
    }

    /**
     * Returns the number of URLs not in log files.
     *
     * @return The number of URLs not in log files.
     */
    public final NameValue notInLogFile() {
        return notInLogFile;
    }

    public final NameValue botEvents() {
        return botEvents;
    }

    public final NameValue browserEvents() {
        return browserEvents;
    }

    public final NameValue searchEngineEvents() {
        return searchEngineEvents;
    }

    public final NameValue aiBotEvents() {
        return aiBotEvents;
    }

    public final NameValue googlebotEvents() {
        return googlebotEvents;
    }

    public final NameValue unknownEvents() {
        return unknownEvents;
    }

    /**
     * Uses the dataToDisplay flag, so it must only be called after that field is assigned in the
     * constructor.
     */
    private NameValue statValue(final String name, String value) {
        NameValue result;

        if (dataToDisplay) {
            result = new NameValue(name, value);
        } else {
            result = new NameValue(name, uk.co.mivotor.ui.a.Translations.translate("table.placeholder.nodata"));
        }

        return result;
    }

    /**
     * Calculates and returns the hash code for this
     * {@code StatsTableData} object. This operation is not supported.
     *
     * @return the hash code value for this object
     * @throws UnsupportedOperationException always, as this operation
     *         is not supported
     */
    @Override
    public int hashCode() {
        // Throws on every call, so instances cannot be used as keys in hash-based collections even
        // though equals is overridden.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof StatsTableData)) {
            return false;
        }
        StatsTableData other = (StatsTableData) obj;
        // Compares the formatted pairs, so two instances differing only in values that format
        // identically compare equal; totalCo2 is compared raw.
        return Objects.equals(uniqueUrls, other.uniqueUrls)
                && Objects.equals(totalEvents, other.totalEvents) && Objects.equals(eventsPerDay, other.eventsPerDay)
                && Objects.equals(totalBytes, other.totalBytes) && Objects.equals(avgBytes, other.avgBytes)
                && Objects.equals(bytesPerDay, other.bytesPerDay)
                && Double.compare(totalCo2, other.totalCo2) == 0
                && Objects.equals(avgTimeTaken, other.avgTimeTaken) && Objects.equals(errors, other.errors)
                && Objects.equals(m1xx, other.m1xx) && Objects.equals(m2xx, other.m2xx)
                && Objects.equals(m3xx, other.m3xx) && Objects.equals(m4xx, other.m4xx)
                && Objects.equals(m5xx, other.m5xx) && Objects.equals(matchedUrlData, other.matchedUrlData)
                && Objects.equals(notInUrlData, other.notInUrlData) && Objects.equals(notInLogFile, other.notInLogFile)
                && dataToDisplay == other.dataToDisplay
                && Objects.equals(botEvents, other.botEvents) && Objects.equals(browserEvents, other.browserEvents)
                && Objects.equals(searchEngineEvents, other.searchEngineEvents) && Objects.equals(aiBotEvents, other.aiBotEvents)
                && Objects.equals(googlebotEvents, other.googlebotEvents) && Objects.equals(unknownEvents, other.unknownEvents);
    }

    @Override
    public String toString() {
        return "StatsTableData [mUniqueURLs=" + uniqueUrls + ", mURLsPerDay=" + urlsPerDay + ", mTotalEvents=" + totalEvents
                + ", mEventsPerDay=" + eventsPerDay + ", mTotalBytes=" + totalBytes + ", mAvgBytes=" + avgBytes + ", mBytesPerDay="
                + bytesPerDay + ", mTotalCo2=" + totalCo2 + ", mAvgTimeTaken=" + avgTimeTaken + ", mErrors=" + errors
                + ", m1xx=" + m1xx + ", m2xx=" + m2xx + ", m3xx=" + m3xx + ", m4xx=" + m4xx + ", m5xx=" + m5xx + ", mMatchedURLData="
                + matchedUrlData + ", mNotInURLData=" + notInUrlData + ", mNotInLogFile=" + notInLogFile + ", mDataToDisplay=" + dataToDisplay
                + ", mBotEvents=" + botEvents + ", mBrowserEvents=" + browserEvents + ", mSearchEngineEvents=" + searchEngineEvents
                + ", mAiBotEvents=" + aiBotEvents + ", mGooglebotEvents=" + googlebotEvents + ", mUnknownEvents=" + unknownEvents + "]";
    }
}
