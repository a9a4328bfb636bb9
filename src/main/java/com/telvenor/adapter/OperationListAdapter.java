/*
 * Mixed-type list adapter whose items may be Article, PlayPicture, SolarTerm, TopicList or a map,
 * and which builds each row by checking the item's runtime type. Each branch fills the same three
 * views (picture, title, kind label) and attaches a click handler that calls the matching
 * OnArticleActionListener method. The item is stored as the row's tag, because the page methods
 * receive only the clicked view. operationType is stored for callers and does not affect how rows
 * are drawn here.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.d.OnArticleActionListener;
import com.telvenor.model.operation.Article;
import com.telvenor.model.operation.PlayPicture;
import com.telvenor.model.operation.SolarTerm;
import com.telvenor.model.topic.TopicList;
import com.telvenor.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of the curated content list (OperationListActivity): articles, picture activities, solar
 * terms and topic votes, each with its picture, title and kind. A tapped row hands its item (as
 * the view's tag) to the listener's page for that kind.
 */
public class OperationListAdapter extends BaseAdapter {
    private final Context context;
    private final OnArticleActionListener listener;
    private final List<Object> items = new ArrayList<>();
    /**
     * Held only for callers through the getter and setter; getView never reads it.
     */
    private int operationType;

    public OperationListAdapter(Context context, OnArticleActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public int getOperationType() {
        return operationType;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** The whole list of the type; null shows none. */
    public void setData(List<?> data) {
        // Items are copied into the internal list, so the rows change only on the next setData or
        // clear.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every kind uses the same layout, so any recycled view can be reused whatever item it
        // showed before.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_operation, parent, false);
        final Object item = items.get(position);
        AsyncImageView image = (AsyncImageView) view.findViewById(R.id.img_operation);
        TextView title = (TextView) view.findViewById(R.id.text_operation_title);
        TextView kind = (TextView) view.findViewById(R.id.text_operation_kind);
        // The tag is reset on every bind, so a recycled row never hands its previous item to the
        // listener.
        view.setTag(item);
        // Every branch below assigns a handler, replacing the one left on a recycled view.
        View.OnClickListener click = null;
        if (item instanceof Article) {
            Article article = (Article) item;
            image.setUrl(article.imgUrl);
            title.setText(article.articleTitle);
            kind.setText(R.string.kind_article);
            click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.goToArticlePage(v);
                }
            };
        } else if (item instanceof PlayPicture) {
            PlayPicture picture = (PlayPicture) item;
            image.setUrl(picture.img1);
            title.setText(picture.title);
            kind.setText(R.string.kind_picture);
            click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.goToPictureListPage(v);
                }
            };
        } else if (item instanceof SolarTerm) {
            SolarTerm term = (SolarTerm) item;
            image.setUrl(term.imgUrl);
            title.setText(term.title);
            kind.setText(R.string.kind_solar_term);
            click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.goToSolartermSceneryPage(v);
                }
            };
        } else {
            // a topic vote: typed in its own list (titled by its options), a JSON map in the mixed one
            final String topicTitle;
            final int voteId;
            if (item instanceof TopicList) {
                TopicList topic = (TopicList) item;
                StringBuilder options = new StringBuilder();
                // Option texts are joined with " / ", e.g. Yes, No, Maybe give "Yes / No / Maybe";
                // null options give an empty title.
                for (int i = 0; topic.options != null && i < topic.options.size(); i++) {
                    options.append(i == 0 ? "" : " / ").append(topic.options.get(i).option);
                }
                topicTitle = options.toString();
                voteId = topic.voteId;
            } else {
                // An item that is neither a TopicList nor a Map falls back to an empty title and
                // vote id 0.
                Map<?, ?> map = item instanceof Map ? (Map<?, ?>) item : null;
                topicTitle = map != null && map.get("title") != null ? String.valueOf(map.get("title")) : "";
                // Any Number type is accepted and truncated by intValue, e.g. 12.0 becomes 12; a
                // missing or non-number value gives 0.
                voteId = map != null && map.get("vote_id") instanceof Number ? ((Number) map.get("vote_id")).intValue() : 0;
            }
            // Topic rows have no picture, so null is passed rather than keeping the URL set by a
            // recycled row's earlier item.
            image.setUrl(null);
            title.setText(topicTitle);
            kind.setText(R.string.kind_topic);
            click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the title and vote id captured at bind time, followed by the fixed
                    // arguments 1 and 0.
                    listener.openArticle(topicTitle, voteId, 1, 0);
                }
            };
        }
        // Set on every bind, so the handler always matches the item now in this row.
        view.setOnClickListener(click);
        return view;
    }
}
