package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves; its share and sign-in
 * services are not rebuilt. A share hands the content kept for its platform to the system share
 * sheet; sign-in is never kept, so removing it always succeeds.
 */
public class UMSocialService {

    /** Status of a share to a platform that was never set up. */
    public static final int NOT_SET_UP = -101;

    private static final List<SocializeListeners.SnsPostListener> postListeners = new ArrayList<>();

    private final SocializeEntity entity = new SocializeEntity();
    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<>(SHARE_MEDIA.class);

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent content) {
        contents.put(content.getTargetPlatform(), content);
    }

    public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        BaseShareContent content = contents.get(platform);
        if (!SocializeConfig.isSetUp(platform) || content == null) {
            listener.onComplete(platform, NOT_SET_UP, entity);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(content.getTargetUrl()) ? content.getShareContent()
                : content.getShareContent() + "\n" + content.getTargetUrl());
        activity.startActivity(Intent.createChooser(send, content.getTitle()));
        listener.onComplete(platform, 200, entity);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        listener.onComplete(200, entity);
    }

    /** Listeners of answers that a platform's app sends back after a share. */
    public void registerListener(SocializeListeners.SnsPostListener listener) {
        synchronized (postListeners) {
            postListeners.add(listener);
        }
    }

    /** Tells the registered listeners, once, the answer that a platform's app sent back. */
    public static void notifyPostListeners(SHARE_MEDIA platform, int stCode) {
        SocializeEntity entity = new SocializeEntity();
        List<SocializeListeners.SnsPostListener> listeners;
        synchronized (postListeners) {
            listeners = new ArrayList<>(postListeners);
            postListeners.clear();
        }
        for (SocializeListeners.SnsPostListener listener : listeners) {
            listener.onComplete(platform, stCode, entity);
        }
    }
}
