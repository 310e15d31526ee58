/*
 * Names the two social platforms: Open Graph and X.
 */
package uk.co.mivotor.seospider.data;

public enum SocialPlatform {
    OPEN_GRAPH, X
}
