/*
 * Names three directory kinds: log file, URL data and project.
 */
package uk.co.mivotor.ui.javafx;

enum DirectoryType
{
    LOG_FILE_DIR,
    URL_DATA_DIR,
    PROJECT_DIR;
}
