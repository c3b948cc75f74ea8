package com.cyveto.fengmi.event.account;

/**
 * The signed-in user's coin balance is now golden.
 */
public class GoldenEvent {
    /**
     * The balance is kept as text, exactly as given, not as a number.
     */
    public String golden;

    public GoldenEvent(String golden) {
        this.golden = golden;
    }
}
