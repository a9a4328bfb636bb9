/*
 * Lets the user pick chronic diseases for themselves or, when rid is set, for the relation, and
 * stores the picks as a comma-separated list of disease_id values. onCreate must first bind views,
 * then read the stored list into selectedIds, then load the diseases and build the adapter. The
 * adapter's constructor turns selectedIds into list positions. Its selected set holds positions
 * into diseases, and position 0 is kept exclusive of all others. Every finish() writes the set
 * back as ids to the user or relation, marks has_local_change, and starts UploadService.
 */
package com.telvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.model.Disease;
import com.telvenor.service.UploadService;
import com.telvenor.util.LogUtil;
import com.telvenor.util.StringUtil;
import com.telvenor.widget.ActivityTitleView;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChronicDiseaseInformationActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LogUtil.getTag(ChronicDiseaseInformationActivity.class);
    private List<Disease> diseases;
    private ListView diseaseList;
    private DiseaseListAdapter adapter;
    private Button finishButton;
    private ImageButton backButton;
    private String selectedIds;
    private View headerView;
    private boolean changed = false;
    private ActivityTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chronic_disease);
        initViews();
        initTitleAndSelection();
        noteFragmentStateNotSaved();
    }

    private void noteFragmentStateNotSaved() {
        try {
            // Ordered by the diseaseid column with ascending set to false. Every stored position,
            // including the exclusive position 0, depends on this order.
            diseases =
                    application.diseaseDao.queryBuilder().orderBy("diseaseid", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        adapter = new DiseaseListAdapter();
        // The header is added before setAdapter, which older Android versions require. Positions
        // passed to getView still count from the first disease, not the header.
        diseaseList.addHeaderView(headerView);
        diseaseList.setAdapter(adapter);
    }

    private void initTitleAndSelection() {
        titleView.leftText.setText(StringUtil.EMPTY);
        titleView.titleText.setText(R.string.choose_chronic_disease_information);
        // With rid set, only the relation's list is used, even when it is empty; otherwise the
        // current user's list is used. selectedIds stays null when the chosen list is empty.
        if (!TextUtils.isEmpty(rid)) {
            if (relation != null && !TextUtils.isEmpty(relation.diseases)) {
                selectedIds = relation.diseases;
            }
        } else if (application.currentUser != null
                && !TextUtils.isEmpty(application.currentUser.diseases)) {
            selectedIds = application.currentUser.diseases;
        }
    }

    private void initViews() {
        titleView = (ActivityTitleView) findViewById(R.id.frame_layout_title);
        titleView.rightButton.setVisibility(View.INVISIBLE);
        backButton = titleView.leftButton;
        diseaseList = (ListView) findViewById(R.id.list_disease);
        finishButton = (Button) findViewById(R.id.choose_finish);
        finishButton.setOnClickListener(this);
        headerView =
                LayoutInflater.from(this).inflate(R.layout.chronic_disease_information_header_view,
                        null);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.choose_finish:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Any call to finish(), such as the one from the choose_finish button, first saves the
     * selection and starts UploadService before closing.
     */
    @Override
    public void finish() {
        saveSelection();
        startService(new Intent(context, UploadService.class));
        super.finish();
    }


    /**
     * Rebuilds selectedIds from the selected positions. For example, positions holding disease_id
     * 7 and 3 give "7,3,", then "7,3" once the trailing comma is cut; HashSet order decides the
     * order of the ids. An empty set gives "", which still counts as a change when the stored list
     * is null. Only a changed list is written and flagged.
     */
    private void saveSelection() {
        if (adapter != null) {
            selectedIds = "";
            for (int selectIndex : adapter.selected) {
                Disease disease = diseases.get(selectIndex);
                selectedIds += disease.disease_id + ",";
            }
            if (selectedIds.length() > 0) {
                selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
            }
            try {
                if (TextUtils.isEmpty(rid)) {
                    if (!selectedIds.equals(application.currentUser.diseases)) {
                        application.currentUser.diseases = selectedIds;
                        application.currentUser.has_local_change = "1";
                        application.userDao.update(application.currentUser);
                    }
                } else {
                    if (!selectedIds.equals(relation.diseases)) {
                        relation.diseases = selectedIds;
                        relation.has_local_change = "1";
                        application.relationDao.update(relation);
                    }
                }
            } catch (SQLException e) {
                LogUtil.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    public class DiseaseListAdapter extends BaseAdapter {
        public Set<Integer> selected = new HashSet<>();

        /**
         * Maps stored ids to positions by comparing each disease's id, as text, with each stored
         * part; ids with no matching disease are dropped. A stored list of exactly "0" selects
         * position 0 directly, without looking up an id.
         */
        public DiseaseListAdapter() {
            if (!TextUtils.isEmpty(selectedIds)) {
                String[] selectedId = selectedIds.split(",");
                if (selectedId.length == 1 && TextUtils.equals("0", selectedId[0])) {
                    selected.add(0);
                } else {
                    for (int i = 0; i < diseases.size(); i++) {
                        String diseaseId = String.valueOf(diseases.get(i).disease_id);
                        for (int j = 0; j < selectedId.length; j++) {
                            if (selectedId[j].equals(diseaseId)) {
                                selected.add(i);
                                break;
                            }
                        }
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return diseases.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(context).inflate(
                                R.layout.list_item_check_chronic_disease_information, null);
            }
            Disease disease = diseases.get(position);
            ((TextView) convertView.findViewById(R.id.text_name)).setText(disease.disease_name);
            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_item);
            // Reset from selected on every bind, because convertView may be a recycled row that
            // was showing another disease.
            checkBox.setChecked(selected.contains(position));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    changed = false;
                    // A tap anywhere on the row toggles its box. notifyDataSetChanged then redraws
                    // the other rows, so clearing the set or removing position 0 shows at once.
                    checkBox.toggle();
                    // the first item excludes every other choice
                    if (checkBox.isChecked()) {
                        if (position == 0) {
                            selected.clear();
                        } else {
                            selected.remove(0);
                        }
                        selected.add(position);
                    } else {
                        selected.remove(position);
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

}
