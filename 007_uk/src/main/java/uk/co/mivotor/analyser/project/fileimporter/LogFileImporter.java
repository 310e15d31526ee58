/*
 * Reads each queued log file through a parser, filters its rows, adds bot status, country and a
 * per-byte scaled value to the rows it accepts, and hands them to a bulk writer, while counting
 * every outcome on the file's ImportEvent. importAllFiles drives the queue: it registers each
 * file, runs processFile and readRows over its rows, then keeps or deletes the record and updates
 * project settings. The queue's current entry, the bulk writer and the GeoIP reader are shared
 * state read by most helper methods, so those helpers only work while importAllFiles is running. A
 * true session.isEnabled() ends reading and sends the run down the cancellation path, while any
 * other exception removes the failing file and shows an error dialog.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import com.google.common.net.InetAddresses;
import com.maxmind.db.CHMCache;
import com.maxmind.geoip2.DatabaseReader;
import com.maxmind.geoip2.exception.GeoIp2Exception;
import com.maxmind.geoip2.model.CountryResponse;
import com.maxmind.geoip2.record.Country;

import java.io.IOException;
import java.net.InetAddress;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.db.tables.ImportEvent;
import uk.co.mivotor.analyser.g.d.LogFileLine;
import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgents;
import uk.co.mivotor.analyser.project.config.RemoveParametersConfig;
import uk.co.mivotor.utils.co2.HostGreenType;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.NumberFormatter;

/**
 * Imports queued log files one at a time into the project database. Each file is registered, read
 * row by row, and then either deleted when it yielded no lines or stored with its counts.
 */
public class LogFileImporter {

    static final Logger LOG = LogManager.getLogger(LogFileImporter.class);

    /**
     * Source of the file queue, database connection, project, configuration and session state used
     * throughout.
     */
    private final ImporterContext session;
    /**
     * showReadingProgress, skipRemainingFiles, collectMatchingFiles and the log messages all read
     * or move this queue's current entry, so its position must match the file being imported.
     */
    private final LogFileDataIterator fileQueue;
    /**
     * Bulk writer for accepted rows: startImport opens a batch, add queues a row, checkResult is
     * called wherever pending work must be settled, and close runs once when importAllFiles ends.
     */
    private LogFileLineBulkImport progress;
    uk.co.mivotor.analyser.db.operations.ImportEventOperations recordDao;
    /**
     * Consulted only for rows whose timestamp falls inside an earlier file's range, and reset
     * after every queue entry.
     */
    private uk.co.mivotor.analyser.project.fileimporter.a.AlreadyImportedChecker rowFilter;
    /**
     * Null until importAllFiles opens the reader, so lookupCountry must only run from inside that
     * method.
     */
    private DatabaseReader geoIpReader;

    /**
     * A SQLException during setup is reported at FATAL level and leaves recordDao, progress or
     * rowFilter null, so a later import would fail on them.
     */
    public LogFileImporter(ImporterContext session) {
        this.session = session;
        this.fileQueue = this.session.getFileList();

        try {
            // recordDao is created first, so an SQLException from a later step still leaves it set
            // while progress or rowFilter stay null.
            this.recordDao = new uk.co.mivotor.analyser.db.operations.ImportEventOperations(this.session.getConnection());
            this.progress = new LogFileLineBulkImport(session.getDbUtils());
            uk.co.mivotor.analyser.db.operations.LogFileLineLookup id1
                    = new uk.co.mivotor.analyser.db.operations.LogFileLineLookup(this.session.getConnection());
            this.rowFilter = new uk.co.mivotor.analyser.project.fileimporter.a.AlreadyImportedChecker(id1);
        } catch (Exception e) {
            // Only SQLException is absorbed here; any other exception leaves the constructor.
            if (!(e instanceof SQLException sqlException)) throw e;
            uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
        }
    }

