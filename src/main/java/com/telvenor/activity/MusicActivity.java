package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.SymptomDetailAdapter;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.ShareInfo;
import com.telvenor.entity.symptom.SymptomDetail;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.presenter2.ItemDeletePresenter;
import com.telvenor.view.login.MusicView;
import com.telvenor.util.FeedActionHelper;
import com.telvenor.util.FeedHelper;
import com.telvenor.util.DensityUtils;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.viewholder.LoadMoreViewHolder;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.MusicHeader;
import com.telvenor.widget.PopupWindowLogin;
import com.telvenor.widget.SymptomSuspendView;

/**
 * Detail page with a header, an expandable list of feed groups and a floating tab bar
 * (suspendView) that follows the scroll position.
 */
public class MusicActivity extends BaseMvpActivity<MusicView, ItemDeletePresenter> implements MusicView, LoadMoreViewHolder.LoadMoreListener, DataFeedViewHolder.OnFeedClickListener, SymptomSuspendView.OnItemSelectedListener, DataFeedViewHolder.OnAddCartListener {
    public static final String EXTRA_SERVER_ID ="server_id";
    public static final int REQUEST_CODE_FEED =2000;
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.list_symptom_detail)
    ExpandableListView detailListView;
    @BindView(R.id.view_suspend)
    SymptomSuspendView suspendView;


    MusicHeader header;
    View footerView;
    SymptomDetailAdapter adapter;
    int selectedGroup;
    ShareInfo shareInfo;

    SymptomDetail symptomDetail;
    SparseArray<Integer> positionArray;
    private String serverId;
    /**
     * Set when a tab is picked so onScroll keeps that tab highlighted while the list jumps to it.
     * Cleared once scrolling goes idle or the user touches the list.
     */
    boolean pendingSelection=false;

    public static void start(Activity activity, String serverId){
        Intent intent=new Intent(activity,MusicActivity.class);
        intent.putExtra(EXTRA_SERVER_ID,serverId);
        activity.startActivity(intent);
    }
    public static void start(Fragment fragment, String serverId){
        Intent intent=new Intent(fragment.getContext(),MusicActivity.class);
        intent.putExtra(EXTRA_SERVER_ID,serverId);
        fragment.startActivity(intent);
    }
    @Override
    public void initData() {
        super.initData();

        serverId=getIntent().getStringExtra(EXTRA_SERVER_ID);
    }

    @Override
    public void loadData() {
        presenter.deleteItem(serverId);
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
        header=new MusicHeader(context);
        // Header and footer are added before setAdapter. The header takes flat position 0, so list
        // index 0 is the header.
        detailListView.addHeaderView(header);
        footerView= LayoutInflater.from(context).inflate(R.layout.footer_empty,null);
        detailListView.addFooterView(footerView);
        adapter=new SymptomDetailAdapter(context,this);
        detailListView.setAdapter(adapter);
        // Groups that arrive later are expanded again in showSymptomDetail.
        expandAllGroups();
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_music);
    }

    @Override
    public void onItemSelected2(int position) {
        selectedGroup=position;
        pendingSelection=true;
        // setSelectedGroup moves the list. Without pendingSelection, the onScroll calls it
        // triggers would reselect by position.
        detailListView.setSelectedGroup(position);
        suspendView.selectItem(position,true);
        header.setSuspendViewChecked(position);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadData();
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);
        detailListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Returning true consumes the click, so groups cannot be collapsed and all of them
                // stay expanded.
                return true;
            }
        });
        detailListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // This is 45dp in pixels, computed once. At density 3 it is 135 px.
            int scrollOffset= DensityUtils.dp2px(context,45.0F);
            @Override
            public void onScroll(AbsListView view, int index, int visibleCount, int totalCount) {
                // The floating bar shows once the header has scrolled past its height minus 45dp,
                // or once the header is off screen (index > 0). Example: a 600 px header at
                // density 3 gives a threshold of 465 px.
                int headerSize= header.getMeasuredHeight()-scrollOffset;
                if (Math.abs(header.getTop())>headerSize||index>0){
                    suspendView.setVisibility(View.VISIBLE);
                }else {
                    suspendView.setVisibility(View.INVISIBLE);
                }
                // positionArray stays null until showSymptomDetail runs, and until then only
                // visibility is updated.
                if (positionArray!=null){
                    if (pendingSelection){
                        suspendView.selectItem(selectedGroup,true);
                        header.setSuspendViewChecked(selectedGroup);
                    }else{

                        // When the last row is visible the last tab wins, even if the top row
                        // belongs to an earlier group, because a short final group may never reach
                        // the top.
                        if (index+visibleCount>=totalCount){
                            //检测到最后一行
                            suspendView.selectLast();
                            header.setLastSuspendViewChecked();
                        }else{
                            // Every flat position that can be first visible must be a key.
                            // SparseArray.get returns null for other keys, and unboxing that into
                            // int throws.
                            int selectedRealPosition=positionArray.get(index);
                            suspendView.selectItem(selectedRealPosition,true);
                            header.setSuspendViewChecked(selectedRealPosition);
                        }

                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
                // Idle or a new touch ends the jump. A fling does not, so momentum from the jump
                // keeps the picked tab.
                if (state==AbsListView.OnScrollListener.SCROLL_STATE_IDLE||state==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                    pendingSelection=false;
                }
            }
        });
    }

    public void expandAllGroups() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            detailListView.expandGroup(i);
        }
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public ItemDeletePresenter createPresenter() {
        return new ItemDeletePresenter(this);
    }

    @Override
    public void onLoadMore(Object data) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddCart(DataFeed dataFeed) {
        // Guests get the login popup instead of an add to cart.
        if (application.getCurrentUser().isRegister()) {
            FeedActionHelper.getInstance(context).addToCart(this,dataFeed);
        } else {
            PopupWindowLogin.showAsPopup(context, false);
        }
    }

    @Override
    public void onFeedClick(DataFeed dataFeed) {
        // The request code lets onActivityResult refresh the header when the feed closes.
        FeedHelper.openFeed(this,dataFeed,REQUEST_CODE_FEED);
    }

    @Override
    public void showSymptomDetail(SymptomDetail detail) {
        if (detail != null) {
            symptomDetail = detail;
            positionArray = detail.getPositionArray();
            header.setData(detail,detail.media,this);

            suspendView.setDetail(detail,this);
            if (detail.getSymptomInfo()!=null){
                titleBar.setTitle(detail.getSymptomInfo().getTitle());
            }
            // Groups are replaced and re-expanded only when feeds are present; otherwise the old
            // groups stay.
            if (detail.getFeeds()!=null){
                adapter.setGroups(detail.getFeeds());
                expandAllGroups();
            }
            shareInfo=detail.getShareInfo();
            // The share icon and its handler are set only when share info exists. onClick checks
            // it again.
            if (shareInfo!=null){
                titleBar.setRightIcon(R.mipmap.icon_share);
                titleBar.setOnRightClickListener(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==REQUEST_CODE_FEED){
            // Runs whatever the result code is, including a cancel.
            header.refresh();
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Other ids are left to super.onClick, which runs first.
        if (view.getId()==R.id.frame_right&&symptomDetail!=null&&shareInfo!=null){
            new ShareDialogFragment.ShareBuilder(context)
                    .setTitle(shareInfo.getTitle())
                    .setText(shareInfo.getContent())
                    .setUrl(shareInfo.getUrl())
                    .setImage(symptomDetail.getSymptomInfo()!=null?symptomDetail.getSymptomInfo().getImg():null)
                    .build()
                    .show(getSupportFragmentManager(),ShareDialogFragment.tag);
        }
    }
}
