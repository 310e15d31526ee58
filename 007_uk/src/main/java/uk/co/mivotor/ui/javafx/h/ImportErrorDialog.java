/*
 * Builds a modal alert that reports the files whose import failed, lets the user save debug logs,
 * and then runs a callback. show logs each error and builds an instance. The constructor takes the
 * ImportEvent from each error and then builds the dialog. handleResult blocks until the dialog
 * closes and exports logs if the save button was chosen. With one error, the dialog uses that
 * error's own severity, title and a single unscrolled box. With several, the per-file boxes go
 * into a scroll pane, capped at 50.
 */
package uk.co.mivotor.ui.javafx.h;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.db.tables.ImportEvent;
import uk.co.mivotor.analyser.g.LogFileParser;
import uk.co.mivotor.analyser.project.fileimporter.ImporterContext;
import uk.co.mivotor.analyser.project.fileimporter.ImportFileError;
import uk.co.mivotor.analyser.project.fileimporter.ImportError;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.ui.javafx.h.a.ErrorDialog;
import uk.co.mivotor.ui.javafx.h.a.ConfirmFormatDialog;
import uk.co.mivotor.utils.W.d.b.AlertDialog;
import uk.co.mivotor.utils.W.d.b.DialogBuilder;
import uk.co.mivotor.utils.W.d.b.DialogType;
import uk.co.mivotor.utils.W.d.b.a.DialogContent;
import uk.co.mivotor.utils.W.f.b.TextFlows;
import uk.co.mivotor.utils.r.VoidCall;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.DebugLogExporter;

/**
 * A dialog to inform the user about a general error that stopped the in-progress import of file(s).
 */
public final class ImportErrorDialog {

    private static final Logger LOG = LogManager.getLogger(ImportErrorDialog.class);

    private final Window owner;
    private final AppInfo logSet;
    private final List<ImportEvent> importLogs;
    private final int totalFiles;
    private final AlertDialog dialog;
    private final ButtonType saveLogsButton;

    private ImportErrorDialog(final Window owner, final ImporterContext importer, final AppInfo logSet,
                              final List<ImportFileError> errors, final int totalFiles) {
        this.owner = owner;
        this.logSet = logSet;
        // One ImportEvent per error, kept in the same order; the severity choice and the
        // percentage and byte figures in the summary all read from this list.
        this.importLogs = errors.stream().map(ImportFileError::getLog).toList();
        this.totalFiles = totalFiles;
        saveLogsButton = new ButtonType(Translations.translate("button.savelogs"));
        // Must be the last step: createDialog reads importLogs and saveLogsButton, so both have to
        // be assigned before it runs.
        dialog = createDialog(owner, importer, errors);
    }

    /**
     * Create and show the error dialogue. Blocks until a response is given.
     *
     * @param owner      parent dialog
     * @param importer   import source file details
     * @param logSet     logs to save
     * @param errors     errors to display
     * @param totalFiles how many files in total
     * @param callback   called once the dialog has been closed
     */
    public static void show(final Window owner, final ImporterContext importer, final AppInfo logSet,
                                            final List<ImportFileError> errors, final int totalFiles,
                            final VoidCall callback) {

        LOG.info(() -> "Showing ReportLogFileErrorDialog to user with " + errors.size() + " errors");
        for (final ImportFileError error : errors) {
            LOG.info(error);
        }

        final ImportErrorDialog dialog = new ImportErrorDialog(owner, importer, logSet, errors, totalFiles);
        // Blocks inside showAndWait, so the callback below only runs once the user has closed the
        // dialog.
        dialog.handleResult();

        callback.call();
    }

    private void handleResult() {
        // When no result is present, nothing is exported.
        final Optional<ButtonType> result = dialog.showAndWait();
        result.ifPresent(type -> {
            // An identity check is enough because this same ButtonType instance was handed to the
            // builder in createDialog.
            if (type == saveLogsButton) {
                LOG.info("Save Logs clicked in SaveLogsDialog");
                // The string passed here is the export name for the saved debug logs; the save
                // location is handled by DebugLogExporter.
                final DebugLogExporter logFileSaver = new DebugLogExporter(owner, logSet, "log_file_analyser_import_error_logs");
                logFileSaver.saveDebugLogs();
            }
        });
    }

