/*
 * Fixed strategy reporting every log file line as already imported, without a lookup.
 */
package uk.co.mivotor.analyser.project.fileimporter.a;

public final class AlwaysImportedCheck implements ImportCheck {
    @Override
    public boolean isAlreadyImported(uk.co.mivotor.analyser.g.d.LogFileLine logFile) {
        return true;
    }
}
