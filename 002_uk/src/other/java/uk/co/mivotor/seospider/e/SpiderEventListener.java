/*
 * Relays spider events to target. A live update passes liveUpdate.id185793919() to
 * target.id1986286646, and an id852156982 event passes event.id1986286646(). The progress-string
 * and no-argument callbacks both call target.id762949364() and discard the string. The message and
 * live-timer callbacks do nothing.
 */
package uk.co.mivotor.seospider.e;

import seo.spider.g.id489604646;
import seo.spider.g.id852156982;
import seo.spider.spider.id1524435892;

import uk.co.mivotor.utils.utils.id762949364;

public final class SpiderEventListener implements id489604646 {

    private id896187477 target;

    public SpiderEventListener(id896187477 target) {
        this.target = target;
    }

    @Override
    public final void id1986286646(id762949364 message) {

    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.l.id406866189 liveUpdate) {
        target.id1986286646(liveUpdate.id185793919());
    }

    @Override
    public final void id1986286646(id1524435892 liveTimer) {

    }

    @Override
    public final void id1986286646(String progress) {
        target.id762949364();
    }

    @Override
    public final void id1986286646() {
        target.id762949364();
    }

    @Override
    public final void id1986286646(id852156982 event) {
        target.id1986286646(event.id1986286646());
    }
}
