/*
 * Lets an ImportCheck replace its owner's active check, as SamplingCheck does.
 */
package uk.co.mivotor.analyser.project.fileimporter.a;

public interface CheckSwitcher {

    void setCheck(ImportCheck importCheck);
}
