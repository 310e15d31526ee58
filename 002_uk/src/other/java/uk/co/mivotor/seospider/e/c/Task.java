/*
 * Contract for a task run with string arguments that may throw id142006137.
 */
package uk.co.mivotor.seospider.e.c;

import java.util.List;

public interface Task {
    void run(List<String> args) throws uk.co.mivotor.utils.a.id142006137;
}
