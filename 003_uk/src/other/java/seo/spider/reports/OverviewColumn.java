package seo.spider.reports;

import java.util.List;
import java.util.function.BiFunction;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.utils.utils.Labeled2;

/**
 * A single column of the overview report whose value is computed per segment.
 */
public final class OverviewColumn implements Labeled2 {

    private final String localizedName;
    private final String englishName;
    private final String devName;
    private final BiFunction<SegmentInfo, ReportColumns, String> valueFunction;

    /**
     * Constructor of the overview column.
     *
     * @param localizedName The name to be shown in the GUI.
     * @param englishName   The English name.
     * @param devName       Name used by developers.
     * @param function      The function used to compute the value of the column.
     *                      It takes a segment and the segment's report columns as arguments. It returns
     *                      a string value for the given segment.
     */
    OverviewColumn(
        final String localizedName,
        final String englishName,
        final String devName,
        final BiFunction<SegmentInfo, ReportColumns, String> function
    ) {
        this.localizedName = localizedName;
        this.englishName = englishName;
        this.devName = devName;
        this.valueFunction = function;
    }

    @Override
    public final String getLocalizedName() {
        return localizedName;
    }

    /**
     * Returns devName, while getDevName returns englishName; callers receive the swapped values.
     */
    @Override
    public final String getEnglishName() {
        return devName;
    }

    public final String getDevName() {
        return englishName;
    }

    /**
     * Computes and appends the column's value on the output.
     *
     * @param segment       The segment for which the column's value has to
     *                      be computed.
     * @param reportColumns The segment's report columns.
     * @param output        The output where the column's value has to be appended.
     */
    public final void appendTo(
        final SegmentInfo segment,
        final ReportColumns reportColumns,
        final List<String> output
    ) {
        // Values are appended in call order, so columns must be appended in header order.
        String value = valueFunction.apply(segment, reportColumns);
        output.add(value);
    }

    @Override
    public final String toString() {
        // Output has no comma between the first two fields.
        return "AppendingOverviewReportColumn " +
            "[mLocalizedName='" +
            localizedName +
            "'" +
            "mEnglishName='" +
            englishName +
            "'" +
            ", mDevName='" +
            devName +
            "']";
    }

}