    /**
     * Stops early when processFile returns false or the session reports cancellation. Files still
     * queued after a cancel are deleted by cancelPendingFiles.
     */
    public final void importAllFiles() {
        boolean continueImport = true;

        // Status is refreshed before the first file and again on the cancellation path after the
        // loop.
        session.getProject().updateStatus(session);

        // The GeoIP reader lives only for the duration of this try block. Its field copy must not
        // be used after importAllFiles returns, since the reader is closed by then.
        try (final DatabaseReader geoIpReader = new DatabaseReader.Builder(
                LogFileImporter.class.getResourceAsStream("/geoip/dbip-country-lite-2026-04.mmdb"))
                .withCache(new CHMCache()).build()) {

            // Kept in a field so that lookupCountry, reached through processFile and processRow,
            // can use the reader without it being passed down each call.
            this.geoIpReader = geoIpReader;

            // One-based counter used only in the log message; the progress text uses
            // fileQueue.getIndex instead.
            int currentFile = 0;

            while (fileQueue.hasNext() && continueImport) {
                currentFile++;

                LOG.info("import file {} of {}", currentFile, fileQueue.size());

                // next must run before getCurrentFile, which every later step in this loop and its
                // helpers rely on.
                fileQueue.next();

                ImportEvent file = fileQueue.getCurrentFile().getImportEvent();

                // A file already flagged with errors is never inserted or read, though the row
                // filter is still reset for it.
                if (!file.hasAnyError()) {

                    // Earlier files for the same key are fetched before this file is registered,
                    // so the list never contains the file itself.
                    List<ImportEvent> existingFiles = recordDao.findByName(file.getSiteUrl());
                    // Inserting before reading means removeCurrentFile has a stored record to
                    // delete if reading throws.
                    recordDao.insert(file);
                    session.getLogLines().add(file);

                    // continueImport turns false when duplicate detection or cancellation forces a
                    // stop.
                    continueImport = processFile(file, existingFiles);

                    // A file that produced no lines is deleted rather than kept as an empty
                    // record.
                    if (file.getNumProcessedLines() == 0) {
                        recordDao.delete(file);
                    } else {
                        // record stores the counts gathered during reading, so
                        // updateProjectLineCount then reads totals that already include this file.
                        recordDao.record(file);

                        updateProjectLineCount();

                        uk.co.mivotor.utils.a.a.UsageEventService.record(
                            uk.co.mivotor.analyser.a.a.UsageStat.LOG_LINES_ANALYSED,
                            file.getNumProcessedLines()
                        );

                        uk.co.mivotor.utils.a.a.UsageEventService.record(
                            uk.co.mivotor.analyser.a.a.UsageStat.FILE_IMPORTED);
                    }
                }

                // Runs for every queued entry, whether it was imported or skipped.
                rowFilter.reset();
            }

            // After the loop, a true isEnabled() deletes the files already read and cancels the
            // import; otherwise the session moves on to the error check state.
            if (session.isEnabled()) {
                session.getProject().updateStatus(session);
                cancelPendingFiles();
                FileImporterUtils.cancelImport(session);
            } else {
                session.changeState(new CheckForErrorsState(session));
            }
        } catch (Exception e) {
            // An SQLException skips removeCurrentFile and the dialog; the finally block still
            // closes the bulk writer.
            if (e instanceof SQLException sqlException) {
                uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
                return;
            }
            LOG.error(() -> "importAllFilesFailed " + e, e);

            // Shows the bulk message and deletes the partly written data of the failing file
            // before the error dialog is shown.
            removeCurrentFile();

            handleImportError(e);
        } finally {
            // Runs on every exit, including the SQLException return, so the writer is closed once
            // per run.
            progress.close();
        }
    }

    /**
     * Deletes the data of the file that was being imported when the import failed.
     */
    private void removeCurrentFile() {
        try {
            // checkResult, reached through showBulkImportMessage, settles the bulk writer before
            // the record is deleted; an ImportException from either call is swallowed so
            // handleImportError still runs.
            showBulkImportMessage();
            recordDao.delete(fileQueue.getCurrentFile().getImportEvent());
        } catch (Exception e) {
            if (e instanceof SQLException sqlException) {
                uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
            } else if (!(e instanceof ImportException)) {
                throw e;
            }
        }
    }

