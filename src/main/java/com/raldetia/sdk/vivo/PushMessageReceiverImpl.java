/*
 * Receives vivo push callbacks for notification clicks and new registration ids, and takes no
 * action on either.
 */
package com.raldetia.sdk.vivo;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        // 点击消息后的回调处理函数，用户可以拿到消息内容按照自己的需求进行处理。
    }


    /**
     * The registration id is not kept here; VivoSDK.initMsgPush reads it from PushClient instead.
     */
    @Override
    public void onReceiveRegId(Context context, String s) {
    }
}
