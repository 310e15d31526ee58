/*
 * Declares the operations a project offers for importing. The four import methods each take the
 * objects they work on plus a listener or callback as the last argument. Four more methods accept
 * a status, a progress session or a list of import events, or take no argument at all.
 */
package uk.co.mivotor.analyser.project.a;

import java.util.List;

import uk.co.mivotor.analyser.db.tables.ImportEvent;
import uk.co.mivotor.analyser.g.LogFileParser;
import uk.co.mivotor.analyser.project.fileimporter.ImportFileError;
import uk.co.mivotor.analyser.project.fileimporter.SiteProtocolListener;
import uk.co.mivotor.analyser.project.fileimporter.ImporterContext;
import uk.co.mivotor.analyser.project.fileimporter.DialogButton;
import uk.co.mivotor.analyser.project.fileimporter.UserFormatListener;
import uk.co.mivotor.analyser.project.fileimporter.DialogButtonCallback;
import uk.co.mivotor.analyser.project.fileimporter.SiteUrlSetter;
import uk.co.mivotor.utils.W.d.b.DialogType;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Cancellable;

public interface ProjectImporter
{
    /**
     * Unlike importTextFile and importSource, this takes no path. The user agent string comes with
     * save-directory settings, the target button list and a SiteUrlSetter.
     */
    void importAgentFile(final DialogType source,
            final String userAgent,
            final uk.co.mivotor.analyser.user_agent.SaveDirectorySettings sessionRunner,
            final List<DialogButton> tables,
            final SiteUrlSetter importer);

    void importTextFile(final DialogType source,
            final String path,
            final String userAgent,
            final List<DialogButton> tables,
            final SiteProtocolListener importer);

    /**
     * Works on an already created LogFileParser rather than a path, reporting through a
     * UserFormatListener.
     */
    void importRows(final ImporterContext handler,
            final LogFileParser rows,
            final UserFormatListener importer);

    void importSource(final DialogType source,
            final String path,
            final String userAgent,
            final List<DialogButton> tables,
            final DialogButtonCallback importer);

    void updateStatus(final Cancellable status);

    /**
     * Besides the context, this takes a list of ImportFileError values, an int count and a
     * VoidCall to invoke.
     */
    void applyFilter(final ImporterContext handler,
            final List<ImportFileError> filterCombos,
            final int uniqueUrlCount,
            final uk.co.mivotor.utils.r.VoidCall projection);

    void updateSession(final Progress session);

    void updateTables(final List<ImportEvent> tables);

    void refresh();
}
