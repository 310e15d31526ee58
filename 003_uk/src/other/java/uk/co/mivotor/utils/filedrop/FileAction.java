/*
 * One handler for dropped files: accepts decides whether a file is taken, handle processes it.
 */
package uk.co.mivotor.utils.filedrop;

import java.io.File;

public interface FileAction {

    void handle(File file);

    boolean accepts(File file);
}
