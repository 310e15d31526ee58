package uk.co.mivotor.seospider.e.c;

/**
 * Base for tasks that carry a name used for logging or as a path.
 */
public abstract class NamedTask implements Task {
    protected final String name;

    NamedTask(String name) {
        this.name = name;
    }
}
