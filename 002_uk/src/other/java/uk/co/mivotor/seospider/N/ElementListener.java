/*
 * Passes element add and remove events on to the owner's id185793919, wrapped as tasks handed to
 * owner.id234677204. Only elements whose filter key is in owner.id are passed on.
 */
package uk.co.mivotor.seospider.N;

import uk.co.mivotor.seospider.issues.Issue;

/**
 * Forwards add and remove events of elements with a tracked filter key to the owner.
 */
final class ElementListener implements uk.co.mivotor.seospider.O.a.id1434253325 {
    private id1702790497 owner;

    ElementListener(id1702790497 owner) {
        this.owner = owner;
    }

    @Override
    public final void id1986286646(Issue seoElement) {
        owner.id234677204.id1986286646(() -> {
            // The filter check runs inside the task, so owner.id is read when the task runs, not
            // when the event arrives.
            if (isTracked(seoElement))
                owner.id185793919.id1986286646(seoElement);
        });
    }

    @Override
    public final void id142006137(Issue seoElement) {
        owner.id234677204.id1986286646(() -> {
            if (isTracked(seoElement))
                owner.id185793919.id142006137(seoElement);
        });
    }

    private boolean isTracked(Issue seoElement) {
        return owner.id.contains(seoElement.getFilterKey());
    }
}