    private void handleImportError(Exception e) {
        LOG.warn(() -> "Error while importing file type " + e, e);

        // Captured before removeCurrent so the file's name is still available for the dialog text.
        LogFileData logFile = session.getFileList().getCurrentFile();

        // Removing the failed entry first means hasNext reports only the files left after it.
        fileQueue.removeCurrent();

        // The two branches differ only in the session state they set and whether the text adds
        // that the file will be skipped. That line appears when the queue check at line 150
        // succeeds.
        if (fileQueue.hasNext()) {
            session.changeState(new ImportFailedAwaitingContinueState(session));
            session.getProject().importSource(
                uk.co.mivotor.utils.W.d.b.DialogType.ERROR,
                uk.co.mivotor.ui.a.Translations.translate("importinglogfile"),
                uk.co.mivotor.ui.a.Translations.translate(
                    "dialog.fileimport.errorimporting",
                    logFile.getName(),
                    e.getLocalizedMessage()
                ) + "\n\n" +
                uk.co.mivotor.ui.a.Translations.translate("dialog.fileimport.filewillbeskipped"),
                List.of(DialogButton.OK),
                FileImporterUtils.dialogCallback(session)
            );
        } else {
            session.changeState(new ImportFailedAwaitingOkState(session));
            session.getProject().importSource(
                uk.co.mivotor.utils.W.d.b.DialogType.ERROR,
                uk.co.mivotor.ui.a.Translations.translate("importinglogfile"),
                uk.co.mivotor.ui.a.Translations.translate(
                    "dialog.fileimport.errorimporting",
                    logFile.getName(),
                    e.getLocalizedMessage()
                ),
                List.of(DialogButton.OK),
                FileImporterUtils.dialogCallback(session)
            );
        }
    }

    /**
     * A stored bound of 0 means unset, so the first row sets it. After that, the start only
     * decreases and the end only increases. Example: rows 40, 12 and 55 give the range 12 to 55.
     */
    private static void updateLineRange(LogFileLine row, ImportEvent file) {
        // Both bounds hold row timestamps, and isInRange later compares other files' row
        // timestamps against these stored values.
        file.setFirstEventTime(file.getFirstEventTime() == 0 ? row.getTimeStamp() : Math.min(file.getFirstEventTime(), row.getTimeStamp()));
        file.setLastEventTime(file.getLastEventTime() == 0 ? row.getTimeStamp() : Math.max(file.getLastEventTime(), row.getTimeStamp()));
    }

    private boolean processFile(ImportEvent file, List<ImportEvent> existingFiles) throws IOException {
        LogFileData logFile = fileQueue.getCurrentFile();
        // The parser is opened with this file's own field types and is closed by the try block
        // even when readRows throws.
        try (uk.co.mivotor.analyser.g.LogFileParser logFileReader =
                uk.co.mivotor.analyser.g.LogFileParser.open(logFile.getFile(), logFile.getFieldTypes())) {
            // Registers parameter stripping on the reader; it runs on each row as that row is
            // read.
            logFileReader.setListener(row -> applyParameterRules(row, file));

            return readRows(logFileReader, file, existingFiles);
        }
    }

    private void applyParameterRules(LogFileLineBuilder row, ImportEvent file) {
        // Configuration is read again for each row, so the rules applied are whatever the project
        // config holds at that moment.
        RemoveParametersConfig config = session.getProjectConfig().getBackEndConfig().getRemoveParametersConfig();
        // Each row builder gets the file's site URL, the list of parameters to remove and the
        // remove-all flag, through extraInfo, errors and shouldSkip.
        row.extraInfo(file.getSiteUrl())
                .errors(config.getRemoveParameters())
                .shouldSkip(config.isRemoveAllParameters());
    }

