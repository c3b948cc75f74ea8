package com.cyveto.fengmi.event.midan;

/**
 * Posted (EventBus 2) when a package (片单) was created from a video.
 */
public class PackageCreatedEvent {
    public final boolean created;

    public PackageCreatedEvent(boolean created) {
        // Tells receivers whether the package was actually created.
        this.created = created;
    }
}
