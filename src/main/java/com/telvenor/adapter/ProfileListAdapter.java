/*
 * Shows whichever profile tab was last passed to setTabItem. It reads that tab's dataList on every
 * call through items(), so the rows always reflect that list object. The typed tab fields remember
 * the latest tab of each kind, and the addX methods append pages to those lists and redraw. Rows
 * take one of three view types. Comment rows use ProfileCommentItemViewHolder, while discuss and
 * challenge rows share one post layout with title and time text.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.activity.loader.BaseLoader;
import com.telvenor.bean.BaseTabItemBean;
import com.telvenor.bean.ChallengeTabBean;
import com.telvenor.bean.CommentTabBean;
import com.telvenor.bean.DiscussTabBean;
import com.telvenor.model.plan.CommentModel;
import com.telvenor.model.userdiscuss.ChallengeModel;
import com.telvenor.model.userdiscuss.DiscussModel;
import com.telvenor.util.DateUtil;
import com.telvenor.viewholder.ProfileCommentItemViewHolder;

import java.util.Collections;
import java.util.List;

/**
 * The rows of the tab chosen on a user's profile: their challenges, discussion posts or method
 * ratings. Further pages (addX) are appended to the tab of their kind.
 */
public class ProfileListAdapter extends BaseAdapter {

    /**
     * View type numbers must stay within 0 to getViewTypeCount() - 1, which is 2 here.
     */
    private static final int TYPE_CHALLENGE = 0;
    private static final int TYPE_DISCUSS = 1;
    private static final int TYPE_COMMENT = 2;

    private final Context context;
    private BaseLoader loader;
    /**
     * The tab on screen; the three typed fields below may still point at tabs that are no longer
     * shown.
     */
    private BaseTabItemBean tab;
    private ChallengeTabBean challengeTab;
    private DiscussTabBean discussTab;
    private CommentTabBean commentTab;

    public ProfileListAdapter(Context context, BaseLoader loader) {
        this.context = context;
        this.loader = loader;
    }

    /**
     * The loader of the tab shown, which pages its list.
     */
    public void setLoader(BaseLoader loader) {
        this.loader = loader;
    }

    public void setTabItem(BaseTabItemBean tab) {
        this.tab = tab;
        // A tab of any other kind still becomes current but updates no typed field, and items()
        // then yields an empty list.
        if (tab instanceof ChallengeTabBean) {
            challengeTab = (ChallengeTabBean) tab;
        } else if (tab instanceof DiscussTabBean) {
            discussTab = (DiscussTabBean) tab;
        } else if (tab instanceof CommentTabBean) {
            commentTab = (CommentTabBean) tab;
        }
        notifyDataSetChanged();
    }

    public void addChallenges(List<ChallengeModel> page) {
        // Appends to the remembered challenge tab even if another tab is on screen, and redraws
        // only when something was added.
        if (challengeTab != null && challengeTab.dataList != null && page != null) {
            challengeTab.dataList.addAll(page);
            notifyDataSetChanged();
        }
    }

    public void addDiscusses(List<DiscussModel> page) {
        if (discussTab != null && discussTab.dataList != null && page != null) {
            discussTab.dataList.addAll(page);
            notifyDataSetChanged();
        }
    }

    public void addComments(List<CommentModel> page) {
        if (commentTab != null && commentTab.dataList != null && page != null) {
            commentTab.dataList.addAll(page);
            notifyDataSetChanged();
        }
    }

    private List<?> items() {
        List<?> list = null;
        if (tab instanceof ChallengeTabBean) {
            list = ((ChallengeTabBean) tab).dataList;
        } else if (tab instanceof DiscussTabBean) {
            list = ((DiscussTabBean) tab).dataList;
        } else if (tab instanceof CommentTabBean) {
            list = ((CommentTabBean) tab).dataList;
        }
        // A null dataList, or a tab of an unknown kind, shows as zero rows.
        return list == null ? Collections.emptyList() : list;
    }

    @Override
    public int getCount() {
        return items().size();
    }

    @Override
    public Object getItem(int position) {
        return items().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Anything that is not a comment or discuss item counts as a challenge, matching the final
        // branch of getView. Discuss and challenge rows share a layout but get different types, so
        // a recycled row only returns to its own kind.
        return item instanceof CommentModel ? TYPE_COMMENT : item instanceof DiscussModel ? TYPE_DISCUSS : TYPE_CHALLENGE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (item instanceof CommentModel) {
            ProfileCommentItemViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_profile_comment, parent, false);
                holder = new ProfileCommentItemViewHolder(context, convertView, null);
                convertView.setTag(holder);
            } else {
                // The list recycles views only within one view type, so a reused comment row
                // already carries this holder in its tag.
                holder = (ProfileCommentItemViewHolder) convertView.getTag();
            }
            holder.bind((CommentModel) item);
        } else if (item instanceof DiscussModel) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_profile_post, parent, false);
            }
            DiscussModel discuss = (DiscussModel) item;
            ((TextView) convertView.findViewById(R.id.text_title)).setText(discuss.content);
            ((TextView) convertView.findViewById(R.id.text_time)).setText(timeOf(discuss.time));
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_profile_post, parent, false);
            }
            // For methodName "跑步" and insistDays 30, the title reads 挑战「跑步」，已坚持30天.
            ChallengeModel challenge = (ChallengeModel) item;
            ((TextView) convertView.findViewById(R.id.text_title)).setText(
                    "挑战「" + challenge.methodName + "」，已坚持" + challenge.insistDays + "天");
            ((TextView) convertView.findViewById(R.id.text_time)).setText(timeOf(challenge.time));
        }
        return convertView;
    }

    private static String timeOf(String time) {
        // An empty or null time shows as blank, and DateUtil is not called for it.
        return TextUtils.isEmpty(time) ? "" : DateUtil.formatDate(time);
    }
}
