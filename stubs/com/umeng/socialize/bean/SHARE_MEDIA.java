package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: the platforms this app shares to.
 */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
