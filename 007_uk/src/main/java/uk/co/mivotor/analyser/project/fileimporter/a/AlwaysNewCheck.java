/*
 * Fixed strategy reporting every log file line as new, without a database lookup.
 */
package uk.co.mivotor.analyser.project.fileimporter.a;

public final class AlwaysNewCheck implements ImportCheck {

    @Override
    public boolean isAlreadyImported(uk.co.mivotor.analyser.g.d.LogFileLine file) {
        return false;
    }
}
