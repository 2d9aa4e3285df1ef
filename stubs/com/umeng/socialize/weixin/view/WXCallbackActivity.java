package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: the activity that WeChat
 * starts with its answer to a share. Once the subclass has registered its listeners in onCreate,
 * it tells them the answer: WeChat's errCode 0 as 200, any other code as it is.
 */
public class WXCallbackActivity extends Activity {

    /** WeChat's errCode of a failure it gives no reason for. */
    private static final int ERR_COMM = -1;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        int errCode = getIntent().getIntExtra("_wxapi_baseresp_errcode", ERR_COMM);
        UMSocialService.notifyPostListeners(SHARE_MEDIA.WEIXIN, errCode == 0 ? 200 : errCode);
    }
}
