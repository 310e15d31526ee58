/*
 * Extends seo.spider.ui.id406866189 with two boolean checks that never return. Each throws
 * id185793919, one with the raw path and the other with a "Database Directory Invalid." message.
 * @SneakyThrows lets them throw it without a throws clause.
 */
package uk.co.mivotor.seospider.e;

import java.nio.file.Path;

import lombok.SneakyThrows;

public final class DatabaseDirectory extends seo.spider.ui.id406866189 {

    protected DatabaseDirectory(seo.spider.config.a.id142006137 config, Path rootPath,
                                uk.co.mivotor.utils.O.id142006137 reporter) {
        super(config, rootPath, reporter);
    }

    @Override
    @SneakyThrows
    protected final boolean id1986286646(String path) {
        throw new uk.co.mivotor.utils.a.id185793919(path);
    }

    @Override
    @SneakyThrows
    protected final boolean id142006137(String path) {
        throw new uk.co.mivotor.utils.a.id185793919(String.format("Database Directory Invalid. %s", path));
    }

}
