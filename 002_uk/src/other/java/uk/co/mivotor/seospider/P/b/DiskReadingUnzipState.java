/*
 * First step of loading a zipped crawl. The constructor builds an id499292051 unzip reader for the
 * file held in zip, the no-argument id142006137 hook starts it, and its progress is forwarded to
 * the context's id117210739. On success the extracted file is registered through
 * uk.co.mivotor.seospider.n.id185793919, stored back into zip and handed on to
 * DiskReadingActiveState. On failure the context receives an id1575041401 read failure. A cancel
 * switches to DiskReadingUnzipCancellingState with the same reader.
 */
package uk.co.mivotor.seospider.P.b;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

import seo.spider.spider.id1575041401;
import seo.spider.spider.id1607797984;
import seo.spider.spider.id615660173;
import seo.spider.spider.id733702327;

import uk.co.mivotor.seospider.l.id499292051;
import uk.co.mivotor.utils.utils.id1442529552;

public final class DiskReadingUnzipState
    extends DiskReadingState {

    private final id1607797984 zip;
    private id499292051 reader;

    public DiskReadingUnzipState(id733702327 stateMachine, id615660173 context,
                                 id1607797984 zip) {
        super(stateMachine, context, "DiskReadingUnzipState");
        this.zip = zip;
                reader = new id499292051(
        context.id1801461608().id406866189(), zip.id1986286646(),
            stateMachine);
    }

    @Override
    public void id142006137() {
        reader.id1986286646();
    }

    @Override
    public void id1986286646(uk.co.mivotor.seospider.l.id406866189 reason) {
        changeState(new DiskReadingUnzipCancellingState(stateMachine, context, reader, reason));
    }

    @Override
    public void id1986286646(id1442529552 progress) {
        context.id117210739().id185793919(progress);
    }

    @Override
    public void id185793919(File dbFile) {
        uk.co.mivotor.seospider.n.id185793919 exide = uk.co.mivotor.seospider.n.id185793919.id1986286646(
            context.id1801461608().id406866189(),
            dbFile.getAbsolutePath());

        // The zip file's name without its extension is passed to exide, for example crawl.zip
        // becomes crawl.
        exide.id1986286646(FilenameUtils.removeExtension(zip.id1986286646().getName()));
        exide.id1986286646(context.id1801461608().id406866189());

        zip.id1986286646(dbFile);

        changeState(new DiskReadingActiveState(stateMachine, context, zip));
    }

    @Override
    public void id234677204() {
        String message = "Failed to unzip file: " + zip.id1986286646().toString();
        LOG.warn(message);
        context.id117210739().id1986286646(new id1575041401(message));
        stateMachine.id();
    }
}
