/*
 * Gson model of an available upgrade. It exposes read-only getters for the description, hash,
 * target version, size, download link, changelog URL and upgrade id; Gson fills the private fields
 * by reflection.
 */
package com.xiaomi.miclick.remote;

public class VersionResponseData {
    private String description;
    private String hash;
    private String toVersion;
    /**
     * The size is kept as the server's text, not parsed into a number.
     */
    private String size;
    private String link;
    private String changelogUrl;
    private String upgradeId;

    public String getChangelogUrl() {
        return changelogUrl;
    }

    public String getHash() {
        return hash;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getToVersion() {
        return toVersion;
    }

    public String getUpgradeId() { return upgradeId; }

    public String getSize() { return size; }
}
