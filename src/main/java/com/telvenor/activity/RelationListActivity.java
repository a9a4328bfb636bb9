/*
 * Lists application.relations and routes each tap. A relation with no birthday goes first to
 * PerfectUserInfoActivity; any other relation goes straight to RelationInfoActivity. Adding a
 * relation uses the same profile screen, and an OK result from it opens RelationInfoActivity for
 * the returned rid. When RelationInfoActivity returns OK, the list is redrawn and
 * noteFragmentStateNotSaved switches between the list and the empty placeholder.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.RelationAdapter;
import com.telvenor.model.User_Relation;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.widget.ActivityTitleView;

public class RelationListActivity extends BaseActivity {
    private final static String logTag = LogUtil.makeLogTag(RelationListActivity.class);
    /**
     * onActivityResult tells the three child flows apart by these codes, so they must stay
     * distinct.
     */
    private static final int requestPerfectInfo =1000;
    private static final int requestRelationInfo=1001;
    private static final int requestAddRelation = 1002;
    private static final String pageTitle = "家人朋友";
    ListView relationList;
    RelationAdapter adapter;
    private ActivityTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.onActivityCreate(this);
        setContentView(R.layout.activity_relation_list);
        initViews();
        initAdapter();
    }

    private void initViews(){
      titleView = (ActivityTitleView) findViewById(R.id.frame_layout_title);
      // The title bar's right action starts the same add flow as the buttons handled in onClick.
      titleView.setRightClickListener(new ActivityTitleView.RightClickListener() {
        @Override
        public void onRightClick(View view) {
          Intent intent = new Intent(new Intent(context, PerfectUserInfoActivity.class));
          intent.putExtra("role_status","IS_ADD_RELATION_INFO");
          intent.putExtra("is_show_header_panel",true);
          startActivityForResult(intent,requestAddRelation);
        }
      });
      relationList = (ListView) findViewById(R.id.list_relation);
      findViewById(R.id.btn_right).setOnClickListener(this);
      noteFragmentStateNotSaved();

    }
    private void initAdapter(){
        // Without a current user no adapter or item listener is set, so the list shows nothing and
        // taps do nothing.
        if(application.currentUser!=null){
        adapter = new RelationAdapter(context,imageLoader);
        relationList.setAdapter(adapter);
        relationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes application.relations directly, so the adapter must present
            // that list in the same order.
            openRelation(application.relations.get(position));
          }
        });
      }
    }

    public void openRelation(User_Relation relation){
        // A birthday that is empty or "0" counts as unset. For example, birthday "0" sends the
        // user to complete the profile under requestPerfectInfo before the info page opens.
        if(TextUtils.isEmpty(relation.birthday)||relation.birthday.equals("0")){
            Intent intent = new Intent(context,PerfectUserInfoActivity.class);
            intent.putExtra("rid",relation.rid);
            intent.putExtra("role_status","IS_ADD_RELATION_INFO");
            intent.putExtra("is_show_header_panel", true);
            startActivityForResult(intent,requestPerfectInfo);
        }else {

            Intent intent = new Intent(context,RelationInfoActivity.class);
            intent.putExtra("rid",relation.rid);
            startActivityForResult(intent,requestRelationInfo);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK){
           // Only RelationInfoActivity results redraw: refreshRelationList runs first, then
           // notifyDataSetChanged, then the empty-state check.
           if(requestCode==requestRelationInfo){
               refreshRelationList();
               if(adapter!=null){
                   adapter.notifyDataSetChanged();
               }
               noteFragmentStateNotSaved();
           }else if(requestCode==requestPerfectInfo||requestCode==requestAddRelation){
             // An OK from the profile screen opens the info page for the rid it returned; if data
             // is null, the page opens with no rid extra.
             Intent intent = new Intent(context,RelationInfoActivity.class);
             if(data!=null){
               intent.putExtra("rid",data.getStringExtra("rid"));
             }
             startActivityForResult(intent,requestRelationInfo);
           }
        }
    }
    /**
     * Shows the empty placeholder when relations is null or empty, and the list otherwise.
     */
    public  void noteFragmentStateNotSaved(){
        if(application.relations!=null&&application.relations.size()>0){

            findViewById(R.id.layout_relation_list_empty).setVisibility(View.GONE);
            relationList.setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.layout_relation_list_empty).setVisibility(View.VISIBLE);
            relationList.setVisibility(View.GONE);
        }

    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Either add control starts PerfectUserInfoActivity in add mode, and its OK result
        // continues to RelationInfoActivity in onActivityResult.
        if(id == R.id.button_add_relation || id == R.id.btn_right){
            Intent intent = new Intent(new Intent(context,PerfectUserInfoActivity.class));
            intent.putExtra("role_status","IS_ADD_RELATION_INFO");
            intent.putExtra("is_show_header_panel",true);
            startActivityForResult(intent,requestAddRelation);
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
