/*
 * Looks each line up in the database while counting lookups and hits. After at least 500 lookups,
 * a hit rate below 30 percent or above 70 percent makes it replace itself, through the switcher,
 * with a fixed answer. Between those bounds every later call still queries the database and
 * recomputes the rate.
 */
package uk.co.mivotor.analyser.project.fileimporter.a;

import uk.co.mivotor.analyser.db.operations.LogFileLineLookup;

public final class SamplingCheck implements ImportCheck {
    /**
     * Lookups needed before the hit rate is judged.
     */
    private static int SAMPLE_SIZE = 500;

    private final CheckSwitcher switcher;
    private final LogFileLineLookup db;
        private int checked = 0;
        private int matched = 0;

        public SamplingCheck(AlreadyImportedChecker switcher, LogFileLineLookup db) {
            this.switcher = switcher;
            this.db = db;
        }

        public boolean isAlreadyImported(uk.co.mivotor.analyser.g.d.LogFileLine logFile) {
            // Once enough files were checked, switch to a fixed answer if nearly all were new or nearly all imported
            if (checked >= SAMPLE_SIZE) {
                // Percentage of hits, e.g. 100 of 500 gives 20 and switches to AlwaysNewCheck, 400
                // of 500 gives 80 and switches to AlwaysImportedCheck, while exactly 30 or 70
                // keeps sampling.
                float ratio = (float) matched / checked * 100;
                if (ratio < 30f) {
                    ImportCheck check = new AlwaysNewCheck();
                    boolean isAlreadyImported = check.isAlreadyImported(logFile);
                    switcher.setCheck(check);
                    return isAlreadyImported;
                } else if (70f < ratio) {
                    ImportCheck check = new AlwaysImportedCheck();
                    boolean isAlreadyImported = check.isAlreadyImported(logFile);
                    switcher.setCheck(check);
                    return isAlreadyImported;
                }
            }
            return checkDb(logFile);
        }

        /**
         * Counts every lookup and every hit so the rate above covers all sampled lines.
         */
        private boolean checkDb(uk.co.mivotor.analyser.g.d.LogFileLine logFile) {
            boolean matches = db.isImported(logFile);
            checked++;
            if (matches) {
                matched++;
            }
            return matches;
        }
    }
