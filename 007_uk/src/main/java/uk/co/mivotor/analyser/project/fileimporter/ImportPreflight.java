/*
 * Runs three checks over the file entries before the caller's continuation runs, chaining them as
 * callbacks: licence limit, then bot verification, then per-file issues. Each of the first two
 * checks shows a one-button dialog only when some file's import event has its flag set, and moves
 * to the next check once the dialog's callback fires. The last check calls next directly when no
 * issues are found, or otherwise hands the issues to the project together with next.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.util.Arrays;
import java.util.List;

public final class ImportPreflight {

    private final ImporterContext context;
    private final List<LogFileData> entries;
    private final uk.co.mivotor.analyser.project.a.ProjectImporter project;

    public ImportPreflight(ImporterContext context) {
        this.context = context;
        // Captured once at construction, so all three checks look at the same entries.
        entries = toEntries(context.getFileList());
        project = context.getProject();
    }

    public final void run(uk.co.mivotor.utils.r.VoidCall next) {
        checkLicence(next);
    }

    private void checkLicence(uk.co.mivotor.utils.r.VoidCall next) {
        if (isUnlicensed()) {
            project.importSource(
                    uk.co.mivotor.utils.W.d.b.DialogType.INFO,
                    uk.co.mivotor.ui.a.Translations.translate("dialog.fileimport.unlicenced.title"),
                    uk.co.mivotor.ui.a.Translations.translate(
                            "dialog.fileimport.unlicenced.msg",
                            1000,
                            "https://www.vendor.example/log-file-analyser/licence/"
                    ),
                    Arrays.asList(DialogButton.OK),
                    result -> {
                        // The dialog result is ignored; acknowledging the notice always leads on
                        // to the bot check, so the notice does not stop the chain.
                        checkBotVerification(next);
                    }
            );
        } else {
            checkBotVerification(next);
        }
    }

    private void checkBotVerification(uk.co.mivotor.utils.r.VoidCall next) {
        if (isBotVerificationFailed()) {
            project.importSource(
                    uk.co.mivotor.utils.W.d.b.DialogType.WARNING,
                    uk.co.mivotor.ui.a.Translations.translate("errordialog.verifybot.bot_verification_error"),
                    uk.co.mivotor.ui.a.Translations.translate("errordialog.verifybot.network_lost"),
                    Arrays.asList(DialogButton.OK),
                    result -> {
                        checkIssues(next);
                    }
            );
        } else {
            checkIssues(next);
        }
    }

    private void checkIssues(uk.co.mivotor.utils.r.VoidCall next) {
        // Maps every entry to its issues; an empty result means there is nothing to report and
        // next runs at once.
        List issues = ImportResultMapper.mapAll(entries);
        if (issues.isEmpty()) {
            next.call();
        } else {
            // Passes the issues together with the total entry count and next, rather than calling
            // next here.
            project.applyFilter(context, issues, entries.size(), next);
        }
    }

    private boolean isUnlicensed() {
        // True if at least one file's import event reports the licence limit exceeded; false when
        // there are no entries.
        return this.entries.stream().map(LogFileData::getImportEvent)
                .anyMatch(uk.co.mivotor.analyser.db.tables.ImportEvent::isLicenceLimitExceeded);
    }

    private boolean isBotVerificationFailed() {
        return this.entries.stream().map(LogFileData::getImportEvent)
                .anyMatch(uk.co.mivotor.analyser.db.tables.ImportEvent::isBotVerificationError);
    }

    private static List<LogFileData> toEntries(LogFileDataIterator fileList) {
        return fileList.stream().toList();
    }
}
