// Stand-in for RxCache's EvictDynamicKey (io.rx_cache): true drops the entry so the loader runs.
package io.rx_cache;

public class EvictDynamicKey {
    private final boolean evict;

    public EvictDynamicKey(boolean evict) {
        this.evict = evict;
    }

    public boolean evict() {
        return evict;
    }
}
