/*
 * Holds the latest_version string of a version check reply, read through camel-case accessors.
 */
package org.syrotia.bibliasom.Controller;

public class VersionResponse {
    private String latest_version;

    public String getLatestVersion() {
        return latest_version;
    }

    public void setLatestVersion(String latestVersion) {
        this.latest_version = latestVersion;
    }
}
