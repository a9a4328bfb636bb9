/*
 * Shows a relation's profile: head image, name, disease count, and a tizhi panel in either a
 * tested or an untested form. initViews inflates both ViewStubs once, and refreshContent then only
 * toggles their visibility and fills the chosen panel from relation, so it can run again after a
 * test result. Rows start child activities for results. onActivityResult re-reads relation after
 * RefreshRelation, refreshes what each request can change, and closes the page when the child
 * reports delRelation. Leaving through the header back button or the back key returns RESULT_OK to
 * the caller.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.manager.RelationSyncManager;
import com.telvenor.model.User_Relation;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.ImageOptions;
import com.telvenor.util.LogUtil;
import com.telvenor.util.TizhiInfoUtil;
import com.telvenor.util.TizhiUtil;

public class RelationInfoActivity extends BaseActivity {

    private final static String logTag = LogUtil.makeLogTag(RelationInfoActivity.class);
    TextView titleText;
    TextView leftButton;
    TextView rightButton;
    ImageView headImage;

    TextView diseaseCountText;

    private String diseases;
    private String tizhi;
    private String gender;
    private String headImageUrl;
    /**
     * onActivityResult switches on these values, so each must stay distinct within this activity.
     */
    private static final int requestDisease = 1001;
    private static final int requestTest = 1002;
    private static final int requestProfile = 1003;
    private static final int requestTizhi = 1004;

    /**
     * After initViews inflates them, setVisibility on a ViewStub applies to its inflated view,
     * which is how refreshContent swaps the two panels.
     */
    ViewStub notestStub;
    ViewStub testStub;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.onActivityCreate(this);
        setContentView(R.layout.activity_relationinfo);
        initViews();
        refreshContent();


    }

    /**
     * Wires the header bar and gives the right button the upd_profile_info text. titleText is
     * assigned here and must exist before refreshContent writes the name into it.
     */
    public void noteFragmentStateNotSaved() {

        leftButton = (TextView) findViewById(R.id.imagebutton_profile_head_view_left);
        leftButton.setOnClickListener(this);
        rightButton = (TextView) findViewById(R.id.textview_profile_head_view_right);
        titleText = (TextView) findViewById(R.id.textview_profile_head_view_title);
        rightButton.setOnClickListener(this);
        rightButton.setText(R.string.upd_profile_info);
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before refreshContent, which reads titleText, diseaseCountText, headImage and both
     * stubs.
     */
    public void initViews() {
        noteFragmentStateNotSaved();
        notestStub = (ViewStub) findViewById(R.id.viewstub_myprofile_notest);
        testStub = (ViewStub) findViewById(R.id.viewstub_myprofile_test);
        // Inflating both panels up front means the ids inside each one can be found whichever
        // branch refreshContent takes.
        testStub.inflate();
        notestStub.inflate();

        findViewById(R.id.textview_profile_head_view_right).setOnClickListener(this);
        diseaseCountText = (TextView) findViewById(R.id.text_disease_selection);
        findViewById(R.id.relative_disease_selection).setOnClickListener(this);
        headImage = (ImageView) findViewById(R.id.imageview_show_head_image);

    }

    /**
     * Reads every display field from relation; called at create and again after test or entrance
     * results.
     */
    public void refreshContent() {


        titleText.setText(relation.name);
        diseases = relation.diseases;
        tizhi = relation.tizhi;
        gender = relation.gender;
        headImageUrl = relation.head_image;
        loadHeadImage();
        updateDiseaseCount();
        if (!tizhi.equals("N")) {
            TextView tizhiDescriptionTextView = (TextView) findViewById(R.id.textview_tizhidesc);
            TizhiUtil tizhiUtil = new TizhiUtil();

            tizhiDescriptionTextView.setText(tizhiUtil.getTizhiDescription(tizhi));
            // Listeners are attached only for the panel being shown; rows in the hidden panel keep
            // any listener an earlier call gave them.
            findViewById(R.id.layout_tizhi).setOnClickListener(this);
            findViewById(R.id.layout_testagain).setOnClickListener(this);
            testStub.setVisibility(View.VISIBLE);
            notestStub.setVisibility(View.GONE);
            ImageView tipImageView = (ImageView) findViewById(R.id.textview_tizhi_test_image_tag);
            TextView testTextView = (TextView) findViewById(R.id.textview_tizhi_test_name);
            TextView testTimeTextView = (TextView) findViewById(R.id.textview_tizhi_addtime);
            testTextView.setText(Constant.categoryNames.get(tizhi));
            tipImageView.setImageResource(Constant.symptomCodes.get(tizhi));
            testTextView.setTextColor(this.getResources().getColor(Constant.resourceIds.get(tizhi)));
            // The time text is built by TizhiInfoUtil from the relation's own source, uid and rid.
            setTestTime(testTimeTextView, relation.tizhi_source, relation.uid,relation.rid);
        } else {
            findViewById(R.id.layout_notest).setOnClickListener(this);
            testStub.setVisibility(View.GONE);
            notestStub.setVisibility(View.VISIBLE);
            ImageView tipImageView = (ImageView) findViewById(R.id.textview_no_tizhi_test_image_tag);
            TextView testTextView = (TextView) findViewById(R.id.textview_no_tizhi_test_name);
            // The untested panel still looks up its name and image by the "N" key.
            testTextView.setText(Constant.categoryNames.get(tizhi));
            tipImageView.setImageResource(Constant.symptomCodes.get(tizhi));
        }
    }


    /**
     * An empty or null text from TizhiInfoUtil hides the label instead of leaving a blank line.
     */
    private void setTestTime(TextView textview, int tizhiSource, String uid, String rid) {
        String text = TizhiInfoUtil.getTestTimeText(tizhiSource,uid,rid);
        if (!TextUtils.isEmpty(text)) {
            textview.setText(text);
            textview.setVisibility(View.VISIBLE);
        } else {
            textview.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(logTag, "onActivityReslut");
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            RefreshRelation();
            diseases = relation.diseases;
            // Title and head image refresh for every request code, so an edit made in any child
            // shows up straight away.
            titleText.setText(relation.name);
            headImageUrl = relation.head_image;
            loadHeadImage();

            // tizhi is re-read only inside refreshContent, so disease and profile results leave
            // the tizhi panel as it was.
            switch (requestCode) {
                case requestTest:
                case requestTizhi:
                    refreshContent();
                    break;
                case requestDisease:
                case requestProfile:
                    // A delRelation extra of true ends this page with RESULT_OK;
                    // updateDiseaseCount still runs before the finish takes effect.
                    if(data!=null){
                        boolean flag = data.getBooleanExtra("delRelation",false);
                        if(flag){
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                    updateDiseaseCount();
                    break;

            }

        }
    }

    /**
     * For "2,5" the text is disease_count_info formatted with "2"; an empty list or "0" clears the
     * text.
     */
    public void updateDiseaseCount() {
        if (!TextUtils.isEmpty(diseases) && !diseases.equals("0")) {
            final String[] diseasesArray = diseases.split(",");
            diseaseCountText.setText(String.format(getString(R.string.disease_count_info), String.valueOf(diseasesArray.length)));
        } else {
            diseaseCountText.setText("");
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.relative_disease_selection) {
            Intent intent = new Intent(this, DiseaseListActivity.class);
            if (!TextUtils.isEmpty(rid)) {
                intent.putExtra("rid", rid);
            }
            startActivityForResult(intent, requestDisease);

        } else if (id == R.id.layout_testagain) {
            Intent intent = new Intent(context, TestListActivity.class);
            if (!TextUtils.isEmpty(rid)) {
                intent.putExtra("rid", rid);
            }
            startActivityForResult(intent, requestTest);
        } else if (id == R.id.layout_tizhi) {
            if (!tizhi.equals("N")) {
                Intent intent = new Intent(this, TizhiActivity.class);
                intent.putExtra("rid", rid);
                intent.putExtra("name", relation.name);
                // gender is refreshed from relation here because its only use is as an extra for
                // TizhiActivity.
                gender = relation.gender;
                intent.putExtra("tizhiSource", relation.tizhi_source);
                intent.putExtra("bundleKey", RelationSyncManager.getInstance().getUserTizhi(application.currentUser.uid, rid));
                intent.putExtra("tizhiKey", tizhi);
                intent.putExtra("genderKey", gender);
                startActivity(intent);
            }
        } else if (id == R.id.layout_notest) {
            Intent intent = new Intent(context, TizhiEntranceActivity.class);
            if (!TextUtils.isEmpty(rid)) {
                intent.putExtra("rid", rid);
            }
            startActivityForResult(intent, requestTizhi);

        } else if (id == R.id.textview_profile_head_view_right) {
            // PerfectUserInfoActivity opens with role_status IS_UPD_RELATION_INFO under
            // requestProfile, so a delRelation flag is checked when it returns.
            Intent intent = new Intent(this, PerfectUserInfoActivity.class);
            intent.putExtra("role_status", "IS_UPD_RELATION_INFO");
            intent.putExtra("rid", rid);
            intent.putExtra("is_show_header_panel", true);
            startActivityForResult(intent, requestProfile);

        }else if(id==R.id.imagebutton_profile_head_view_left){
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, getResources().getString(R.string.relation_info_title));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, getResources().getString(R.string.relation_info_title));
    }

    /**
     * Falls back to a bundled asset when the relation has no head image URL; both cases use the
     * shared head-image options.
     */
    public void loadHeadImage() {
        if (!TextUtils.isEmpty(headImageUrl)) {
            imageLoader.displayImage(headImageUrl, headImage, ImageOptions.getInstance().getHeadImageOptions());
        } else {
            imageLoader.displayImage("assets://head_1.jpg", headImage, ImageOptions.getInstance().getHeadImageOptions());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with RESULT_OK, so the list that opened this page refreshes; false
        // is returned after finish instead of calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK);
            finish();
            return false;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
