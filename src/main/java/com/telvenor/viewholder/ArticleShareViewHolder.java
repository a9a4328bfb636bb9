/*
 * Shows four share buttons for an article in a RecyclerView row and shares the stored article data
 * to the tapped target. The constructor registers this holder as the click listener for each
 * button, `setContent` stores the share data, and `onClick` logs the click and passes image,
 * title, text and link to `ShareUtil` with the matching `SHARE_MEDIA` target. For the log entry to
 * carry an id, `setServerId` must be called before any click.
 */
package com.telvenor.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.telvenor.R;
import com.telvenor.fragment.SharePage;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.utils.ClickLogger;
import com.telvenor.utils.ShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ArticleShareViewHolder extends BaseRecyclerViewHolder<SharePage.ShareParameters> implements View.OnClickListener {
    ShareUtil shareUtil;
    String serverId;
    SharePage.ShareParameters parameters;

    public ArticleShareViewHolder(Context context, View view, ViewHolderListener viewHolderListener) {
        super(context, view, viewHolderListener);
        // The context is cast to `Activity`, so this holder must be built with an Activity context
        // or the constructor throws `ClassCastException`.
        shareUtil=new ShareUtil((Activity) context);
        view.findViewById(R.id.linear_share_wx).setOnClickListener(this);
        view.findViewById(R.id.linear_share_wx_circle).setOnClickListener(this);
        view.findViewById(R.id.linear_share_wb).setOnClickListener(this);
        view.findViewById(R.id.linear_share_qzone).setOnClickListener(this);
    }

    @Override
    public void setContent(SharePage.ShareParameters content) {
        parameters = content;
    }

    public void setServerId(String serverId) {
        this.serverId=serverId;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before `setContent` has supplied parameters are ignored: nothing is
        // logged or shared.
        if (parameters != null) {
            int id = v.getId();
            if (id == R.id.linear_share_wx) {
                // All four branches log the same category "9" and differ only in the label.
                // `serverId` is still null here if `setServerId` was never called.
                ClickLogger.logClick(context, serverId, "9", "微信");
                shareUtil.share(SHARE_MEDIA.WEIXIN,
                        parameters.getImage(), parameters.getTitle(), parameters.getText(), parameters.getLink());
            } else if (id == R.id.linear_share_wx_circle) {
                ClickLogger.logClick(context, serverId, "9", "朋友圈");
                shareUtil.share(SHARE_MEDIA.WEIXIN_CIRCLE,
                        parameters.getImage(), parameters.getTitle(), parameters.getText(), parameters.getLink());
            } else if (id == R.id.linear_share_wb) {
                ClickLogger.logClick(context, serverId, "9", "微博");
                shareUtil.share(SHARE_MEDIA.SINA,
                        parameters.getImage(), parameters.getTitle(), parameters.getText(), parameters.getLink());

            } else if (id == R.id.linear_share_qzone) {
                ClickLogger.logClick(context, serverId, "9", "QQ空间");
                shareUtil.share(SHARE_MEDIA.QZONE,
                        parameters.getImage(), parameters.getTitle(), parameters.getText(), parameters.getLink());
            }
        }
    }
}
