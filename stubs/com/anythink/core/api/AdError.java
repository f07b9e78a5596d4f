/*
 * Stand-in for the TopOn (AnyThink) ad SDK: a load or play failure. printStackTrace() gives its
 * description; it is not a Throwable.
 */
package com.anythink.core.api;

public class AdError {

    private final String description;

    public AdError(String description) {
        this.description = description;
    }

    /**
     * Gives only the description; the SDK's string also holds error codes.
     */
    public String printStackTrace() {
        return description;
    }
}
