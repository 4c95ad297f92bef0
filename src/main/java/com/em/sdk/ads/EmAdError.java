/*
 * Mutable holder for an ad error's code, debug details and message, all kept as strings. Each
 * field stays null until its setter runs.
 */
package com.em.sdk.ads;

public class EmAdError {
    private String code;
    private String debugInfo;
    private String message;


    // Getters
    public String getCode() {
        return code;
    }

    public String getDebugInfo() {
        return debugInfo;
    }

    public String getMessage() {
        return message;
    }

    // Setters
    public void setCode(String code) {
        this.code = code;
    }

    public void setDebugInfo(String debugInfo) {
        this.debugInfo = debugInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
