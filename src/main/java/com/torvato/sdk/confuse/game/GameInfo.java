/*
 * A plain holder for one game's name, category, icon and download URL, each with its own getter
 * and setter.
 */
package com.torvato.sdk.confuse.game;

public class GameInfo {
    private String appName;
    private String categoryName;
    private String appIcon;
    /**
     * Kept as given; nothing here checks that it is a valid URL.
     */
    private String downloadUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
