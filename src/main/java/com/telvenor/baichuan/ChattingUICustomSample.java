/*
 * Customizes how the IM chat page looks: bubble backgrounds by message sub-type, a title bar with
 * a back button, round avatars, button and background drawables, and a banner view above the
 * messages. getMsgBackgroundResId and getCustomTitleView both store the conversation in the static
 * mConversation. getChattingFragmentCustomViewAdvice later reads it to choose the banner and to
 * send the goods link, so one of those two must have run first. The isShow flag stops the goods
 * card from being offered again after it is sent, until onDestroy resets it.
 */
package com.telvenor.baichuan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.RecordButton;
import com.telvenor.R;
import com.telvenor.config.AppConfig;
import com.telvenor.utils.GlideUtil;

/**
 * @Description:聊天界面定制接口
 */
public class ChattingUICustomSample extends IMChattingPageUI {

    /**
     * This field is static, so it holds the last conversation passed to either getter and is
     * shared by every instance.
     */
    public static YWConversation mConversation;

    /**
     * Gates the goods card banner; it is cleared after sending and reset in onDestroy.
     */
    boolean isShow = true;

    public ChattingUICustomSample(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message,boolean isLeft){
        // This default is kept for sub-types 1 and 3 when isLeft is true.
        int bkgResId = R.drawable.demo_talk_pic_pop_r_bg;
        mConversation = conversation;
        // Sub-types 0, 2 and 8 pick a drawable by side, and 1 and 3 change only the isLeft false
        // side. 66 and 17 give -1 on both sides, and every other sub-type uses the superclass
        // choice.
        switch (message.getSubType()){
            case 0:
            case 2:
                bkgResId = isLeft ? R.drawable.demo_talk_pop_r_bg:R.drawable.aliwx_comment_l_bg;
                break;
            case 8:
                bkgResId = isLeft ? R.drawable.demo_talk_pop_r_bg:R.drawable.aliwx_comment_l_bg;
                break;
            case 1:
                if (!isLeft) {
                    bkgResId = R.drawable.aliwx_comment_l_bg;
                }
                break;
            case 3:
                if (!isLeft) {
                    bkgResId = R.drawable.aliwx_comment_l_bg;
                }
                break;
            case 66:
            case 17:
                bkgResId = isLeft ? -1 : -1;
                break;
            default:
                bkgResId = super.getMsgBackgroundResId(conversation, message, isLeft);
                break;
        }
        return bkgResId;
    }

    @Override
    public View getCustomTitleView(final Fragment fragment,Context context,LayoutInflater inflaterFromContext, YWConversation conversation){
        //设置当前的会话conversation
        mConversation = conversation;
        // Passing a throwaway RelativeLayout with attachToRoot false lets the root layout params
        // resolve without attaching the view anywhere.
        View customTitleView = inflaterFromContext.inflate(R.layout.demo_custom_chatting_title, new RelativeLayout(context), false);
        customTitleView.setBackgroundColor(Color.parseColor("#ffffff"));
        TextView titleView = (TextView) customTitleView.findViewById(R.id.title);
        String titleStr = null;
        // For P2P the title is the contact's show name, then the show name from the contact
        // service profile, then the raw user id. For tribes it is the tribe name, or a fixed
        // fallback when that is empty. For SHOP it is the short form of the conversation id. Other
        // types leave the title null.
        if (conversation.getConversationType() == YWConversationType.P2P) {
            //如果是单聊会话
            YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
            if (!TextUtils.isEmpty(conversationBody.getContact().getShowName())) {
                titleStr = conversationBody.getContact().getShowName();
            } else {
                YWIMKit imKit = ImKitProvider.getKit();
                if(imKit != null){
                    IYWContact contact = imKit.getContactService().getContactProfileInfo(conversationBody.getContact().getUserId(), conversationBody.getContact().getAppKey());
                    if(contact != null && !TextUtils.isEmpty(contact.getShowName())){
                        titleStr = contact.getShowName();
                    }
                }
            }
            if(TextUtils.isEmpty(titleStr)){
                titleStr = conversationBody.getContact().getUserId();
            }
        } else if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
            //如果是群聊会话
            titleStr = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeName();
            if(TextUtils.isEmpty(titleStr)){
                titleStr = "自定义的群标题";
            }
        }else if(conversation.getConversationType() == YWConversationType.SHOP){
            //获取服务窗的名称
            titleStr = AccountUtils.getShortUserID(conversation.getConversationId());
        }

        // This one account id is shown with a fixed feedback label instead of its raw id.
        if(TextUtils.equals(titleStr,"_feedback_service_account_")){
            titleView.setText("意见反馈");
        } else{
            titleView.setText(titleStr);
        }

