/*
 * Exports time-series sample data as a table on its own single-thread executor. onExported queues
 * write, which opens a writer, writes a header row of series titles, then one row per sample
 * index, each led by a time label. The writer is closed by try-with-resources. On success the view
 * is refreshed and the file is opened if close is true, while an I/O or charset failure shows an
 * error and skips opening. Cancellation does nothing.
 */
package uk.co.mivotor.analyser.h.a;

import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.a.ExportListener;
import uk.co.mivotor.analyser.h.ExportView;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeSample;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeriesData;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeSeries;
import uk.co.mivotor.analyser.project.api.responsecodes.TimeData;
import uk.co.mivotor.ui.javafx.ExportDialogHandler;
import uk.co.mivotor.ui.javafx.overview.TimeSampleLabels;
import uk.co.mivotor.utils.export.ReportWriterFactory;
import uk.co.mivotor.utils.savelocation.SaveLocation;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Writes a project's time series response code data into the requested report format.
 */
public class TimeSeriesReportWriter implements ExportListener {

    private static final Logger LOGGER = LogManager.getLogger(TimeSeriesReportWriter.class);

    private final ExportView view;
    private final ExecutorService executor;
    private final TimeSeriesData samples;
    private final ZoneId zone;

    public TimeSeriesReportWriter(ExportDialogHandler view, TimeSeriesData samples, ZoneId zone) {
        this.view = view;
        this.samples = samples;
        this.zone = zone;
        this.executor = Executors.newSingleThreadExecutor(
                new uk.co.mivotor.utils.V.NamedThreadFactory("TimeSeriesDataReportWriter"));
    }

    @Override
    public final void onExported(SaveLocation target, boolean close) {
        executor.execute(() -> write(target, close));
    }

    private void write(SaveLocation target, boolean close) {
        view.prepareExport();
        view.showStatus(new Progress(uk.co.mivotor.ui.a.Translations.translate("export.generating")));
        // try-with-resources closes the writer on both paths, and an IOException from that close
        // is caught below as well.
        try (uk.co.mivotor.utils.export.ReportWriter writer = ReportWriterFactory.createReportWriter(target::getFile, target.getFile()::getName, target, false)) {
            writeHeader(writer);
            writeRows(writer);
            view.refresh();
        } catch (IOException | UnsupportedCharsetException e) {
            // The error message falls back to "unknown" when there is no file.
            String path = target.getFile() != null ? target.getFile().getAbsolutePath() : "unknown";
            view.showError(uk.co.mivotor.ui.a.Translations.translate("export.failedtowrite", path));
            LOGGER.warn("Exception writing {}, {}", path, e, e);
            return;
        }
        // The target is opened only after every row is written, the writer has been closed and
        // the view has been refreshed.
        if (close) {
            target.open();
        }
    }

    public void cancel() {
        // Cancellation is not supported.
    }

    // Writes the series' names as header columns, leaving the label column for the date+time ranges.
    private void writeHeader(uk.co.mivotor.utils.export.ReportWriter writer) throws IOException {
        List<String> header = new ArrayList<>();
        // The empty first cell sits over the time-label column.
        header.add("");
        for (TimeSeries series : samples.getTimeSeriesList()) {
            header.add(series.getTitle());
        }
        writer.writeRow(header);
    }

    // Writes one row per sample index, labelled with the formatted time of the last series that has a sample at
    // that index. Series with fewer samples leave their cell empty.
    private void writeRows(uk.co.mivotor.utils.export.ReportWriter writer) throws IOException {
        List<TimeSeries> series = samples.getTimeSeriesList();
        // The row count is the longest series' sample count; with no series, or only empty ones,
        // only the header is written.
        int rows = maxRowCount(series);
        TimeSample range = samples.getTimeSample();
        // The label formatter is chosen once, from the overall time sample.
        uk.co.mivotor.ui.javafx.overview.TimeFormatter labels = TimeSampleLabels.formatterFor(range);
        for (int i = 0; i < rows; i++) {
            List<Object> row = new ArrayList<>();
            String label = null;
            for (TimeSeries s : series) {
                Integer value = null;
                // This local samples shadows the field of the same name and holds only this
                // series' data.
                List<TimeData> samples = s.getData();
                if (i < samples.size()) {
                    value = samples.get(i).getValue().intValue();
                    // Each series with a sample at i overwrites label, so the last such series
                    // wins; series A with 3 samples and B with 5 give the rows at index 3 and 4
                    // B's labels and a null in A's cell.
                    label = labels.format(samples.get(i).getTimeStamp(), zone);
                }
                row.add(value);
            }
            // The label is added at the front after the loop, so it leads the series values in
            // each row.
            row.addFirst(label);
            writer.appendRow(row);
        }
    }

    private static int maxRowCount(List<TimeSeries> series) {
        int max = 0;
        for (TimeSeries s : series) {
            max = Math.max(max, s.getData().size());
        }
        return max;
    }
}
