/*
 * Turns each request from API.getRequests() into a UI row for the scheduling screen by acting as
 * the visitor that each request calls back through accept. createNodes makes a fresh builder per
 * call, so the node list is never shared between calls. Each visitor method builds the matching
 * task control from the shared window, scheduler task, binder, config and manager, then appends
 * that control's container. Nodes appear in request order, and requests routed to the empty or
 * blank methods add nothing, so the list can be shorter than the request list.
 */
package uk.co.mivotor.seospider.scheduler.apinode;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiEventVisitor;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiRequest;
import uk.co.mivotor.seospider.api.AnthropicApi;
import uk.co.mivotor.seospider.api.ChatAiApi;
import uk.co.mivotor.seospider.api.CrawlApi;
import uk.co.mivotor.seospider.api.EmptyApi;
import uk.co.mivotor.seospider.api.Ga4Api;
import uk.co.mivotor.seospider.api.GscApi;
import uk.co.mivotor.seospider.api.LocalAiApi;
import uk.co.mivotor.seospider.api.MajesticApi;
import uk.co.mivotor.seospider.api.OpenAiApi;
import uk.co.mivotor.seospider.api.PageSpeedApi;
import uk.co.mivotor.seospider.api.StandardApi;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.seospider.scheduler.edit.ApiTaskTab;
import uk.co.mivotor.seospider.scheduler.ui.apinode.moz.CrawlTask;
import uk.co.mivotor.seospider.scheduler.account.google.GA4AccountTask;
import uk.co.mivotor.seospider.scheduler.account.google.GscAccountTask;
import uk.co.mivotor.seospider.scheduler.account.majestic.MajesticAccountTask;
import uk.co.mivotor.seospider.scheduler.account.missing.MissingAccountTask;
import uk.co.mivotor.seospider.scheduler.ui.apinode.pagespeed.PageSpeedTask;
import uk.co.mivotor.seospider.scheduler.account.standard.StandardAccountTask;
import uk.co.mivotor.utils.config.section.SettingBinder;

public final class ApiNodeBuilder implements ApiEventVisitor {

    private final Window window;

    private final Task2 scheduler;

    private final SettingBinder mapper;

    /**
     * Filled only by the visitor methods and returned as is by createNodes, so the caller receives
     * this same mutable list.
     */
    private final List<Node> nodes = new ArrayList<>();

    private final SpiderConfig config;

    private final ApiManager api;

    /**
     * Private, so instances only come from createNodes, which keeps one builder per returned list.
     */
    private ApiNodeBuilder(final Window window,
        final Task2 scheduler,
        final SettingBinder mapper,
        final SpiderConfig config,
        final ApiManager api) {
        this.window = window;
        this.scheduler = scheduler;
        this.mapper = mapper;
        this.config = config;
        this.api = api;
    }

    /**
     * Create an {@link ApiNodeControl} node for each API request.
     *
     * @param window    The {@link Window}.
     * @param scheduler The {@link Task2}.
     * @param mapper    The {@link ApiTaskTab}.
     * @param config    The {@link SpiderConfig}.
     * @param api       The {@link ApiManager}.
     * @return A set of {@link Node}.
     */
    public static List<Node> createNodes(final Window window,
        final Task2 scheduler,
        final ApiTaskTab mapper,
        final SpiderConfig config,
        final ApiManager api) {
        final ApiNodeBuilder nodeBuilder = new ApiNodeBuilder(window, scheduler, mapper, config, api);

        // Each request picks which add method runs through accept; the loop itself never inspects
        // the request type.
        for (ApiRequest apiRequest : API.getRequests()) {
            apiRequest.accept(nodeBuilder);
        }

        // Returned only after every request has been visited; with no requests the list is empty.
        return nodeBuilder.nodes;
    }

    /**
     * Pattern shared by every method that adds a row: scheduler.getApiTask(type) fetches the task
     * data for that API, the specific control wraps it, and only its container node is kept; the
     * control object is not stored here.
     */
    @Override public final void addToggleNode(MajesticApi type) {
        final MajesticAccountTask control = MajesticAccountTask.create(window, scheduler.getApiTask(type), mapper, config, api);
        nodes.add(control.getContainer());
    }

    @Override public final void addTextNode(CrawlApi type) {
        final CrawlTask control = CrawlTask.create(window, scheduler.getApiTask(type), mapper, config, api);
        nodes.add(control.getContainer());
    }

    @Override public final void addNumberNode(StandardApi type) {
        final StandardAccountTask control = StandardAccountTask.create(window, scheduler.getApiTask(type), mapper, config, api);
        nodes.add(control.getContainer());
    }

    @Override public final void addChoiceNode(PageSpeedApi type) {
        final PageSpeedTask control = PageSpeedTask.create(window, scheduler.getApiTask(type), mapper, config, api);
        nodes.add(control.getContainer());
    }

    /**
     * No control is built for this request type, so it contributes no row.
     */
    @Override public final void addEmptyNode(EmptyApi type) {
    }

    @Override public final void addRangeNode(GscApi type) {
        final GscAccountTask control = GscAccountTask.create(window, scheduler.getApiTask(type), mapper, config, api);
        nodes.add(control.getContainer());
    }

    @Override public final void addListNode(Ga4Api type) {
        final GA4AccountTask control = GA4AccountTask.create(window, scheduler.getApiTask(type), mapper, config, api);
        nodes.add(control.getContainer());
    }

    /**
     * Also adds no row; it takes no type, so there is no scheduler task to look up.
     */
    @Override public final void addBlankNode() {
    }

    /**
     * The four AI request types share MissingAccountTask and differ only in the provider passed
     * first, taken from AiProviders.
     */
    @Override public final void addTimeNode(OpenAiApi type) {
        var control = MissingAccountTask.create(AiProviders.getOpenAi(), window, scheduler.getApiTask(type), mapper, config, api);
        nodes.add(control.getContainer());
    }

    @Override public final void addAlertNode(AnthropicApi type) {
        var control = MissingAccountTask.create(
            AiProviders.getAnthropic(),
            window,
            scheduler.getApiTask(type),
            mapper,
            config,
            api);
        nodes.add(control.getContainer());
    }

    @Override public final void addRepeatNode(ChatAiApi type) {
        var control = MissingAccountTask.create(AiProviders.getChatAi(), window, scheduler.getApiTask(type), mapper, config, api);
        nodes.add(control.getContainer());
    }

    @Override public final void addDateNode(LocalAiApi type) {
        var control = MissingAccountTask.create(AiProviders.getLocalAi(), window, scheduler.getApiTask(type), mapper, config, api);
        nodes.add(control.getContainer());
    }
}