        ((ImageButton) customTitleView.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button finishes the hosting activity, which closes the chat.
                fragment.getActivity().finish();
            }
        });
        return customTitleView;
    }

    @Override
    public boolean isNeedRoundRectHead(){
        return true;
    }

    @Override
    public int getRoundRectRadius(){
        return 10;
    }

    @Override
    public int getSendButtonBgId(){
        return R.drawable.btn_corner_green_bg;
    }

    @Override
    public void onCustomDrawRecordButton(Canvas canvas,RecordButton recordButton){
        recordButton.setBackgroundResource(R.drawable.btn_corner_gray_bg);
        recordButton.setTextColor(Color.parseColor("#555555"));
    }

    @Override
    public int getChattingBackgroundResId() {
        return R.color.gray_f0;
    }

    @Override
    public View getChattingFragmentCustomViewAdvice(final Fragment fragment, Intent intent){

        // The goods card is built only when the intent carries "goods" and isShow is still true.
        // Otherwise the banner depends on mConversation's type. If the extra deserializes to null,
        // neither branch returns a view and the method returns null.
        if(intent!=null&& intent.hasExtra("goods")&& isShow){
            final HFGoodsInfo goodsInfo = (HFGoodsInfo) intent.getSerializableExtra("goods");
            if(goodsInfo!=null){
                Context context = fragment.getContext();
                View root = LayoutInflater.from(context).inflate(R.layout.item_goods_desc, null);
                final TextView serviceTimeView = (TextView) root.findViewById(R.id.text_service_time);
                TextView problemView = (TextView) root.findViewById(R.id.text_problem);
                problemView.setVisibility(View.GONE);

                final RelativeLayout relativeGoods= (RelativeLayout) root.findViewById(R.id.relative_goods);
                // The goods area hides itself after 3000 ms whether or not the user taps send.
                relativeGoods.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        relativeGoods.setVisibility(View.GONE);
                    }
                },3000);

                ImageView imgGoods= (ImageView) root.findViewById(R.id.img_goods);
                TextView  titleView= (TextView) root.findViewById(R.id.text_title);
                TextView  priceView= (TextView) root.findViewById(R.id.text_price);
                Button  sendGoods = (Button) root.findViewById(R.id.btn_send);
                GlideUtil.getInstance().loadImage(context,imgGoods,goodsInfo.getIcon(),true);
                titleView.setText(goodsInfo.getTitle());
                priceView.setText(goodsInfo.getPrice());

                sendGoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        relativeGoods.setVisibility(View.GONE);
                        // Clearing isShow means later calls for this page skip the goods card and
                        // fall into the else branch.
                        isShow=false;
                        //构造消息
                        YWMessage textMessage = YWMessageChannel.createTextMessage(goodsInfo.getTitle()+" "+"http://m.store.example/shop/"+goodsInfo.getGoodsId());
                        mConversation.getMessageSender().sendMessage(textMessage, 120, null);
                    }
                });

                return root;
            }

        }else{
            // SHOP chats show the service-time text for 3000 ms and then hide it.
            if (mConversation.getConversationType() == YWConversationType.SHOP) {
                View root = LayoutInflater.from(fragment.getContext()).inflate(R.layout.view_service_time, null);
                final TextView serviceTimeView = (TextView) root.findViewById(R.id.text_service_time);
                TextView problemView = (TextView) root.findViewById(R.id.text_problem);
                serviceTimeView.setVisibility(View.VISIBLE);
                problemView.setVisibility(View.GONE);
                serviceTimeView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        serviceTimeView.setVisibility(View.GONE);
                    }
                }, 3000);
                return root;
            } else if (mConversation.getConversationType() == YWConversationType.P2P) {
                View root = LayoutInflater.from(fragment.getContext()).inflate(R.layout.view_service_time, null);
                final TextView serviceTimeView = (TextView) root.findViewById(R.id.text_service_time);
                TextView problemView = (TextView) root.findViewById(R.id.text_problem);
                serviceTimeView.setVisibility(View.GONE);
                problemView.setVisibility(View.GONE);
                if(AppConfig.isDebug){
                    problemView.setVisibility(View.VISIBLE);
                }

                return root;
            }
        }

        // Reached for other conversation types, or when the goods extra was present but null.
        return null;
    }

    @Override
    public boolean isUseChattingCustomViewAdvice(final Fragment fragment, Intent intent) {
        // Reports true for every fragment and intent, which turns on the custom view advice above.
        return true;
    }

    @Override
    public int getDefaultHeadImageResId() {
        return R.mipmap.icon_service_avatar;
    }

    @Override
    public void onDestroy(final Fragment fragment, YWConversation conversation) {
        // Resetting isShow lets the next chat page offer the goods card again.
        isShow=true;
        super.onDestroy(fragment, conversation);
    }
}
