/*
 * Draws each RankInfo of a list it holds by reference, so the caller updates rows by changing that
 * list and notifying. A gap row blanks the name, days and avatar. Avatars are loaded through the
 * ImageLoader passed in.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvenor.R;
import com.telvenor.model.profile.RankInfo;

import java.util.List;

/**
 * The rows of the energy age ranking: place, avatar, name and days; the top is bold, the user's
 * own row ("1" in isme) green, and an isme of "-1" is the "…" row before the user's range.
 */
public class RankAdapter extends BaseAdapter {
    private final Context context;
    private final List<RankInfo> ranks;
    private final ImageLoader imageLoader;

    public RankAdapter(Context context, List<RankInfo> ranks, ImageLoader imageLoader) {
        this.context = context;
        this.ranks = ranks;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return ranks.size();
    }

    @Override
    public RankInfo getItem(int position) {
        return ranks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_vagerank, parent, false);
        }
        RankInfo rank = getItem(position);
        TextView place = (TextView) convertView.findViewById(R.id.text_rank_place);
        TextView name = (TextView) convertView.findViewById(R.id.text_rank_name);
        TextView days = (TextView) convertView.findViewById(R.id.text_rank_valuation);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.img_rank_avatar);
        // An isme of "-1" marks a gap row; any other value, null included, is a normal row.
        boolean gap = "-1".equals(rank.isme);
        place.setText(gap ? "…" : rank.rank_id);
        name.setText(gap ? "" : rank.nickname);
        days.setText(gap ? "" : rank.valuation + "天");
        // INVISIBLE rather than GONE keeps the avatar's space, so gap rows line up with the
        // others.
        avatar.setVisibility(gap ? View.INVISIBLE : View.VISIBLE);
        if (!gap && !TextUtils.isEmpty(rank.avatar)) {
            imageLoader.displayImage(rank.avatar, avatar);
        } else {
            // Cancelling stops a load started for this recycled view's earlier row from painting
            // over the cleared avatar.
            imageLoader.cancelDisplayTask(avatar);
            avatar.setImageDrawable(null);
        }
        // Style and colour are set on every row, since a recycled view would otherwise keep the
        // bold or green of its earlier row.
        name.setTypeface(rank.text_bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        name.setTextColor(context.getResources().getColor("1".equals(rank.isme) ? R.color.green_2 : R.color.black_33));
        return convertView;
    }
}
