/*
 * Callback that receives the protocol a user chose for a site, together with the button pressed.
 */
package uk.co.mivotor.analyser.project.fileimporter;

public interface SiteProtocolListener {
    void userSetSiteProtocol(uk.co.mivotor.analyser.g.Protocol protocol, DialogButton button);
}
