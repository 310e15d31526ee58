/*
 * Base class for heading checks. Each page that passes the eligibility test goes to the all key's
 * filtered set. When the active flag holds, the length, emptiness and multiplicity checks run,
 * then two checks defined by the subclass, and every hit is reported through one consumer.
 * Subclasses supply the heading list, the length limit, the filter keys and the extra checks. They
 * must also assign storage, because the queue step and the reset method call into it.
 */
package seo.spider.seoelements;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.config.SpiderFilterWatermarkConfig;
import seo.spider.results.id1088717679;
import seo.spider.results.id1575318163;
import seo.spider.spider.id1498844128;

import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;

public abstract class AbstractHeadingElement extends id implements id376108964 {

    /**
     * Left unassigned here; a subclass sets it (H2Element does so in its setup override). Until
     * then, any call through it below throws NullPointerException.
     */
    @SuppressWarnings("WeakerAccess")
    protected uk.co.mivotor.seospider.storage.id storage;

    /**
     * Each key in allKeys is registered with the same dataSource after the parent has received the
     * list; an empty list registers nothing.
     */
    protected AbstractHeadingElement(final id1575318163 results, final id42875753 dataSource, final id1426977862 type, final List<SeoElementFilterKey> allKeys) {
        super(results, type, allKeys, Collections.emptySet());
        allKeys.forEach(k -> id1986286646(k, dataSource));
    }

    @Override
    public final id981921641 id185793919() {
        return id981921641.id1986286646();
    }

    @Override
    public final id981921641 id406866189() {
        return id981921641.id142006137();
    }

    /**
     * The parent reset runs first, then storage is called with no arguments.
     */
    @Override
    public void id() {
        super.id();
        storage.id1986286646();
    }

    /**
     * All three tests must pass, evaluated left to right with short-circuiting. The casts run only
     * once the page's own flag is true, and a non-id911857524 page then throws ClassCastException.
     */
    @Override
    public boolean id1986286646(final id995128248 dataIn) {
        return dataIn.id1970062486()
                && uk.co.mivotor.seospider.data.id981921641.id1986286646((id911857524) dataIn) == 2
                && id1498844128.id1986286646((id911857524) dataIn);
    }

    /**
     * The consumer applies the filtered-set operation taking dataIn. Storage is queued with the
     * page results. The checks beyond the all key run only when id499292051 holds for this page.
     */
    @Override
    public final void id1986286646(final id995128248 dataIn, final id1088717679 pageResults) {
        applyHeadingChecks(dataIn, filteredSet -> filteredSet.id185793919(dataIn), () -> storage.id1986286646(dataIn, pageResults),
                id499292051(dataIn));
    }

    /**
     * Passes true as the active flag, so every check runs regardless of id499292051; the queue
     * step calls the one-argument storage method.
     */
    @Override
    public final void id142006137(final id995128248 dataIn) {
        applyHeadingChecks(dataIn, filteredSet -> filteredSet.id406866189(dataIn), () -> storage.id1986286646(dataIn), true);
    }

    /**
     * Returns each heading's text in list order.
     */
    @Override
    public final List<String> id185793919(final id995128248 dataIn) {
        return id(dataIn).stream().map(Heading::id1986286646).toList();
    }

    /**
     * True only when the page qualifies and id499292051 also holds for it.
     */
    @Override
    public final boolean id406866189(final id995128248 dataIn) {
        return id1986286646(dataIn) && id499292051(dataIn);
    }

    protected abstract List<Heading> id(final id995128248 dataIn);

    /**
     * Gives the length limit; checkLongHeading compares each heading's text length against it with
     * a strict greater-than.
     */
    protected abstract int id1986286646(final SpiderFilterWatermarkConfig filterWatermarkConfig);

    protected abstract SeoElementFilterKey id234677204();

    protected abstract SeoElementFilterKey id1434253325();

    protected abstract SeoElementFilterKey id247932021();

    protected abstract void id1986286646(final id995128248 dataIn, final Consumer<uk.co.mivotor.seospider.J.id234677204> action);

    protected abstract void id1986286646(final List<Heading> headings, final Consumer<uk.co.mivotor.seospider.J.id234677204> action);

    @SuppressWarnings("MagicConstant")
    private void applyHeadingChecks(final id995128248 dataIn, final Consumer<uk.co.mivotor.seospider.J.id234677204> tabFunc,
                                    final uk.co.mivotor.utils.q.id142006137 queueFunc, final boolean active) {
        // Pages that fail the test change no filtered set and queue nothing.
        if (id1986286646(dataIn)) {
            // Every qualified page reaches the all key's set, even when active is false.
            tabFunc.accept(id185793919(id1432038781()));

            if (active) {
                final List<Heading> headings = id(dataIn);

                checkLongHeading(headings, tabFunc);
                checkEmpty(headings, tabFunc);
                checkMultiple(headings, tabFunc);
                id1986286646(dataIn, tabFunc);
                id1986286646(headings, tabFunc);

                // The queue step runs last, after every check has reported.
                queueFunc.call();
            }
        }
    }

    /**
     * Fires the over-length key at most once per page. With a limit of 70, headings of lengths 40,
     * 80 and 90 fire it once at 80, and the break skips 90. The limit is re-read from the config
     * on each iteration.
     */
    private void checkLongHeading(final List<Heading> headings, final Consumer<uk.co.mivotor.seospider.J.id234677204> action) {
        for (Heading h : headings) {
            if (h.id1986286646().length() > id1986286646(id142006137_2.id142006137().id247932021())) {
                action.accept(id185793919(id1434253325()));
                break;
            }
        }
    }

    /**
     * An empty heading list counts as all empty, so a page with no headings gets the missing key,
     * just like one whose headings all have zero-length text.
     */
    private void checkEmpty(final List<Heading> headings, final Consumer<uk.co.mivotor.seospider.J.id234677204> action) {
        final boolean allEmpty = allHeadingsEmpty(headings);

        if (allEmpty) {
            action.accept(id185793919(id234677204()));
        }
    }

    /**
     * Two or more headings fire the multiple key, zero-length ones included; one or none do not.
     */
    private void checkMultiple(final List<Heading> headings, final Consumer<uk.co.mivotor.seospider.J.id234677204> action) {
        if (headings.size() > 1) {
            action.accept(id185793919(id247932021()));
        }
    }

    /**
     * Starts true and flips at the first text with positive length; zero-length texts alone leave
     * it true.
     */
    private static boolean allHeadingsEmpty(final List<Heading> headings) {
        boolean allEmpty = true;

        for (Heading h : headings) {
            if (h.id1986286646().length() > 0) {
                allEmpty = false;
                break;
            }
        }

        return allEmpty;
    }
}
