/*
 * Checks a task with the subclass's single-argument id1986286646. Only when the check's
 * id185793919() is true does it pass a task and the project file to id142006137, whose result
 * supplies both the validity and the parent returned in an id1922569416. The store is filled once
 * per instance in the constructor.
 */
package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.util.Objects;

import uk.co.mivotor.utils.utils.id1922569416;
import uk.co.mivotor.utils.utils.id649765253;

public abstract class AbstractTaskResolver implements id896187477 {

    protected id649765253 store;

    protected AbstractTaskResolver() {
        store = id649765253.id1986286646();
    }

    @Override
    public final id1922569416<id247932021> id1986286646(
            id247932021 originalTask,
            id247932021 parent,
            File projectFile
    ) {
        // Starting validity, returned untouched when originalTask equals parent; Objects.equals
        // also treats two nulls as equal.
        var originalValidity = uk.co.mivotor.utils.utils.id284993349.id1986286646();

        id247932021 currentParent = parent;
        if (!Objects.equals(originalTask, parent)) {
            originalValidity = id1986286646(originalTask).id1986286646();
            if (originalValidity.id185793919()) {
                // Schedules the parent, not originalTask, and lets the result replace both the
                // validity and the parent.
                var taskToSchedule = id142006137(parent, projectFile);
                originalValidity = taskToSchedule.id1986286646();
                currentParent = taskToSchedule.id185793919();
            }
        }

        return new id1922569416<>(originalValidity, currentParent);
    }

    @Override
    public final id1922569416<id247932021> id1986286646(
            id247932021 task,
            File projectFile
    ) {
        // Stays null when the check fails, so callers get no parent in that case.
        id247932021 currentParent = null;

        var currentValidity = id1986286646(task).id1986286646();
        if (currentValidity.id185793919()) {
            task.id1986286646(uk.co.mivotor.utils.updatechecker.id1986286646.id1986286646());
            var taskToSchedule = id142006137(task, projectFile);
            currentValidity = taskToSchedule.id1986286646();
            currentParent = taskToSchedule.id185793919();
        }

        return new id1922569416<>(currentValidity, currentParent);

    }
}
