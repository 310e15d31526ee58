/*
 * Base for tasks that keep a fixed name for subclasses to read.
 */
package uk.co.mivotor.seospider.jobs;

public abstract class NamedJob implements Task2 {
    protected final String name;

    NamedJob(String name) {
        this.name = name;
    }
}
