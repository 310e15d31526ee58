package uk.co.mivotor.seospider.e.a;

import java.util.List;

/**
 * Turns a colon-separated path into its components, e.g. "Links:All Inlinks" into ["Links", "All
 * Inlinks"].
 */
public interface PathSplitter {

    /**
     * Split path.
     *
     * @param path path.
     * @return List<String> path, split into components.
     */
    List<String> split(String path);
}
