package com.bytedance.applog;

/**
 * Stand-in for the Rangers AppLog SDK's init settings (no registry serves it): app id and channel.
 */
public class InitConfig {
    public final String appId;
    public final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }
}
