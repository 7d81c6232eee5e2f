/*
 * Fixed set of release channels, each pairing a lowercase name with a codePushKey string; fromName
 * maps a name back to its channel.
 */
package com.garnorex.compass.model;

public enum ReleaseChannel {

    PRODUCTION("production", "CODEPUSH_PRODUCTION_KEY_PLACEHOLDER"),
    BETA("beta", "CODEPUSH_BETA_KEY_PLACEHOLDER"),
    STAGING("staging", "CODEPUSH_STAGING_KEY_PLACEHOLDER");

    public static ReleaseChannel DEFAULT_CHANNEL = PRODUCTION;

    private String name;
    private String codePushKey;

    ReleaseChannel(String name, String codePushKey) {
        this.name = name;
        this.codePushKey = codePushKey;
    }

    public String getName() {
        return name;
    }

    public String getCodePushKey() {
        return codePushKey;
    }

    /**
     * Linear scan with an exact, case-sensitive equals, so "Beta" or null matches nothing and ends
     * in IllegalArgumentException rather than a null return.
     */
    public static ReleaseChannel fromName(String channelName) {
        for (ReleaseChannel channel: ReleaseChannel.values()) {
            if (channel.getName().equals(channelName)) {
                return channel;
            }
        }

        throw new IllegalArgumentException("No ReleaseChannel with name " + channelName + " found");
    }
}