    /**
     * @return true if the import should continue with the next file
     */
    private boolean readRows(uk.co.mivotor.analyser.g.LogFileParser fileReader,
            ImportEvent file, List<ImportEvent> exitingFiles) {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        // state is passed to markDuplicate for every accepted row and printed in the final log
        // message; fileSkipHandler.update is called once per row read.
        LineCounts state = new LineCounts(this);
        ReadingProgress fileSkipHandler =
                new ReadingProgress(this, fileReader, file);

        // Leading rows flagged by isShouldSkip are the configured lines to skip. They are counted
        // only when isLineHasError holds and never go through processRow.
        LogFileLine row = fileReader.nextRecord();

        // Skip configured number of lines
        while (row != null && !session.isEnabled() && row.isShouldSkip()) {
            if (row.isLineHasError()) {
                addLine(file, row);
            }
            row = fileReader.nextRecord();
            fileSkipHandler.update();
        }

        // finishProcessing becomes true only when processRow reports a forced stop, which ends the
        // main loop once one further record has been fetched.
        boolean finishProcessing = false;

        // A null row here means the file held only skipped lines, so no reading progress is shown.
        if (row != null) {
            // The first update shows zero percent, and startImport opens the bulk batch only once
            // a row past the skip block exists.
            showReadingProgress(0, file.getNumProcessedLines());
            resetProgress();

            while (row != null && !session.isEnabled() && !finishProcessing) {

                // Skip-flagged rows can also appear after the leading block and are handled the
                // same way there.
                if (!row.isShouldSkip()) {
                    // Rows are handed to processRow only when not skip-flagged; the row counts and
                    // filter checks all happen inside it.
                    finishProcessing = processRow(state, fileSkipHandler, row, file, exitingFiles);
                } else {
                    if (row.isLineHasError()) {
                        addLine(file, row);
                    }
                }

                row = fileReader.nextRecord();
            }

            // Settles the bulk writer for this file before the final progress update, which shows
            // the parser's own progress value.
            showBulkImportMessage();
            showReadingProgress(fileReader.getProgress(), file.getNumProcessedLines());
        }
        // Runs even when the loop was cut short by cancellation or a forced stop.
        file.setCompleted(true);

        fileReader.logStats();

        if (session.isEnabled()) {
            LOG.info("File import cancelled during import of {} after {} {}",
                fileQueue.getCurrentFile().getName(), stopWatch.snapshot(),
                state
            );
        } else {
            LOG.info("Imported file {} in {} {}",
                fileQueue.getCurrentFile().getName(), stopWatch.snapshot(), state);

            // Usage events are flushed only after a file finishes without cancellation.
            uk.co.mivotor.utils.a.a.UsageEventService.flushAsync();
        }

        // Returns false when a duplicate forced a stop or the session was cancelled.
        return !(finishProcessing || session.isEnabled());
    }

    private static void addLine(ImportEvent file, LogFileLine row) {
        // A skip-flagged error row counts toward the total and is also recorded as an error
        // through addLineRange.
        file.incrementTotalLines();
        addLineRange(file, row);
    }

    private static void addLineRange(ImportEvent file, LogFileLine row) {
        // Used both for skip-flagged error rows and for rows failing hasAllFields; it raises the
        // error count and keeps the row itself on the file.
        file.incrementNumErrors();
        file.addError(row);
    }

    private void resetProgress() {
        // Called before each file's rows are processed and again after each rowFilter lookup in
        // matchesExisting.
        progress.startImport();
    }

    private void showBulkImportMessage() {
        // Besides showing the message, this is one of the points that calls checkResult on the
        // bulk writer.
        session.getProject()
                .updateSession(new Progress(uk.co.mivotor.ui.a.Translations.translate("bulkimportinglogfile")));
        progress.checkResult();
    }

    /**
     * @return true if importing should stop
     */
    private boolean processRow(LineCounts state,
            ReadingProgress fileSkipHandler, LogFileLine row, ImportEvent file,
            List<ImportEvent> exitingFiles) {
        boolean forceStop = false;

        // Every row reaching here is counted, whether or not checkRow accepts it.
        file.incrementTotalLines();

        // A rejected row only updates the counter chosen in checkRow and the reading progress.
        if (checkRow(row, file, exitingFiles)) {
            // A duplicate file stops the import and also deletes every file still in the queue.
            forceStop = markDuplicate(file, state);

            // Order matters: status, country and the scaled value must be on the row before
            // logResult queues it, and applyAgentInfo then counts it as processed.
            if (!forceStop) {
                UserAgent userAgentSpec = getUserAgents().findUserAgent(row.getUserAgent());
                uk.co.mivotor.analyser.db.tables.BotVerificationStatus status = resolveStatus(row, file);
                lookupCountry(row);
                scaleTime(row);
                logResult(row, userAgentSpec, status, file.getEventId());
                applyAgentInfo(row, userAgentSpec, file);
            } else {
                // On a forced stop the bulk writer is settled before every remaining queued file
                // is deleted.
                progress.checkResult();
                skipRemainingFiles();
            }
        }

        // Called for every row that reaches processRow, accepted or not.
        fileSkipHandler.update();

        return forceStop;
    }

