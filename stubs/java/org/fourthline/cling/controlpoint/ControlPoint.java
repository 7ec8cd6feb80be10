// Stand-in for Cling's ControlPoint (library not served): searching finds the stand-in renderer, actions run against it.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.StandInRenderer;
import org.fourthline.cling.registry.Registry;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ControlPoint {
    private final Registry registry;
    // One network worker: requests reach the renderer in the order they were sent.
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "cling-control-point");
        thread.setDaemon(true);
        return thread;
    });

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    /**
     * Asks the network for devices; the renderers that answer reach the registry off the caller's thread.
     */
    public void search() {
        executor.execute(() -> registry.addDevice(StandInRenderer.get().getDevice()));
    }

    public Future execute(ActionCallback callback) {
        return executor.submit(callback);
    }

    public void shutdown() {
        executor.shutdown();
    }
}
