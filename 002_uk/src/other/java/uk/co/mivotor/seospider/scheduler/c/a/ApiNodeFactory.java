/*
 * Builds the list of scheduling rows by double dispatch over the available APIs. createNodes makes
 * a factory, hands it to every API from API.id406866189() through api.id1986286646(factory), and
 * returns the nodes collected meanwhile. Each overload below is an id2070281971 callback for one
 * API type. It maps the API to its scheduler node with resolver, builds the matching row class
 * with the shared window, popup manager, config and settings, and appends that object's
 * id1986286646() node. Two callbacks add nothing, so those API types get no row.
 */
package uk.co.mivotor.seospider.scheduler.c.a;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.stage.Window;

import seo.spider.config.id1193039905;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.id1491090013;
import uk.co.mivotor.seospider.api.id2070281971;
import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.seospider.api.id499292051;
import uk.co.mivotor.seospider.api.id896187477;
import uk.co.mivotor.seospider.scheduler.c.id1702790497;
import uk.co.mivotor.seospider.scheduler.id247932021;
import uk.co.mivotor.utils.e.b.id1575318163;

public final class ApiNodeFactory
        implements id2070281971 {
    private final Window window;
    /**
     * Maps each API object to the scheduler node its row binds to, with one resolver overload per
     * API type.
     */
    private final uk.co.mivotor.seospider.scheduler.id247932021 resolver;
    private final id1575318163 popupManager;
    /**
     * Filled by the callbacks in call order and returned as is, not copied.
     */
    private final List<Node> nodes = new ArrayList<>();
    private final id1193039905 config;
    private final id284993349 apiSettings;

    /**
     * Private, so rows can only be obtained through createNodes.
     */
    private ApiNodeFactory(Window window, uk.co.mivotor.seospider.scheduler.id247932021 resolver, id1575318163 popupManager, id1193039905 config, id284993349 apiSettings) {
        this.window = window;
        this.resolver = resolver;
        this.popupManager = popupManager;
        this.config = config;
        this.apiSettings = apiSettings;
    }

    /**
     * popupManager arrives as id1702790497 and is passed where id1575318163 is expected, so that
     * type must be assignable to it. Row order follows the order of API.id406866189() and of the
     * callbacks each API makes.
     */
    public static List<Node> createNodes(Window window, uk.co.mivotor.seospider.scheduler.id247932021 resolver, id1702790497 popupManager, id1193039905 config, id284993349 apiSettings) {
        ApiNodeFactory factory = new ApiNodeFactory(window, resolver, popupManager, config, apiSettings);
        for (API api : API.id406866189()) {
            api.id1986286646(factory);
        }
        return factory.nodes;
    }

    @Override
    public final void id1986286646(id499292051 config) {
        uk.co.mivotor.seospider.scheduler.c.a.d.id142006137 node = uk.co.mivotor.seospider.scheduler.c.a.d.id142006137.id1986286646(this.window, this.resolver.id1986286646(config), this.popupManager, this.config, this.apiSettings);
        this.nodes.add(node.id1986286646());
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.api.id1702790497 api) {
        uk.co.mivotor.seospider.scheduler.c.a.e.id142006137 node = uk.co.mivotor.seospider.scheduler.c.a.e.id142006137.id1986286646(this.window, this.resolver.id1986286646(api), this.popupManager, this.config, this.apiSettings);
        this.nodes.add(node.id1986286646());
    }

    @Override
    public final void id1986286646(id1491090013 api) {
        uk.co.mivotor.seospider.scheduler.c.a.a.id142006137 node = uk.co.mivotor.seospider.scheduler.c.a.a.id142006137.id1986286646(this.window, this.resolver.id1986286646(api), this.popupManager, this.config, this.apiSettings);
        this.nodes.add(node.id1986286646());
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.api.id247932021 api) {
        uk.co.mivotor.seospider.scheduler.c.a.f.id142006137 node = uk.co.mivotor.seospider.scheduler.c.a.f.id142006137.id1986286646(this.window, this.resolver.id1986286646(api), this.popupManager, this.config, this.apiSettings);
        this.nodes.add(node.id1986286646());
    }

    /**
     * Empty, so an API of this type adds no scheduling row.
     */
    @Override
    public final void id1986286646(uk.co.mivotor.seospider.api.id1986286646 api) {
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.api.id api) {
        uk.co.mivotor.seospider.scheduler.c.a.c.id142006137 node = uk.co.mivotor.seospider.scheduler.c.a.c.id142006137.id1986286646(this.window, this.resolver.id1986286646(api), this.popupManager, this.config, this.apiSettings);
        this.nodes.add(node.id1986286646());
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.api.id234677204 api) {
        uk.co.mivotor.seospider.scheduler.c.a.c.id185793919 node = uk.co.mivotor.seospider.scheduler.c.a.c.id185793919.id1986286646(this.window, this.resolver.id1986286646(api), this.popupManager, this.config, this.apiSettings);
        this.nodes.add(node.id1986286646());
    }

    @Override
    public final void id1986286646() {
    }

    @Override
    public final void id1986286646(id896187477 api) {
        // This and the next three overloads share one builder class and differ only in the first
        // argument, taken from the matching static method of ai.id896187477.
        uk.co.mivotor.seospider.scheduler.c.a.b.id1986286646 node = uk.co.mivotor.seospider.scheduler.c.a.b.id1986286646.id1986286646(uk.co.mivotor.seospider.api.ai.id896187477.id1986286646(), this.window, this.resolver.id1986286646(api), this.popupManager, this.config, this.apiSettings);
        this.nodes.add(node.id1986286646());
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.api.id185793919 api) {
        uk.co.mivotor.seospider.scheduler.c.a.b.id1986286646 node = uk.co.mivotor.seospider.scheduler.c.a.b.id1986286646.id1986286646(uk.co.mivotor.seospider.api.ai.id896187477.id185793919(), this.window, this.resolver.id1986286646(api), this.popupManager, this.config, this.apiSettings);
        this.nodes.add(node.id1986286646());
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.api.id142006137 api) {
        uk.co.mivotor.seospider.scheduler.c.a.b.id1986286646 node = uk.co.mivotor.seospider.scheduler.c.a.b.id1986286646.id1986286646(uk.co.mivotor.seospider.api.ai.id896187477.id142006137(), this.window, this.resolver.id1986286646(api), this.popupManager, this.config, this.apiSettings);
        this.nodes.add(node.id1986286646());
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.api.id406866189 api) {
        uk.co.mivotor.seospider.scheduler.c.a.b.id1986286646 node = uk.co.mivotor.seospider.scheduler.c.a.b.id1986286646.id1986286646(uk.co.mivotor.seospider.api.ai.id896187477.id406866189(), this.window, this.resolver.id1986286646(api), this.popupManager, this.config, this.apiSettings);
        this.nodes.add(node.id1986286646());
    }
}