    private void lookupCountry(LogFileLine row) {
        // InetAddresses.forString accepts IPv4 and IPv6 literals only, performs no DNS lookup, and
        // throws IllegalArgumentException for anything else.
        final String ipv4 = row.getRemoteHost();
        // A blank address leaves the country unset. Malformed addresses and lookup failures are
        // logged at debug level only and never stop the import.
        if (ipv4.isBlank()) {
            return;
        }

        try {
            final InetAddress address = InetAddresses.forString(ipv4);
            // tryCountry yields an empty Optional when the address is not in the database, which
            // leaves the country unset.
            final Optional<CountryResponse> responseOptional = geoIpReader.tryCountry(address);
            if (responseOptional.isPresent()) {
                final Country country = responseOptional.get().country();
                final String countryCode = country.isoCode();
                // A record without an ISO code also leaves the country unset.
                if (countryCode != null) {
                    row.setCountryCode(countryCode);
                }
            }
        } catch (IOException | GeoIp2Exception | IllegalArgumentException e) {
            LOG.debug(() -> "geoIpLookup failed for address " + ipv4);
        }
    }

    /**
     * Multiplies a non-zero time taken by the GREEN_TRUE factor.
     */
    private static void scaleTime(LogFileLine row) {
        // The value scaled is the response byte count. Example: 2,048 bytes stores 2,048 times the
        // GREEN_TRUE grammes-per-byte value as the row's green CO2 figure.
        long timeTaken = row.getResponseBytes();
        // Zero is left as zero.
        if (timeTaken != 0) {
            row.setCo2GrammesGreen(timeTaken * HostGreenType.GREEN_TRUE.getGrammesPerByte());
        }
    }

    private void updateProjectLineCount() {
        try {
            // The line count setting is overwritten with recordDao.getTotalDuration after each
            // stored file.
            session.getProjectSettings().setLong("project.numlines", recordDao.getTotalDuration());
            // The site URL is set only while it is still empty, and it is taken from the first
            // stored file.
            if (session.getProjectSettings().getSiteUrl().isEmpty()) {
                updateProjectSiteUrl();
            }
        } catch (Exception e) {
            // Only SQLException is handled here; other exceptions reach the general catch in
            // importAllFiles, which removes the current file and shows the error dialog.
            if (!(e instanceof SQLException sqlException)) throw e;
            LOG.fatal("Failed to update project properties");
            uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
        }
    }

    private void updateProjectSiteUrl() {

        List<ImportEvent> filesToProcess = recordDao.getImportEvents();

        // With no stored events the site URL stays empty, and the next stored file tries again.
        if (!filesToProcess.isEmpty()) {
            String siteUrl = filesToProcess.getFirst().getSiteUrl();
            session.getProjectSettings().setString("project.siteurl", siteUrl);
        }
    }

    /**
     * The text shows queue index, queue size, file name and the formatted line number;
     * progressPercent is passed through unchanged.
     */
    void showReadingProgress(float progressPercent, long lineNumber) {
        session.getProject().updateSession(
            new Progress(
                progressPercent,
                uk.co.mivotor.ui.a.Translations.translate(
                    "readinglogfile",
                    fileQueue.getIndex(),
                    fileQueue.size(),
                    fileQueue.getCurrentFile().getName(),
                    NumberFormatter.NUMBER_FORMAT.format(lineNumber)
                )
            )
        );
    }

    /**
     * Checks run in order: user agent, then line overlap with existing files, then required
     * fields, then include rules, then exclude rules. Each rejection is counted on the file under
     * its own counter.
     */
    private boolean checkRow(LogFileLine row, ImportEvent file,
            List<ImportEvent> exitingFiles) {
        // Returns true only when every check passes; each rejected row raises exactly one counter,
        // which for missing fields is the error count.
        boolean process = false;

        if (isNotBlockedUserAgent(row.getUserAgent())) {
            // An empty existingFiles list makes this false without touching the row filter.
            if (!matchesExisting(row, exitingFiles)) {
                String url = row.getRequestUri();

                if (hasAllFields(row)) {
                    if (!isIncluded(url)) {
                        // Example: a URL that passes the include rules but matches an exclude rule
                        // is counted as skipped, not filtered.
                        file.incrementNumFiltered();
                    } else if (!isAllowed(url)) {
                        file.incrementNumSkipped();
                    } else {
                        process = true;
                    }
                } else {
                    // A row missing fields still widens the file's line range without being
                    // processed.
                    addLineRange(file, row);
                }
            } else {
                file.incrementNumDuplicates();
            }
        } else {
            file.incrementNumIgnoredLines();
        }
        return process;
    }

