/*
 * Shows disease options for selection and tracks the chosen ids in a map that is shared with every
 * view holder. setData marks beans selected when their ids appear in a comma-separated string.
 * refreshNone and refresh switch the "9999" entry on or off against the rest. getDiseases writes
 * the map back out as a comma-separated string.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.user.DiseaseBean;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.viewholder.DiseaseItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiseaseListAdapter extends BaseRecyclerAdapter<DiseaseItemViewHolder> {
    List<DiseaseBean> diseaseBeen = new ArrayList<>();

    /**
     * Maps a selected id to true; getDiseases emits only keys whose value is true, and
     * onBindViewHolder hands this same instance to each holder.
     */
    Map<String,Boolean> map=new HashMap<>();
    public DiseaseListAdapter(Context context, ViewHolderListener viewHolderListener) {
        super(context, viewHolderListener);
    }

    /**
     * A null or empty bean list is ignored, and so is the diseases string. The map is not cleared
     * here, so ids from earlier calls remain. Beans whose ids are absent keep their existing
     * select flag.
     */
    public void setData(String diseases, List<DiseaseBean> bean) {
        if (bean != null && bean.size() > 0) {
            if(!TextUtils.isEmpty(diseases))
            {
                String[] strings=diseases.split(",");
                for(int i=0;i<strings.length;i++)
                {
                    map.put(strings[i],true);
                }
                for(DiseaseBean  diseaseBean:bean)
                {
                    if(map.containsKey(diseaseBean.getId()))
                    {
                        diseaseBean.setSelect(true);
                    }
                }
            }
            this.diseaseBeen = bean;
            notifyDataSetChanged();
        }
    }

    public void refreshNone() {
        // Leaves only the "9999" bean selected and resets the map to that single key, so
        // getDiseases then returns "9999".
        for (DiseaseBean diseaseBean : diseaseBeen) {
            if (TextUtils.equals(diseaseBean.getId(), "9999")) {
                diseaseBean.setSelect(true);
            }else{
                diseaseBean.setSelect(false);
            }
        }
        map.clear();
        map.put("9999",true);
        notifyDataSetChanged();
    }

    /**
     * Undoes refreshNone for the "9999" entry by deselecting that bean and removing its key. Other
     * selections are left as they are.
     */
    public void refresh() {
        if(map.containsKey("9999"))
        {
            map.remove("9999");
        }
        for (DiseaseBean diseaseBean : diseaseBeen) {
            if (TextUtils.equals(diseaseBean.getId(), "9999")) {
                diseaseBean.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public DiseaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_disease, parent, false);
        return new DiseaseItemViewHolder(context, itemView, viewHolderListener);
    }

    @Override
    public void onBindViewHolder(DiseaseItemViewHolder holder, int position) {
        holder.bindDisease(diseaseBeen.get(position),map);
    }

    @Override
    public int getItemCount() {
        return diseaseBeen.size();
    }

    public String getDiseases() {
        StringBuilder stringBuilder =new StringBuilder();
        for(Map.Entry<String, Boolean> entry:map.entrySet())
        {
            if(entry.getValue()){
                stringBuilder.append(entry.getKey()).append(",");
            }
        }
        // Removes the trailing comma. Example: {"3":true,"7":true} gives "3,7" or "7,3", because
        // HashMap order is not defined. An empty builder gives "".
        return TextUtils.isEmpty(stringBuilder)?"":stringBuilder.substring(0,stringBuilder.length()-1);
    }
}
