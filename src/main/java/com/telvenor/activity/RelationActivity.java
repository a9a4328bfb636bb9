/*
 * Shows one person's tizhi summary, disease count and profile entry, either for the signed-in user
 * (when the inherited rid is empty) or for the relation selected by rid. onCreate copies name,
 * diseases and tizhi from application.currentUser or relation, and noteFragmentStateNotSaved then
 * switches between a tested and an untested set of rows. Each row starts another activity for a
 * result under its own request code. onActivityResult re-reads the same fields and redraws only
 * what that request can change. Every RESULT_OK from a child is passed on with setResult, so the
 * caller also learns of the change.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.manager.RelationSyncManager;
import com.telvenor.fragement.AlertDialogFragment;
import com.telvenor.model.User_Tizhi;
import com.telvenor.model.user.UserSimpleTizhi;
import com.telvenor.model.user.UserTizhiManually;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;

public class RelationActivity extends BaseActivity{
    private final static String logTag = LogUtil.makeLogTag(RelationActivity.class);
    TextView titleText;
    LinearLayout noTestLayout;
    RelativeLayout tizhiLayout;
    LinearLayout testAgainLayout;
    LinearLayout diseaseLayout;
    LinearLayout profileLayout;
    AlertDialog noticeDialog;
    TextView diseaseCountText;
    RelativeLayout entranceLayout;
    ImageView tizhiImage;
    TextView tizhiText;
    TextView tizhiTimeText;
    /**
     * Holds the tizhi key being shown; "N" marks no result and is substituted whenever the source
     * value is empty.
     */
    private String tizhi;
    private String diseases;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each must
     * stay distinct within this activity.
     */
    private static final int requestTest=1001;
    private static final int requestDisease=1002;
    private static final int requestProfile=1003;
    private static final int requestTizhi=1004;
    /**
     * The same page name goes to both onPageStart and onPageEnd, so the two analytics calls pair
     * up.
     */
    private static final String pageTitle = "查看亲属信息页面";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.onActivityCreate(this);
        setContentView(R.layout.activity_relation);
        titleText=(TextView)findViewById(R.id.text_title);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setVisibility(View.GONE);
        entranceLayout = (RelativeLayout)findViewById(R.id.is_entrance_show);
        tizhiLayout = (RelativeLayout) findViewById(R.id.layout_tizhi);
        tizhiLayout.setOnClickListener(this);
        noTestLayout= (LinearLayout) findViewById(R.id.layout_notest);
        noTestLayout.setOnClickListener(this);

        diseaseLayout = (LinearLayout) findViewById(R.id.layout_disease);

        diseaseLayout.setOnClickListener(this);

        profileLayout = (LinearLayout)findViewById(R.id.layout_profile);
        profileLayout.setOnClickListener(this);

        testAgainLayout = (LinearLayout) findViewById(R.id.layout_testagain);
        testAgainLayout.setOnClickListener(this);
        tizhiText = ((TextView) findViewById(R.id.text_tizhi));
        tizhiTimeText = ((TextView) findViewById(R.id.tizhi_addtime));
        diseaseCountText = ((TextView)findViewById(R.id.text_disease_selection));
        // Built here but shown only from noteFragmentStateNotSaved, so it must exist before that
        // call. Its positive button clicks noTestLayout, reusing the onClick path that opens
        // TizhiEntranceActivity.
        noticeDialog = new AlertDialog.Builder(this).setMessage("还没有测试体质，现在去测一测吧")
                .setPositiveButton("去测试", (dialog, which) -> noTestLayout.performClick())
                .setNegativeButton("取消", null).create();
        // Shown on every create; only button value 0 does anything in this listener.
        DialogUtil.showTestDialog(this, new AlertDialogFragment.AlertActionListener() {
            @Override
            public void onAction(Bundle bundle, String flag, int button) {
                // button 0 starts the tizhi test
                if (button == 0) {
                    // The event label depends on rid: a rid of "-1" picks the first label, and an
                    // empty or any other rid picks the second.
                    MobclickAgent.onEvent(context, "START_TEST",!TextUtils.isEmpty(rid)&&TextUtils.equals(rid,"-1")?"new_comer第一次测试自己测试":"new_comer第一次测试关系朋友测试");

                                    Intent intent = new Intent(RelationActivity.this, TizhiEntranceActivity.class);
                    // An empty rid sends no extra, so the entrance receives no rid when the page
                    // shows the signed-in user.
                    if (!TextUtils.isEmpty(rid)) {
                        intent.putExtra("rid", rid);
                    }
                    startActivityForResult(intent, requestTizhi);
                }
            }
        });
                // An empty rid selects application.currentUser as the source of title, diseases
                // and tizhi; otherwise the inherited relation supplies all three.
                if(TextUtils.isEmpty(rid)){
                    titleText.setText(application.currentUser.name);
                    diseases=application.currentUser.diseases;
                    tizhi = application.currentUser.tizhi;
                }else{
                    titleText.setText(relation.name);
                    diseases=relation.diseases;
                    tizhi= relation.tizhi;

                }
        // This must happen before noteFragmentStateNotSaved, which calls tizhi.equals and looks up
        // Constant maps by this key.
        if(TextUtils.isEmpty(tizhi)){
            tizhi = "N";
        }
                // Order matters: noticeDialog must already be built and tizhi normalised, because
                // the untested branch shows the dialog.
                noteFragmentStateNotSaved();

                // diseases is a comma list, and "0" counts as none. For "3,7,12" the split gives
                // three parts and the text shows "3". When the list is empty or "0" the text keeps
                // its layout value.
                if(!TextUtils.isEmpty(diseases)&&!diseases.equals("0")){
                    String[] diseasesArray=diseases.split(",");
                    diseaseCountText.setText(String.valueOf(diseasesArray.length));
                }

    }
    /**
     * Picks one of two row sets depending on whether tizhi is "N". It gives the visible rows top,
     * middle and bottom backgrounds so they read as one grouped list.
     */
    private void noteFragmentStateNotSaved(){
        if(!tizhi.equals("N")){
            tizhiLayout.setVisibility(View.VISIBLE);
            noTestLayout.setVisibility(View.GONE);
            diseaseLayout.setBackgroundResource(R.drawable.list_item_bg_top);
            diseaseLayout.setVisibility(View.VISIBLE);
            profileLayout.setBackgroundResource(R.drawable.list_item_bg);
            profileLayout.setVisibility(View.VISIBLE);
            testAgainLayout.setBackgroundResource(R.drawable.list_item_bg_bottom);
             testAgainLayout.setVisibility(View.VISIBLE);
            // Source and uid are taken from the same owner as tizhi, so the time lookup matches
            // the result being shown.
            int tizhi_source;
            String uid;
            if(TextUtils.isEmpty(rid)){
                tizhi_source=application.currentUser.tizhi_source;
                uid=application.currentUser.uid;
            }else{
                tizhi_source=relation.tizhi_source;
                uid=relation.uid;

            }
            // Each source value maps to a different RelationSyncManager record type: 1 to
            // User_Tizhi, 2 to UserSimpleTizhi and 3 to UserTizhiManually. Only source 1 hides the
            // entrance row. Values outside 1–3 leave the entrance row and the time text untouched.
            if(tizhi_source==1){
                entranceLayout.setVisibility(View.GONE);
                User_Tizhi user_tizhi = RelationSyncManager.getInstance().getUserTizhi(uid,rid);
                if(user_tizhi!=null){
                    try {
                        // add_time is parsed with Constant.dateFormat01. On ParseException the
                        // error is only logged, and the time text keeps its previous text and
                        // visibility.
                        String timeStr = AnalyticsUtil.formatDate(Constant.dateFormat01.parse(user_tizhi.add_time),true);
                        tizhiTimeText.setText("测试于 "+timeStr);
                        tizhiTimeText.setVisibility(View.VISIBLE);
                    } catch (ParseException e) {
                        LogUtil.e(logTag,e.getLocalizedMessage());
                    }
                }else{
                    tizhiTimeText.setVisibility(View.GONE);
                }
            }else if(tizhi_source ==2){
                entranceLayout.setVisibility(View.VISIBLE);
                UserSimpleTizhi userSimpleTizhi = RelationSyncManager.getInstance().getUserSimpleTizhi(uid,rid);
                if(userSimpleTizhi!=null){
                    try {
                            String timestr= AnalyticsUtil.formatDate(Constant.dateFormat01.parse(userSimpleTizhi.addTime),true);
                            tizhiTimeText.setText("简版体质测试于 "+timestr);
                            tizhiTimeText.setVisibility(View.VISIBLE);
                    } catch (ParseException e) {
                        LogUtil.e(logTag,e.getLocalizedMessage());
                    }
                }else{
                    tizhiTimeText.setVisibility(View.GONE);
                }
            }else if (tizhi_source==3){
                entranceLayout.setVisibility(View.VISIBLE);
                UserTizhiManually userTizhiManually=RelationSyncManager.getInstance().getUserTizhiManually(uid,rid);
                if(userTizhiManually!=null){
                    try {
                        String timestr=AnalyticsUtil.formatDate(Constant.dateFormat01.parse(userTizhiManually.addTime),true);
                        tizhiTimeText.setText("手动设置于 "+timestr);
                        tizhiTimeText.setVisibility(View.VISIBLE);
                    } catch (ParseException e) {
                        LogUtil.e(logTag,e.getLocalizedMessage());
                    }
                }else{
                    tizhiTimeText.setVisibility(View.GONE);
                }
            }
            // resourceIds returns a boxed resource id, so tizhi must be a key present in both
            // resourceIds and categoryNames.
            tizhiText.setTextColor(this.getResources().getColor(Constant.resourceIds.get(tizhi)));

            tizhiText.setText("我的体质："+Constant.categoryNames.get(tizhi));

        }else{
            // The reminder dialog appears only for the signed-in user, never for a relation.
            if(TextUtils.isEmpty(rid)){
                noticeDialog.show();
            }

            entranceLayout.setVisibility(View.GONE);
            tizhiLayout.setVisibility(View.GONE);
            // image_tag is looked up only in this branch; its image is the symptomCodes entry for
            // "N".
            tizhiImage = (ImageView)findViewById(R.id.image_tag);
            tizhiImage.setImageResource(Constant.symptomCodes.get(tizhi));
            noTestLayout.setBackgroundResource(R.drawable.list_item_bg_top);
            noTestLayout.setVisibility(View.VISIBLE);
            diseaseLayout.setBackgroundResource(R.drawable.list_item_bg);
            diseaseLayout.setVisibility(View.VISIBLE);
            profileLayout.setBackgroundResource(R.drawable.list_item_bg_bottom);
            profileLayout.setVisibility(View.VISIBLE);
            testAgainLayout.setVisibility(View.GONE);
        }

    }
    /**
     * Runs when any child started from this page returns; the request code decides how much of the
     * screen is redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(logTag,"onActivityReslut");
        // Only RESULT_OK triggers a refresh; other result codes leave the screen unchanged.
        if(resultCode== Activity.RESULT_OK){
            // The result is set before the switch, so the caller is told even for request codes
            // that redraw nothing here.
            setResult(Activity.RESULT_OK);
            if(TextUtils.isEmpty(rid)){
                RefreshUser();
                diseases = application.currentUser.diseases;
                tizhi = application.currentUser.tizhi;
                titleText.setText(application.currentUser.name);
            }else{
                RefreshRelation();
                diseases = relation.diseases;
                tizhi = relation.tizhi;
                titleText.setText(relation.name);
            }
            // Same normalisation as in onCreate, needed before noteFragmentStateNotSaved runs
            // again.
            if(TextUtils.isEmpty(tizhi)){
                tizhi = "N";
            }
                    // Test and entrance results redraw the whole tizhi block. Profile results need
                    // only the title already set above. Disease results recount, and unlike
                    // onCreate they clear the text when the list is empty or "0".
                    switch (requestCode) {
                        case requestTest:
                        case requestTizhi:
                            noteFragmentStateNotSaved();
                            setResult(Activity.RESULT_OK);
                            break;
                        case requestProfile:
                            setResult(Activity.RESULT_OK);
                            break;
                        case requestDisease:
                            if (!TextUtils.isEmpty(diseases)&&!diseases.equals("0")) {
                                String[] diseasesArray = diseases.split(",");
                                diseaseCountText.setText(String.valueOf(diseasesArray.length));
                            }else{
                                diseaseCountText.setText("");
                            }
                            break;
                    }

        }
    }
    @Override
    public void onClick(View view) {
        int Id= view.getId();
        if (Id == R.id.layout_disease) {
            Intent intent = new Intent(this, DiseaseListActivity.class);
                if (!TextUtils.isEmpty(rid)) {
                    intent.putExtra("rid", rid);
                }
                startActivityForResult(intent, requestDisease);

        }
        else if(Id==R.id.layout_notest){
            // Acts only while there is no result; once tizhi is set this row is hidden by
            // noteFragmentStateNotSaved.
            if(tizhi.equals("N")){

                Intent intent = new Intent(this, TizhiEntranceActivity.class);
                if (!TextUtils.isEmpty(rid)) {
                    intent.putExtra("rid", rid);
                }
                startActivityForResult(intent, requestTizhi);
            }

        }
        else if(Id ==R.id.layout_profile){
            // The signed-in user and relations use different editors, and only the relation editor
            // receives rid.
            Intent intent = null;
                            if (TextUtils.isEmpty(rid)) {
                                intent = new Intent(this, EditUserActivity.class);
                            } else {
                                intent = new Intent(this, EditRelationActivity.class);
                                intent.putExtra("rid", rid);

                            }
                            startActivityForResult(intent, requestProfile);


        }
        else if (Id ==R.id.layout_testagain|| Id == R.id.star_test_button) {
                        Intent intent = new Intent(this, TestListActivity.class);
                        if (!TextUtils.isEmpty(rid)) {
                            intent.putExtra("rid", rid);
                        }

                        startActivityForResult(intent, requestTest);

        } else if(Id ==R.id.layout_tizhi ){
            // Opened with startActivity rather than for a result, so returning from TizhiActivity
            // does not reach onActivityResult here.
            if(!tizhi.equals("N")){
                Intent intent = new Intent (this,TizhiActivity.class);
                                String gender;
                                if (TextUtils.isEmpty(rid)) {
                                    intent.putExtra("name", application.currentUser.name);
                                    gender = application.currentUser.gender;
                                    intent.putExtra("tizhiSource", application.currentUser.tizhi_source);
                                } else {
                                    intent.putExtra("rid", rid);
                                    intent.putExtra("name", relation.name);
                                    gender = relation.gender;
                                    intent.putExtra("tizhiSource", relation.tizhi_source);

                                }
                                // bundleKey carries the User_Tizhi that RelationSyncManager
                                // returns for application.currentUser.uid and rid.
                                intent.putExtra("bundleKey", RelationSyncManager.getInstance().getUserTizhi(application.currentUser.uid, rid));
                                intent.putExtra("tizhiKey",tizhi);
                                intent.putExtra("genderKey",gender);
                                startActivity(intent);
            }
        }else if(Id ==R.id.btn_left){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this,pageTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this,pageTitle);
    }


}