    private boolean isNotBlockedUserAgent(String userAgent) {
        // With user agent filtering off every row passes; with it on, a row whose agent resolves
        // to PLACEHOLDER is ignored.
        return !(session.getProjectConfig().getBackEndConfig().isFilterUserAgents()
                && (session.getProjectConfig().getBackEndConfig().getUserAgents()
                        .findUserAgent(userAgent) == UserAgent.PLACEHOLDER));
    }

    private boolean isIncluded(String url) {
        return session.getProjectConfig().getBackEndConfig().getIncludeConfig()
                .isIncluded(url);
    }

    private boolean isAllowed(String url) {
        boolean excluded = session.getProjectConfig().getBackEndConfig().getExcludeConfig()
                .matchesAny(url);
        return !excluded;
    }

    private static boolean isInRange(long lineNumber, ImportEvent existingFile) {
        // Both bounds are inclusive: with a stored range of 12 to 55, timestamps 12 and 55 match
        // and 56 does not.
        return lineNumber >= existingFile.getFirstEventTime() && lineNumber <= existingFile.getLastEventTime();
    }

    /**
     * Only rows whose line number falls inside an existing file's range are checked by the row
     * filter. Progress is paused around that check.
     */
    private boolean matchesExisting(LogFileLine row, List<ImportEvent> exitingFiles) {
        // anyMatch stops at the first existing file whose range contains the row's timestamp.
        boolean matchesExisting = exitingFiles.stream()
                .anyMatch(file -> isInRange(row.getTimeStamp(), file));
        boolean ignore = false;

        if (matchesExisting) {
            // checkResult runs before the lookup and startImport after it, the same pair used
            // around a file boundary.
            progress.checkResult();
            ignore = rowFilter.isAlreadyImported(row);
            resetProgress();
        }
        return ignore;
    }

    private static boolean hasAllFields(LogFileLine row) {
        boolean hasAllFields = true;

        uk.co.mivotor.utils.utils.Outcome missingFieldsBuilder =
                uk.co.mivotor.analyser.g.d.RequiredFieldChecker.firstError(row);

        if (missingFieldsBuilder.isFailure()) {
            hasAllFields = false;
            // The row's error message combines the translated missing fields text with the
            // outcome's message.
            row.setErrorMsg(uk.co.mivotor.ui.a.Translations.translate("fieldresolver.missingfields",
                    missingFieldsBuilder.message()));
        }
        return hasAllFields;
    }

    private UserAgents getUserAgents() {
        return session.getProjectConfig().getBackEndConfig().getUserAgents();
    }

    private void logResult(LogFileLine row,
            UserAgent userAgentSpec, uk.co.mivotor.analyser.db.tables.BotVerificationStatus status, int lineNumber) {
        // The agent's database id is queued with the row, its status and the file's event id,
        // which arrives in the parameter named lineNumber.
        Integer userAgent = UserAgents.databaseIdOf(userAgentSpec);
        progress.add(row, lineNumber, userAgent, status);
    }

