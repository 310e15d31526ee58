/*
 * Signals that a loaded configuration was saved by a newer application version than the running
 * one, and carries a localised message built from both versions.
 */
package uk.co.mivotor.seospider.f.b;

import seo.spider.e.id142006137;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class NewerConfigVersionException extends Exception {

    public NewerConfigVersionException(final SoftwareVersion configVersion, final SoftwareVersion appVersion) {
        // The message key is formatted with the config version, the app version and a third
        // argument computed by id142006137.id406866189.
        super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.loadfailure.newer_config_version", configVersion.id1986286646(), appVersion.id1986286646(),
                id142006137.id406866189(uk.co.mivotor.utils.S.id1986286646.id1986286646().id142006137())));
    }

}
