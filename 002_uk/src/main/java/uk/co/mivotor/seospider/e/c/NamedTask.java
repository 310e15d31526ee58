/*
 * Base for Task2 implementations that carry a fixed name, set only by same-package subclasses.
 */
package uk.co.mivotor.seospider.e.c;

import uk.co.mivotor.seospider.cli.action.Task2;

public abstract class NamedTask implements Task2 {
    protected final String name;

    NamedTask(String name) {
        this.name = name;
    }
}