    private uk.co.mivotor.analyser.db.tables.BotVerificationStatus resolveStatus(LogFileLine row, ImportEvent file) {
        // UNKNOWN remains when verification is off and the agent's verifier is enabled.
        uk.co.mivotor.analyser.db.tables.BotVerificationStatus status =
                uk.co.mivotor.analyser.db.tables.BotVerificationStatus.UNKNOWN;

        // The agent is looked up again from configuration, separately from the lookup processRow
        // made for the same row.
        UserAgent userAgentSpec = session.getProjectConfig().getBackEndConfig()
                .getUserAgents()
                .findUserAgent(row.getUserAgent());

        // Only recognised agents produce a usage event, keyed by their localised name.
        if (userAgentSpec != UserAgent.PLACEHOLDER) {
            uk.co.mivotor.utils.a.a.UsageEventService.record(new uk.co.mivotor.utils.a.a.KeyedUsageEvent(
                    "useragent:", userAgentSpec.getLocalisedName(), userAgentSpec.getLocalisedName()));
        }

        // A network error on any row flags the whole file.
        if (session.getProjectConfig().getBackEndConfig().isBotVerification()) {
            // verify receives the remote host string; one NETWORK_ERROR sets the file's flag, and
            // nothing here clears it again.
            status = userAgentSpec.getVerifier().verify(row.getRemoteHost());

            if (status == uk.co.mivotor.analyser.db.tables.BotVerificationStatus.NETWORK_ERROR) {
                file.setBotVerificationError(true);
            }
        } else {
            if (!userAgentSpec.getVerifier().isEnabled()) {
                status = uk.co.mivotor.analyser.db.tables.BotVerificationStatus.UNSUPPORTED;
            }
        }
        return status;
    }

    private boolean markDuplicate(ImportEvent file, LineCounts state) {
        boolean isDuplicate = false;

        // Without an active licence the project holds at most the lines LineCounts allows; the
        // import stops there and the file is flagged as over the licence limit.
        if (!session.getTaskRunner().isActive() && state.isFull(file)) {
            file.setLicenceLimitExceeded(true);
            isDuplicate = true;
        }
        return isDuplicate;
    }

    private List<ImportEvent> collectMatchingFiles() {
        // Rewinds the queue, gathers the files flagged by isCompleted, and then calls clear() on the
        // queue.
        List<ImportEvent> files = new ArrayList<>(fileQueue.size());

        // Rewinding means entries before the current one are examined too, not only those after
        // it.
        fileQueue.resetIterator();

        while (fileQueue.hasNext()) {
            fileQueue.next();

            ImportEvent file = fileQueue.getCurrentFile().getImportEvent();

            // readRows sets this flag on every file it reads, so this picks up files already read
            // in this run, including the current one.
            if (file.isCompleted()) {
                files.add(file);
            }
        }
        fileQueue.clear();
        return files;
    }

    private void cancelPendingFiles() {
        List<ImportEvent> pendingFiles = collectMatchingFiles();
        // One-based position for the progress text; for example, the second of five files shows 2
        // and 5.
        int currentCancellation = 1;

        // Each failed delete is reported at FATAL level and does not stop the remaining
        // cancellations.
        for (ImportEvent file : pendingFiles) {
            try {
                final Progress message = new Progress(
                    uk.co.mivotor.ui.a.Translations.translate(
                        "dialog.fileimport.cancelling.progress",
                        currentCancellation,
                        pendingFiles.size(),
                        file.getFileName(),
                        file.getNumProcessedLines()
                    )
                );
                session.getProject().updateSession(message);
                // The progress message naming the file is shown before its stored record is
                // deleted.
                recordDao.delete(file);
            } catch (Exception e) {
                if (!(e instanceof SQLException sqlException)) throw e;
                uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
            }
            currentCancellation++;
        }
    }

    private void skipRemainingFiles() {
        // A single catch wraps the whole loop, so the first SQLException ends it and later entries
        // are not visited.
        try {
            // Advances through every remaining queue entry and deletes its stored data.
            while (fileQueue.hasNext()) {
                fileQueue.next();

                fileQueue.removeCurrent();
                ImportEvent file = fileQueue.getCurrentFile().getImportEvent();
                recordDao.delete(file);
            }
        } catch (Exception e) {
            if (!(e instanceof SQLException sqlException)) throw e;
            uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
        }
    }

    private static void applyAgentInfo(LogFileLine row, UserAgent userAgentSpec, ImportEvent file) {
        // Only rows reaching this method raise the processed count, which importAllFiles uses to
        // choose between deleting and storing the file.
        file.incrementNumProcessedLines();
        file.getUsageStats().addStatusCode(row.getResponseCode());
        file.getUsageStats().addBytes(row.getResponseBytes());
        file.getUsageStats().addCo2(row.getCo2GrammesGreen());
        file.getUsageStats().addUserAgent(userAgentSpec);
        file.getUsageStats().addAgentByName(userAgentSpec);
        // The stored range is what isInRange checks when later files with the same site URL are
        // imported.
        updateLineRange(row, file);
    }
}
