package com.cyveto.bftv.download.core.assist;

/**
 * Why a download or its lookup failed.
 */
public class FailReason {

    /**
     * Stored exactly as given, so a null cause stays null.
     */
    private final Throwable cause;

    public FailReason(Throwable cause) {
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
