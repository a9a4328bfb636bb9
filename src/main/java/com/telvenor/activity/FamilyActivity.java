/*
 * Lists the current user's family members in a vertical RecyclerView with an add button as a
 * footer. A FamilyAdapter holds the rows and is wrapped in a FooterWrapper, which is the adapter
 * actually set on the list. Tapping a member opens FamilyProfileActivity, and the footer button
 * opens AddInfoActivity. When either screen returns RESULT_OK, the list is rebuilt from the
 * application's current user and the change is passed back to this screen's caller.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import lib.recycler.adapter.base.wrapper.FooterWrapper;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.FamilyAdapter;
import com.telvenor.entity.user.User;
import com.telvenor.event.LoginEvent;
import com.telvenor.viewholder.FamilyItemViewHolder;
import com.telvenor.widget.HFTitleBar;

import org.greenrobot.eventbus.EventBus;

public class FamilyActivity extends BaseActivity implements FamilyItemViewHolder.OnFamilyClickListener{

    public static final int REQUEST_EDIT_MEMBER=1001;
    public static final int REQUEST_ADD_MEMBER=1010;

    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.recycler_family)
    RecyclerView familyRecyclerView;

    /**
     * The wrapper is the adapter attached to the RecyclerView, so change notifications must go
     * through it and not through the inner adapter.
     */
    FooterWrapper adapter;
    /**
     * The inner adapter that holds the member list; the wrapper adds the footer after its rows.
     */
    FamilyAdapter presenter;
    User currentUser;

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FamilyActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragment(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), FamilyActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        // Taken from the application once here; onActivityResult reads it again because the child
        // screens may have replaced it.
        currentUser=application.getCurrentUser();
    }

    @Override
    public void loadData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        familyRecyclerView.setLayoutManager(linearLayoutManager);
        presenter=new FamilyAdapter(context,FamilyActivity.this);
        adapter=new FooterWrapper<>(presenter);
        // Inflated against the RecyclerView with attachToRoot false, so the footer gets the list's
        // layout params but is added only through addFooterView.
        View footer= LayoutInflater.from(context).inflate(R.layout.footer_add_family,familyRecyclerView,false);
        footer.findViewById(R.id.btn_add_family).setOnClickListener(this);
        adapter.addFooterView(footer);
        // Rows are filled before the adapter is attached, so the first layout already shows the
        // members.
        presenter.setUsers(currentUser.getRelation());
        familyRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_family);
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.btn_add_family) {
            // Uses the literal request code 1000, which onActivityResult matches alongside
            // REQUEST_EDIT_MEMBER.
            AddInfoActivity.startAddRelationForResult(this,true,1000);
        }
    }

    @Override
    public void onFamilyClick(User user) {
        // Called by the row view holder through OnFamilyClickListener with the member that was
        // tapped.
        FamilyProfileActivity.start(FamilyActivity.this,user,REQUEST_EDIT_MEMBER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1000||requestCode==REQUEST_EDIT_MEMBER){
            if(resultCode==RESULT_OK){
                // Reads the current user from the application again and resets the rows from it,
                // instead of editing the old list in place.
                currentUser=application.getCurrentUser();
                presenter.setUsers(currentUser.getRelation());
                // Notifies the wrapper and not the inner adapter, so both the rows and the footer
                // positions refresh.
                adapter.notifyDataSetChanged();
                // Passes RESULT_OK up and posts a LoginEvent, so screens further up also learn
                // that the family list changed.
                setResult(RESULT_OK);
                EventBus.getDefault().post(new LoginEvent());
            }
        }

    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

}
