package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: sets a platform up for
 * sharing. The platform's app keys are not checked.
 */
public abstract class UMSsoHandler {

    /** The platform this handler sets up. */
    protected abstract SHARE_MEDIA getPlatform();

    public void addToSocialSDK() {
        SocializeConfig.addPlatform(getPlatform());
    }
}
