/*
 * Answers whether a log file line is already in the database by delegating to a swappable
 * ImportCheck. It starts with a SamplingCheck that queries the database and may replace itself,
 * through setCheck, with a fixed answer. reset puts a fresh sampling check back, with its counts
 * at zero.
 */
package uk.co.mivotor.analyser.project.fileimporter.a;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.db.operations.LogFileLineLookup;

/**
 * Class to determine if a log file is already imported in the database.
 */
public class AlreadyImportedChecker implements CheckSwitcher {

    private static final Logger log = LogManager.getLogger(AlreadyImportedChecker.class);

    private final LogFileLineLookup db;
    /**
     * Current strategy; changed only through setCheck, including by the SamplingCheck it holds.
     */
    private ImportCheck state;

    public AlreadyImportedChecker(LogFileLineLookup db) {
        this.db = db;
        state = new SamplingCheck(this, db);
    }

    public boolean isAlreadyImported(uk.co.mivotor.analyser.g.d.LogFileLine logFile) {
        return state.isAlreadyImported(logFile);
    }

    public void reset() {
        log.debug("Resetting AlreadyImportedChecker state");
        setCheck(new SamplingCheck(this, db));
    }

    @Override
    public void setCheck(ImportCheck importCheck) {
        log.debug(() -> "Changing from " + state.getClass().getSimpleName() + " to " + importCheck.getClass().getSimpleName());
        state = importCheck;
    }

}
