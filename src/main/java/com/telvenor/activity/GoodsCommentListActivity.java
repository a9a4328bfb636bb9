/*
 * Shows a goods item's reviews in two tabs, one for all reviews and one for reviews with pictures.
 * launch stores the goods id and both counts as extras, and initData reads them back, with the
 * counts defaulting to 0. loadData builds one CommentTitle per tab, with type codes 1 and 2, and
 * gives them to CommentPagerAdapter. It then links the sliding tab layout to the pager.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.telvenor.R;
import com.telvenor.adapter.CommentPagerAdapter;
import com.telvenor.entity.goods.CommentTitle;
import com.telvenor.widget.HFTitleBar;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentListActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.tab_layout_comment)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager_comment)
    ViewPager commentViewPager;

    public static String EXTRA_ID = "id";
    public static String EXTRA_ALL_COUNT = "all_count";
    public static String EXTRA_IMG_COUNT = "img_count";
    private String goodsId;
    private int allCount;
    private int imgCount;

    CommentPagerAdapter pagerAdapter;
    List<CommentTitle> titles;

    /**
     * allCount and imgCount are used only for the tab labels, and this screen does not fetch them
     * itself.
     */
    public static void launch(Context context, String id, int allCount, int imgCount) {
        Intent intent = new Intent(context, GoodsCommentListActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_ALL_COUNT, allCount);
        intent.putExtra(EXTRA_IMG_COUNT, imgCount);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        goodsId = getIntent().getStringExtra(EXTRA_ID);
        allCount = getIntent().getIntExtra(EXTRA_ALL_COUNT, 0);
        imgCount = getIntent().getIntExtra(EXTRA_IMG_COUNT, 0);
    }

    @Override
    public void loadData() {
        titles = new ArrayList<>();
        // Counts above 999 are shown as "999+", so 1500 gives "999+" and 42 gives "42". The %s
        // format accepts either the String or the Integer branch.
        CommentTitle allTitle = new CommentTitle(String.format("全部评价(%s)", allCount > 999 ? "999+" : allCount)
                , 1, goodsId);
        CommentTitle imgTitle = new CommentTitle(String.format("有图评价(%s)", imgCount > 999 ? "999+" : imgCount)
                , 2, goodsId);

        titles.add(allTitle);
        titles.add(imgTitle);

        pagerAdapter = new CommentPagerAdapter(getSupportFragmentManager(), context, titles);
        commentViewPager.setAdapter(pagerAdapter);
        // The tab layout is linked after the pager has its adapter, so it can build its tabs from
        // the adapter's titles.
        tabLayout.setViewPager(commentViewPager);
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_goods_comment_list);
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);
    }
}