    private AlertDialog createDialog(final Window owner, final ImporterContext importer, final List<ImportFileError> errors) {

        final Node content = createContent(importer, errors);
        final DialogBuilder alert;
        DialogType severity;
        if (errors.size() == 1) {
            final ImportFileError error = errors.getFirst();
            severity = error.severity();
            final Node headerText = DialogContent.create(severity.getKind(), summaryText(errors), content);
            alert = new DialogBuilder(severity.getAlertType(), owner, error.title(), headerText);
        } else {
            // True only when every log processed zero lines. For example, processed counts 0, 0
            // and 12 give 2 matches out of 3, so the dialog is a WARNING. An empty list also gives
            // 0 == 0, which means ERROR.
            final boolean allFailed = importLogs.stream().filter(l -> l.getNumProcessedLines() == 0L).count() == importLogs.size();
            severity = allFailed ? DialogType.ERROR : DialogType.WARNING;
            final Node headerText = DialogContent.create(severity.getKind(), summaryText(errors), content);
            alert = new DialogBuilder(severity.getAlertType(), owner, severity.getTitle(), headerText);
        }
        // Both branches share this step: the dialog id comes from the chosen severity, and the
        // save-logs button is placed before OK.
        return alert.dialogId(severity.getDialogId()).buttons(saveLogsButton, ButtonType.OK).build();
    }

    /**
     * Splits errors into two groups. Fully failed means zero lines processed; partial means some
     * lines processed and a positive read fraction. An error with processed lines but a read
     * fraction of zero or less lands in neither group, so it adds no text.
     */
    private String summaryText(final List<ImportFileError> errors) {
        final List<ImportFileError> fullFailed = errors.stream().filter(
                e -> e.getLog().getNumProcessedLines() == 0L).toList();
        final List<ImportFileError> partial = errors.stream().filter(
                e -> e.getLog().getNumProcessedLines() > 0L && e.getLog().getReadFraction() > 0).toList();

        final StringBuilder summaryBuilder = new StringBuilder();
        if (!fullFailed.isEmpty()) {
            // The truncated message passes 50 as the shown limit, which matches the cap of 50
            // boxes in createErrorBoxes.
            if (fullFailed.size() > 50) {
                summaryBuilder.append(Translations.translate("dialog.reportimporterror.failedToImportXofYfilesTruncated",
                        fullFailed.size(), totalFiles, 50));
            } else {
                summaryBuilder.append(Translations.translate("dialog.reportimporterror.failedToImportXofYfiles",
                        fullFailed.size(), totalFiles));
            }
        }
        if (!partial.isEmpty()) {
            // The newline is added only when the failed-files line was written, so a partial-only
            // summary has no leading blank line.
            if (!summaryBuilder.toString().isEmpty()) {
                summaryBuilder.append("\n");
            }
            // The percentage, file count and byte total cover every import log, not just the
            // partial ones.
            summaryBuilder.append(Translations.translate("dialog.reportimportwarn.readXofYfiles",
                    readPercent(importLogs), importLogs.size(), totalBytesRead(importLogs)));
        }
        return summaryBuilder.toString();
    }

    private static double readPercent(final List<ImportEvent> importLogs) {
        // Bytes read are summed only over logs with a positive read fraction, but file sizes are
        // summed over all logs. For example, sizes 1000 and 3000 with 250 bytes read on the first
        // give 1 - 250/4000 = 0.9375, which becomes 93.75.
        final double ratio = 1.0 - (importLogs.stream().filter(l -> l.getReadFraction() > 0).mapToLong(ImportEvent::getBytesRead).sum()
                / (double) importLogs.stream().mapToLong(ImportEvent::getFileSize).sum());
        return roundDown(ratio);
    }

    private static double roundDown(final double ratio) {
        // Truncates to two decimal places rather than rounding, so a ratio of 0.123456 becomes
        // 12.34 and never 12.35.
        return BigDecimal.valueOf(ratio * 100.0).setScale(2, RoundingMode.DOWN).doubleValue();
    }

    private static long totalBytesRead(final List<ImportEvent> importLogs) {
        return importLogs.stream().mapToLong(ImportEvent::getBytesRead).sum();
    }

    private Node createContent(final ImporterContext importer, final List<ImportFileError> errors) {
        // The 20-pixel spacing separates the per-file boxes when there are several errors.
        final VBox content = new VBox(20);
        final Node node;
        if (errors.size() == 1) {
            content.getChildren().add(createErrorBox(importer, errors.get(0)));
            // Lets the single error box, and so its text area, take any extra vertical space in
            // the dialog.
            VBox.setVgrow(content.getChildren().get(0), Priority.ALWAYS);
            node = content;
        } else {
            // Create a vbox containing all errors, put it in a scroll pane.
            content.getChildren().addAll(createErrorBoxes(importer, errors));
            // Need to suitably constrain the scroll box otherwise it can make the dialog way too high.
            final ScrollPane scrollPane = new ScrollPane(content);
            scrollPane.setFitToWidth(true);
            // The 400-pixel preferred height caps how much the scroll pane asks for. Fit-to-width
            // keeps each box as wide as the viewport, so only vertical scrolling is needed.
            scrollPane.setPrefHeight(400);
            node = scrollPane;
        }
        return node;
    }

