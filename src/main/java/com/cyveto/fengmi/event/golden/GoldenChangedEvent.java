package com.cyveto.fengmi.event.golden;

/**
 * The coin balance changed to golden.
 */
public class GoldenChangedEvent {
    public String golden;

    /**
     * The balance is kept as text, exactly as given, not as a number.
     */
    public GoldenChangedEvent(String golden) {
        this.golden = golden;
    }
}
