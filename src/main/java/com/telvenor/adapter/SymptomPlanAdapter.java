/*
 * Shows the running plan as a list of cards, one card for each PlanItemModel in the shared
 * PlanAdapterData. The item's type letter decides the card's text, its count badge and what a tap
 * does. The counts and the other-needs text are read from lists that updateData writes into the
 * same data object. A tap is handed to the hosting context, but only if that context implements
 * OnPlanActionListener.
 */
package com.telvenor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.plan.SymptomNeed;
import com.telvenor.model.planv3.EnvironmentModel;
import com.telvenor.model.planv3.PlanAdapterData;
import com.telvenor.model.planv3.PlanItemModel;
import com.telvenor.util.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The sections of the running plan page (PlanItemModel types A to F and M), each a card with its
 * title and text; the goods and environment cards count what is ready and solved, the other
 * needs card lists them. A tap on a card is told to the page.
 */
public class SymptomPlanAdapter extends BaseAdapter {

    public interface OnPlanActionListener {
        void onResultClick();

        void onProgressClick();

        void onPrepareClick();

        void onEnvironmentClick();

        void onKnowledgeClick();

        void onFoodsClick();
    }

    private final PlanAdapterData data;
    private final OnPlanActionListener listener;

    public SymptomPlanAdapter(PlanAdapterData data) {
        this.data = data;
        // When the context does not implement the interface, the listener is null and taps on
        // cards do nothing.
        this.listener = data.context instanceof OnPlanActionListener ? (OnPlanActionListener) data.context : null;
    }

    /**
     * The new lists are written into the shared PlanAdapterData object rather than a copy, so
     * anyone else holding that object sees them too.
     */
    public void updateData(List<SymptomNeed> needs, List<SymptomNeed> otherNeeds, List<EnvironmentModel> environments,
                           LinkedList<PlanItemModel> items) {
        data.needs = needs;
        data.otherNeeds = otherNeeds;
        data.environments = environments;
        data.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.items == null ? 0 : data.items.size();
    }

    @Override
    public PlanItemModel getItem(int position) {
        return data.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(data.context).inflate(R.layout.list_item_develop_plan, parent, false);
        }
        final PlanItemModel item = getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.text_develop_item_title);
        TextView content = (TextView) convertView.findViewById(R.id.text_develop_item_content);
        TextView count = (TextView) convertView.findViewById(R.id.text_develop_item_count);
        ImageView image = (ImageView) convertView.findViewById(R.id.img_develop_item);
        // Cards of type M ignore their own title and content and always show fixed text.
        title.setText("M".equals(item.type) ? "计划进展" : item.title);
        content.setText("M".equals(item.type) ? "看看每一天做了什么" : "C".equals(item.type) ? otherNeeds(item) : item.content);
        // Only types B and D have a count. Any other type gets an empty string, which hides the
        // badge on the next line.
        count.setText("B".equals(item.type) ? readyCount() : "D".equals(item.type) ? solvedCount() : "");
        count.setVisibility(TextUtils.isEmpty(count.getText()) ? View.GONE : View.VISIBLE);
        image.setVisibility(TextUtils.isEmpty(item.img) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.img)) {
            ImageLoader.getInstance().loadRoundedImage(data.context, image, item.img);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item.type);
            }
        });
        return convertView;
    }

    /**
     * Joins the names of the other needs with "、", so the needs A and B give "A、B". When there are
     * none, the card falls back to the item's own content.
     */
    private String otherNeeds(PlanItemModel item) {
        List<String> names = new ArrayList<>();
        if (data.otherNeeds != null) {
            for (SymptomNeed need : data.otherNeeds) {
                names.add(need.name);
            }
        }
        return names.isEmpty() ? item.content : TextUtils.join("、", names);
    }

    private String readyCount() {
        // An empty or missing list gives "", which hides the badge instead of showing "0/0".
        if (data.needs == null || data.needs.isEmpty()) {
            return "";
        }
        int ready = 0;
        for (SymptomNeed need : data.needs) {
            // Only isReady equal to 1 counts. With two of three needs ready the result is "2/3".
            if (need.isReady == 1) {
                ready++;
            }
        }
        return ready + "/" + data.needs.size();
    }

    private String solvedCount() {
        if (data.environments == null || data.environments.isEmpty()) {
            return "";
        }
        int solved = 0;
        for (EnvironmentModel environment : data.environments) {
            // Only isAchieve equal to 1 counts as solved.
            if (environment.isAchieve == 1) {
                solved++;
            }
        }
        return solved + "/" + data.environments.size();
    }

    private void onItemClick(String type) {
        if (listener == null || type == null) {
            return;
        }
        // Each type letter maps to one action. Type C, and any letter not listed here, does
        // nothing on tap.
        switch (type) {
            case "A":
                listener.onResultClick();
                break;
            case "B":
                listener.onPrepareClick();
                break;
            case "M":
                listener.onProgressClick();
                break;
            case "D":
                listener.onEnvironmentClick();
                break;
            case "E":
                listener.onFoodsClick();
                break;
            case "F":
                listener.onKnowledgeClick();
                break;
            default:
                break;
        }
    }
}
