/*
 * Strategy answering whether a log file line is already imported.
 */
package uk.co.mivotor.analyser.project.fileimporter.a;

public interface ImportCheck {

    boolean isAlreadyImported(uk.co.mivotor.analyser.g.d.LogFileLine logFile);

}