    private List<Node> createErrorBoxes(final ImporterContext importer, final List<ImportFileError> errors) {
        // Each heading is the file name from that error's log, so headings and errors line up by
        // index.
        final List<String> headings = errors.stream().map(i -> i.getLog().getFileName()).toList();
        assert headings.size() == errors.size() : "The number of headings didn't match the number of errors";
        final List<Node> nodes = new ArrayList<>();
        // No more than 50 boxes are built; errors beyond the first 50 are still counted in the
        // summary but get no box.
        for (int i = 0; i < errors.size() && i < 50; i++) {
            nodes.add(createLabeledBox(importer, headings.get(i), errors.get(i)));
        }
        return nodes;
    }

    private Node createLabeledBox(final ImporterContext importer, final String heading, final ImportFileError error) {
        // Each box gets a bordered, padded frame so that files in the scrolled list are visually
        // separated.
        final VBox errorBox = createErrorBox(importer, error);
        errorBox.setAlignment(Pos.CENTER);
        errorBox.setStyle("-fx-padding: 10;" +
                "-fx-border-style: solid inside;" +
                "-fx-border-width: 1;" +
                "-fx-border-insets: 5;" +
                "-fx-border-radius: 5;" +
                "-fx-border-color: grey;");
        final Label label = new Label(heading);
        // Index 0 puts the file name above the text area and button row built by createErrorBox.
        errorBox.getChildren().add(0, label);
        return errorBox;
    }

    private VBox createErrorBox(final ImporterContext importer, final ImportFileError error) {
        // The details text fills the box vertically, and the row below holds the optional
        // controls.
        final Node textArea = createTextArea(error.getDetails());
        final VBox textBox = new VBox(10);
        VBox.setVgrow(textArea, Priority.ALWAYS);
        textBox.getChildren().add(textArea);

        final HBox buttonBox = new HBox(10);
        // The show-lines button is added only when the error carries field entries, and the fields
        // button only when isFieldsAvailable reports true. A box may therefore have either, both
        // or neither.
        if (!error.getFields().isEmpty()) {
            buttonBox.getChildren().add(createShowLinesButton(error.getSource().getFile(), error.getFields()));
        }
        if (error.isFieldsAvailable()) {
            buttonBox.getChildren().add(createFieldsButton(importer, error));
        }
        if (error.getWarning() != null) {
            final TextFlow warning = TextFlows.createTextFlow(error.getWarning());
            // Inserted first so the warning sits to the left of any buttons. Its horizontal grow
            // lets it take the leftover width, which keeps the buttons on the right.
            buttonBox.getChildren().addFirst(warning);
            HBox.setHgrow(warning, Priority.ALWAYS);
        }

        textBox.getChildren().add(buttonBox);
        return textBox;
    }

    private static Node createTextArea(final String details) {
        final var textArea = new TextArea(details);
        textArea.setEditable(false);
        // The row count follows the text's line count but never goes above 100 rows.
        textArea.setPrefRowCount(Math.min(100, countLines(details)));
        return textArea;
    }

    private Node createShowLinesButton(final File file, final List<ImportError> fields) {
        final var button = new Button(Translations.translate("dialog.report_log_file_error.show_error_lines"));
        button.setMinWidth(120);
        // Opens an ErrorDialog over the same owner, with the source file and the error's field
        // entries.
        button.setOnAction(e -> ErrorDialog.show(owner, file, fields));
        return button;
    }

    private Node createFieldsButton(final ImporterContext importer, final ImportFileError error) {
        final var button = new Button(Translations.translate("dialog.report_log_file_error.show_fields"));
        button.setId("show_fields_button");
        button.setMinWidth(92);
        button.setOnAction(e ->
                showFields(importer, error));
        return button;
    }

    private void showFields(final ImporterContext importer, final ImportFileError error) {
        // The parser is opened on the source file with its recorded field types.
        // Try-with-resources closes it as soon as ConfirmFormatDialog.show returns.
        try (final LogFileParser lineReader = LogFileParser.open(error.getSource().getFile(),
                error.getSource().getFieldTypes())) {
            // The result callback does nothing, so whatever the user picks in the format dialog
            // has no effect here.
            ConfirmFormatDialog.show(owner, importer, lineReader, (i, h) -> {}, true);
        } catch (IOException ioe) {
            // A failure to open the file is only logged as a warning; the user gets no message.
            LOG.warn(() -> "Error while trying to showFormatConfirmDialog " + ioe.getLocalizedMessage());
        }
    }

    private static int countLines(final String string) {
        // split drops trailing empty strings, so "a\nb\n" counts 2 lines, while an empty string
        // counts 1.
        return string.split("\n").length;
    }
}
