/*
 * Customizes chat page behaviour for the IM kit by sending taps on message links to in-app pages
 * and by picking a preset text when a chat opens. onUrlClick splits links on a shop URL prefix.
 * messageToSendWhenOpenChatting reads an extra from the hosting activity's intent.
 * getCustomViewTypeCount reports the fixed typeCount.
 */
package com.telvenor.baichuan;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.telvenor.activity.GoodsDetailActivity;
import com.telvenor.activity.YouZanActivity;

/**
 * @Description:聊天界面定制接口
 */
public class ChattingOperationCustomSample extends IMChattingPageOperateion {

    YWIMKit mIMKit = ImKitProvider.getKit();

    /**
     * Returned as-is by getCustomViewTypeCount, so the kit is told of one custom view type.
     */
    private final int typeCount = 1;
    private final int type_0 = 0;

    public ChattingOperationCustomSample(Pointcut pointcut) {
        super(pointcut);

    }

    public class GoodsCardConstants {
        private static final String goodsCardType = "HFGoodsCard";
    }

    /**
     * 点击Url时的反馈
     * @param fragment 会话界面
     * @param message 被点击的消息
     * @param url url
     * @param conversation 当前会话
     * @return 返回true，自定义实现打开url的方式
     */
    @Override
    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation){
        // A link such as the shop prefix followed by "123" opens the goods detail page for id
        // "123". The replace strips the prefix and leaves the rest of the URL as the goods id, the
        // same form ChattingUICustomSample builds when it sends a goods card.
        if (url.startsWith("http://m.store.example/shop/")) {
            String goodsId = url.replace("http://m.store.example/shop/", "");
            GoodsDetailActivity.launch(fragment.getActivity(), goodsId, 6, "", 0);
        } else {
            // Any link without the shop prefix opens in YouZanActivity.
            YouZanActivity.startWithUrl(fragment.getContext(), url);
        }
        return true;
    }

    /**
     * 打开会话界面后，发送的消息
     * @param fragment 会话界面，其intent中的"defaultString"作为消息内容
     * @param conversation 当前会话
     * @return 打开会话界面后，发送的消息内容
     */
    @Override
    public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        //要发送的消息
        String text = null;
        //打开聊天页面时发送文本消息
        if(conversation.getConversationType().getValue() == YWConversationType.P2P.getValue() || conversation.getConversationType().getValue() == YWConversationType.SHOP.getValue()){
            // Only P2P and SHOP conversations get a preset text, and their types are compared by
            // getValue.
            Activity activity = fragment.getActivity();
            Intent intent = activity.getIntent();
            String subTitle = intent.getStringExtra("defaultString");
            // A missing or empty "defaultString" extra leaves text null, so the method returns
            // null and never an empty string.
            if(!TextUtils.isEmpty(subTitle)){
                text = subTitle;
            }
        }

        return text;
    }

    /**
     *  自定义消息类型
     * @return 自定义消息类型的数量
     */
    @Override
    public int getCustomViewTypeCount() {
        return typeCount;
    }

}
