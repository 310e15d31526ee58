/*
 * Single-method step that starts a connector's connection attempt and may fail with
 * StartupException.
 */
package uk.co.mivotor.seospider.api;

import uk.co.mivotor.utils.startup2.StartupException;

interface ApiConnector2 {
    void connect(ApiConnector api) throws StartupException;
}
