/*
 * Shows a row of four share targets and, when one is tapped, logs the tap and shares the bound
 * ShareParams to the matching platform through ShareHelper. The constructor wires all four buttons
 * to this holder's onClick, bind stores the params, and setShareUrl stores the URL used only for
 * event tracking. Taps that come before bind has supplied params are ignored.
 */
package com.telvenor.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.telvenor.R;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.ui.Marker;
import com.telvenor.util.EventTracker;
import com.telvenor.util.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareViewHolder extends BaseViewHolder<ShareDialogFragment.ShareParams> implements View.OnClickListener {

    /**
     * Built once from the holder's context cast to Activity, so the holder must be created from an
     * Activity.
     */
    ShareHelper shareHelper;
    ShareDialogFragment.ShareParams shareContent;
    /**
     * Only reported to EventTracker; the link that is shared comes from shareContent.
     */
    String shareUrl;

    public ShareViewHolder(Context context, View view, Marker listener) {
        super(context, view, listener);
        shareHelper = new ShareHelper((Activity) context);
        view.findViewById(R.id.linear_share_wx).setOnClickListener(this);
        view.findViewById(R.id.linear_share_wx_circle).setOnClickListener(this);
        view.findViewById(R.id.linear_share_wb).setOnClickListener(this);
        view.findViewById(R.id.linear_share_qzone).setOnClickListener(this);
    }

    @Override
    public void bind(ShareDialogFragment.ShareParams item) {
        this.shareContent = item;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public void onClick(View v) {
        if (shareContent == null) {
            return;
        }
        // Each branch logs the tap with a fixed "9" and the platform's display label, then shares
        // the image, title, text and URL to that platform; an id that matches no branch does
        // nothing.
        int id = v.getId();

        if (id == R.id.linear_share_wx) {
            EventTracker.clickArticleMiddleShare(context,shareUrl,"9","微信");
            shareHelper.shareWebOrText(SHARE_MEDIA.WEIXIN, shareContent.getImage(), shareContent.getTitle(), shareContent.getText(), shareContent.getUrl());
        } else if (id == R.id.linear_share_wx_circle) {
            EventTracker.clickArticleMiddleShare(context,shareUrl,"9","朋友圈");
            shareHelper.shareWebOrText(SHARE_MEDIA.WEIXIN_CIRCLE, shareContent.getImage(), shareContent.getTitle(), shareContent.getText(), shareContent.getUrl());
        } else if (id == R.id.linear_share_wb) {
            EventTracker.clickArticleMiddleShare(context,shareUrl,"9","微博");
            shareHelper.shareWebOrText(SHARE_MEDIA.SINA, shareContent.getImage(), shareContent.getTitle(), shareContent.getText(), shareContent.getUrl());
        } else if (id == R.id.linear_share_qzone) {
            EventTracker.clickArticleMiddleShare(context,shareUrl,"9","QQ空间");
            shareHelper.shareWebOrText(SHARE_MEDIA.QZONE, shareContent.getImage(), shareContent.getTitle(), shareContent.getText(), shareContent.getUrl());
        }

    }
}
