/*
 * Callback that takes a tag, a file type and three strings, and returns whether it matched.
 */
package uk.co.mivotor.seospider.htmlreader;

interface MatchHandler {
    boolean handle(String tag, String fileType, String outAmpUrl, String destinationAmpUrl, String test2);
}
