/*
 * Lists DiseaseBean rows and tracks chosen ids in a map that every view holder receives at bind
 * time; getSelectedIds turns that map into a comma-separated string. restoreSelection loads the
 * list and an earlier selection. selectNone and deselectNone set or clear the "9999" entry
 * together with the matching bean's select flag.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.user.DiseaseBean;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.DiseaseItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :用户实际疾病
 */

public class DiseaseAdapter extends ContextRecyclerAdapter<DiseaseItemViewHolder> {

    List<DiseaseBean> diseases = new ArrayList<>();
    //存储选择的id
    Map<String, Boolean> selectedIds = new HashMap<>();

    public DiseaseAdapter(Context context, Marker callback) {
        super(context, callback);
    }


    public String getSelectedIds() {
        StringBuilder sb = new StringBuilder();
        // Only entries whose value is true are joined, in HashMap iteration order rather than the
        // order they were chosen. For example, {3=true, 7=false, 5=true} gives "3,5" or "5,3".
        for (Map.Entry<String, Boolean> item : selectedIds.entrySet()) {
            if (item.getValue()) {
                sb.append(item.getKey());
                sb.append(",");
            }
        }
        if (TextUtils.isEmpty(sb)) {
            return "";
        } else {
            // Drops the trailing comma, so "3,5," becomes "3,5". An empty builder returns ""
            // instead.
            return sb.substring(0, sb.length() - 1);
        }
    }


    @Override
    public void onBindViewHolder(DiseaseItemViewHolder holder, int position) {
        holder.bindDisease(diseases.get(position), selectedIds);
    }

    @Override
    public DiseaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_disease, parent, false);
        return new DiseaseItemViewHolder(context, view, callback);
    }

    /**
     * 不反选
     */
    public void deselectNone() {
        if (selectedIds.containsKey("9999")) {
            selectedIds.remove("9999");
        }
        // Clears the flag on every bean with id "9999" and leaves other beans and map entries
        // untouched.
        for (DiseaseBean diseaseBean : diseases) {
            if (TextUtils.equals(diseaseBean.getId(), "9999")) {
                diseaseBean.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 选择
     */
    public void selectNone() {
        for (DiseaseBean diseaseBean : diseases) {
            if (TextUtils.equals(diseaseBean.getId(), "9999")) {
                diseaseBean.setSelect(true);
            } else {
                diseaseBean.setSelect(false);
            }
        }
        // The map is cleared before "9999" is added, so after this call getSelectedIds returns
        // exactly "9999".
        selectedIds.clear();
        selectedIds.put("9999", true);
        notifyDataSetChanged();
    }

    /**
     * 构建选择
     *
     * @param diseaseIds
     * @param diseases
     */
    public void restoreSelection(String diseaseIds, List<DiseaseBean> diseases) {
        // A null or empty list makes the whole call do nothing, so diseaseIds is ignored too.
        if (diseases != null && diseases.size() > 0) {
            if (!TextUtils.isEmpty(diseaseIds)) {
                // Ids are added without clearing earlier map entries, so a second call keeps the
                // first selection. For example, "2,5" adds the keys 2 and 5.
                String[] ids = diseaseIds.split(",");
                for (String id : ids) {
                    selectedIds.put(id, true);
                }

                for (DiseaseBean diseaseBean : diseases) {
                    // containsKey matches any key present, whatever its value. Beans not listed
                    // keep their existing flag.
                    if (selectedIds.containsKey(diseaseBean.getId())) {
                        diseaseBean.setSelect(true);
                    }
                }
            }
            this.diseases = diseases;
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        return diseases.size();
    }
}
