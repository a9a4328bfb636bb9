/*
 * Lets the user write and submit reviews for the goods in one order. The order id comes in as an
 * intent extra, loadData asks CommentPresenter for that order's comment items, and showComments
 * keeps the list and hands it to the adapter. The adapter's view holders call back here for image
 * taps, deletions, option choices and submit. Items of the shared comments list are changed in
 * place, and the adapter is then redrawn. commentIndex and selectedIndex carry the item position
 * across the photo picker and the submit request until their results come back.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.GoodsCommentCommitAdapter;
import com.telvenor.config.AppConfig;
import com.telvenor.entity.goods.CouponBean;
import com.telvenor.entity.goods.GoodsComment;
import com.telvenor.fragment.CouponDialogFragment;
import com.telvenor.presenter2.CommentPresenter;
import com.telvenor.view.login.CouponView;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FileUtils;
import com.telvenor.viewholder.GoodsCommentCommitViewHolder;
import com.telvenor.viewholder.ImageViewHolder;
import com.telvenor.widget.CommentOptionView;
import com.telvenor.widget.HFTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GoodsCommentActivity extends BaseMvpActivity<CouponView, CommentPresenter> implements CouponView, ImageViewHolder.ImageActionListener, CommentOptionView.OnOptionActionListener, GoodsCommentCommitViewHolder.OnSubmitListener {

    /**
     * Request code used to start the photo picker, and matched again in onActivityResult.
     */
    public static final int REQUEST_SELECT_IMAGE = 1000;
    public static final String EXTRA_ORDER_ID = "order_id";
    /**
     * Position of the comment item whose add-photo placeholder was tapped. It is set in
     * onImageClick and read in onActivityResult, so it must still hold that position when the
     * picker returns.
     */
    int commentIndex;
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.recycler_goods_comment)
    RecyclerView recyclerView;
    private String orderId;
    GoodsCommentCommitAdapter adapter;
    List<GoodsComment> comments;
    /**
     * Position of the item last passed to onSubmit; onCommitSuccess marks the item at this index
     * as reviewed.
     */
    int selectedIndex;

    public static void launch(Context context, String orderId) {
        Intent intent = new Intent(context, GoodsCommentActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        // getStringExtra yields null when the extra is absent, and that value is passed on
        // unchanged to every loadComments call.
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
    }

    @Override
    public void loadData() {
        presenter.loadComments(orderId);
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
        // The adapter gets this activity as its listener, which routes image, delete, option and
        // submit callbacks back here.
        adapter = new GoodsCommentCommitAdapter(context, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_goods_comment);
    }

    /**
     * position indexes pics, and index is the comment item's position. Both branches copy pics and
     * drop a trailing placeholder, so the adapter's own list is left as it is. For example, with
     * ["a.jpg","image"], tapping position 1 opens the picker with ["a.jpg"] preselected, and
     * tapping position 0 opens the viewer on ["a.jpg"] at 0.
     */
    @Override
    public void onImageClick(ArrayList<String> pics, int position, int index) {
        // a trailing "image" entry is the add-photo placeholder, not a real picture
        if (TextUtils.equals(pics.get(position), "image")) {
            this.commentIndex = index;
            ArrayList<String> selected = new ArrayList<>();
            selected.addAll(pics);
            if (TextUtils.equals(selected.get(selected.size() - 1), "image")) {
                selected.remove(selected.size() - 1);
            }
            SelectPhotoActivity.start((BaseActivity) context, selected, REQUEST_SELECT_IMAGE);
        } else {
            ArrayList<String> newList = new ArrayList<>();
            newList.addAll(pics);
            if (TextUtils.equals(newList.get(newList.size() - 1), "image")) {
                newList.remove(newList.size() - 1);
            }
            PhotoViewActivity.start(context, newList, position);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry reloads the same order id captured in initData.
        presenter.loadComments(orderId);
    }

    @Override
    public void onCommitFailed() {
        showToast("评论提交失败");
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);
    }


    @Override
    public CommentPresenter createPresenter() {
        return new CommentPresenter(this);
    }

    /**
     * Marks the submitted item through setIsComment(0) and hands the list back to the adapter so
     * that row redraws. It also passes the AppConfig.picDir directory to FileUtils.deleteFile. The
     * coupon dialog appears only when a coupon is returned and both its url and money are
     * non-empty.
     */
    @Override
    public void onCommitSuccess(CouponBean couponBean) {
        comments.get(selectedIndex).setIsComment(0);
        adapter.setComments(comments);
        FileUtils.deleteFile(new File(AppConfig.picDir));
        showToast("评论提交成功");
        if (couponBean != null && !TextUtils.isEmpty(couponBean.getUrl()) && !TextUtils.isEmpty(couponBean
                .getMoney())) {
            CouponDialogFragment.show(getSupportFragmentManager(), couponBean, null);
        }
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onSubmit(GoodsComment comment, int index) {
        selectedIndex = index;
        if (comment.isFillOption()) {
            EventTracker.clickGoodsCommentSubmit(context);
            presenter.submitComment(comment);
        } else {
            showToast("您还没有选择全部标签项");
            recyclerView.scrollToPosition(index);
        }
    }

    @Override
    public void onDeleteClick(ArrayList<String> pics, int position, int index) {
        pics.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results with RESULT_OK are applied. The "select_images" list replaces all
        // images of the item at commentIndex, rather than adding to them.
        if (requestCode == REQUEST_SELECT_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> pics = data.getStringArrayListExtra("select_images");
            comments.get(commentIndex).setImages(pics);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOptionChosen() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showComments(List<GoodsComment> comments) {
        if (comments != null) {
            this.comments = comments;
            adapter.setComments(comments);
        }
    }

}
