// Stand-in for Cling's org.fourthline.cling.controlpoint.ControlPoint (not served). search() would
// multicast an SSDP M-SEARCH; this stand-in sends nothing on the network, so devices reach the
// Registry only when added to it in this process.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.registry.Registry;

public class ControlPoint {

    private final Registry registry;

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public Registry getRegistry() {
        return registry;
    }

    public void search() {
    }
}
