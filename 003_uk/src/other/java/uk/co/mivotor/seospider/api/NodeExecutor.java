/*
 * Named instance pool that allocates ApiSession objects. Each session it builds gets the next
 * number from a counter starting at 1, plus this pool and the node path.
 */
package uk.co.mivotor.seospider.api;

import java.nio.file.Path;

import uk.co.mivotor.util.InstancePool;

public final class NodeExecutor extends InstancePool {

  private int counter = 0;

  public NodeExecutor(String name) {
    super("Node-" + name, true, false);
  }

  public final ApiSession createNode(Path nodePath) {
    return (ApiSession) allocate(() -> new ApiSession(++counter, this, nodePath));
  }
}
