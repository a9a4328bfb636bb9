/*
 * Fills each row of a comment list from a CommentModel, reusing the recycled row view when the
 * list passes one. Each bind writes every field again, so nothing from the row's previous comment
 * is left over. The like toggle changes the model's isZan and zanCount in place before the
 * listener hears of it, so the list it came from holds the new state.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.plan.CommentModel;
import com.telvenor.util.ImageLoader;
import com.telvenor.viewholder.CommentActionListener;

import java.util.List;

/**
 * The users' ratings of a method: avatar, name, stars, time, text and likes. A tap on the like
 * button likes or unlikes the comment (its count follows) and is told to the listener with the
 * comment as the button's tag.
 */
public class CommentAdapter extends BaseAdapter {

    private final Context context;
    private final List<CommentModel> comments;
    private final CommentActionListener listener;

    public CommentAdapter(Context context, List<CommentModel> comments, CommentActionListener listener) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public CommentModel getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_method_comment, parent, false);
        }
        final CommentModel comment = getItem(position);
        ((TextView) convertView.findViewById(R.id.text_comment_nickname)).setText(comment.nickname);
        ((TextView) convertView.findViewById(R.id.text_comment_time)).setText(comment.time);
        ((TextView) convertView.findViewById(R.id.text_comment_content)).setText(comment.content);
        RatingBar stars = (RatingBar) convertView.findViewById(R.id.rating_comment);
        // Only a string made wholly of digits is parsed: "4" gives four stars, while "4.5", an
        // empty string or null all give zero.
        stars.setRating(!TextUtils.isEmpty(comment.star) && comment.star.matches("\\d+") ? Integer.parseInt(comment.star) : 0);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.img_comment_avatar);
        if (!TextUtils.isEmpty(comment.avatar)) {
            ImageLoader.getInstance().loadCircleImage(context, avatar, comment.avatar);
        } else {
            // The layout's default head, as a fresh row shows it.
            avatar.setImageResource(R.drawable.head_1);
        }
        final TextView zan = (TextView) convertView.findViewById(R.id.text_comment_zan);
        zan.setText(String.valueOf(comment.zanCount));
        zan.setSelected(comment.isZan == 1);
        // The comment rides as the button's tag, so onApplaud can read it back from the view it is
        // handed.
        zan.setTag(comment);
        // The click listener is set again on each bind, so a recycled row's tap acts on the
        // comment now shown in it.
        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the like state and moves the count with it: isZan 0 with count 5 becomes
                // isZan 1 with count 6, and a second tap goes back to 0 and 5. Any isZan other
                // than 1 counts as not liked.
                comment.isZan = comment.isZan == 1 ? 0 : 1;
                comment.zanCount += comment.isZan == 1 ? 1 : -1;
                if (listener != null) {
                    listener.onApplaud(v);
                }
            }
        });
        return convertView;
    }
}
