package uk.co.mivotor.analyser.workspace;

/**
 * Common factory signature for building instances from a path and a name.
 */
public
interface Factory<V> {
    /**
     * Builds and returns an instance of V bound to the path provided.
     * @param path Path the instance is bound to
     * @param name Human-readable name
     * @return Instance of V
     */
    V construct(String path, String name);
}
