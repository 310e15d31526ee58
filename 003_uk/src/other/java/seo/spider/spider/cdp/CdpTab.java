/*
 * Wraps one browser tab. The constructor opens a new tab through ChromeService, attaches a
 * DevTools session to it, and creates a single-thread executor named from the tab name. The
 * getters return the session's CDP command domains, and each call delegates to the DevTools
 * service. close is package-private, so code outside this package closes tabs through
 * ChromeInstance, which also drops them from its list.
 */
package seo.spider.spider.cdp;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import uk.co.mivotor.cdt.protocol.commands.Audits;
import uk.co.mivotor.cdt.protocol.commands.DOM;
import uk.co.mivotor.cdt.protocol.commands.DOMSnapshot;
import uk.co.mivotor.cdt.protocol.commands.Emulation;
import uk.co.mivotor.cdt.protocol.commands.Fetch;
import uk.co.mivotor.cdt.protocol.commands.Input;
import uk.co.mivotor.cdt.protocol.commands.Inspector;
import uk.co.mivotor.cdt.protocol.commands.Log;
import uk.co.mivotor.cdt.protocol.commands.Network;
import uk.co.mivotor.cdt.protocol.commands.Overlay;
import uk.co.mivotor.cdt.protocol.commands.Page;
import uk.co.mivotor.cdt.protocol.commands.Security;
import uk.co.mivotor.cdt.protocol.commands.Storage;
import uk.co.mivotor.cdt.protocol.commands.Target;
import uk.co.mivotor.cdt.protocol.types.storage.StorageType;
import uk.co.mivotor.cdt.services.ChromeDevToolsService;
import uk.co.mivotor.cdt.services.ChromeService;
import uk.co.mivotor.cdt.services.config.ChromeDevToolsServiceConfiguration;
import uk.co.mivotor.cdt.services.types.ChromeTab;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * A tab within the chromium browser, created by {@link ChromeInstance}.
 *
 */
public final class CdpTab {
		
	/**
	 * Passed as the DevTools read timeout, in seconds as the name states.
	 */
	private static final long DEFAULT_TIMEOUT_SECONDS = 60L;
	private final String name;
	/**
	 * Package-private, and built by newSingleThreadExecutor, so submitted tasks run one at a time,
	 * in submission order.
	 */
	final ExecutorService executor;
	private final ChromeService chromeService;
	private final ChromeDevToolsService devToolsService;
	private final ChromeTab chromeTab;
	
	public CdpTab(final ChromeService chromeService, final String tabName) {
		this.name = tabName;
		this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(name));
		this.chromeService = chromeService;
		// The tab must exist before the DevTools service, because the service is created against
		// this ChromeTab.
		this.chromeTab = chromeService.createTab();
		final ChromeDevToolsServiceConfiguration config = new ChromeDevToolsServiceConfiguration();
		// DevTools events are routed through an adapter given this tab. It must be set on the
		// configuration before createDevToolsService, which receives the configuration.
		config.setEventExecutorService(new EventExecutorAdapter(this));
		config.setReadTimeout(DEFAULT_TIMEOUT_SECONDS);
		this.devToolsService = chromeService.createDevToolsService(chromeTab, config);
	}
	
	public String getName() {
		return this.name;
	}
	
	public Network getNetwork() {
		return devToolsService.getNetwork();
	}
	
	public Emulation getEmulation() {
		return devToolsService.getEmulation();
	}
	
	public Security getSecurity() {
		return devToolsService.getSecurity();
	}
	
	public Fetch getFetch() {
		return devToolsService.getFetch();
	}
	
	public Page getPage() {
		return devToolsService.getPage();
	}
	
	public uk.co.mivotor.cdt.protocol.commands.Runtime getRuntime() {
		return devToolsService.getRuntime();
	}
	
	public Log getLog() {
		return devToolsService.getLog();
	}
	
	public DOM getDom() {
		return devToolsService.getDOM();
	}
	
	public Input getInput() {
		return devToolsService.getInput();
	}
	
	public Overlay getOverlay() {
		return devToolsService.getOverlay();
	}

	public Storage getStorage() {
		return devToolsService.getStorage();
	}
	
	public DOMSnapshot getDomSnapshot() {
		return devToolsService.getDOMSnapshot();
	}
	
	public Audits getAudits() {
		return devToolsService.getAudits();
	}
	
	public Inspector getInspector() {
		return devToolsService.getInspector();
	}
	
	public Target getTarget() {
		return devToolsService.getTarget();
	}

	public String getUrl() {
		return chromeTab.getUrl();
	}
	
	public String getWebSocketDebuggerUrl() {
		return chromeTab.getWebSocketDebuggerUrl();
	}
	
	public ExecutorService getExecutor() {
		return this.executor;
	}

	public boolean isClosed() {
		return devToolsService.isClosed();
	}

	/**
	 * Clear all storage types for a given origin.
	 */
	public void clearStorage(String origin) {
		// Joins every StorageType constant name in lower case with commas. For example, constants
		// A and B give "a,b", so one call clears every storage type for the origin.
		String types = Arrays.stream(StorageType.values())
				.map(StorageType::name)
				.map(String::toLowerCase)
				.collect(Collectors.joining(","));
		devToolsService.getStorage().clearDataForOrigin(origin, types);
	}

	/**
	 * Package access. Use {@link ChromeInstance} to close these objects.
	 */
	final void close() {
		// The browser tab is closed first. The session is then closed and waited on, so close
		// returns only once the connection has shut down.
		chromeService.closeTab(chromeTab);
		devToolsService.close();
		devToolsService.waitUntilClosed();
	}		


}
