package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: what is shared to one
 * platform.
 */
public abstract class BaseShareContent {

    private String title;
    private String shareContent;
    private UMImage shareImage;
    private String targetUrl;

    /** The platform this content is for. */
    public abstract SHARE_MEDIA getTargetPlatform();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
