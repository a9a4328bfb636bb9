package com.telvenor.view.login;

import com.telvenor.entity.DataFeed;
import com.telvenor.entity.eat.FoodBean;

import java.util.List;

/**
 * Shows a food entry and, separately, feeds of a cate, with load-more error and end.
 */
public interface FoodDetailView extends LoadingView2{

    public void showFood(FoodBean foodBean);
    public void showFeedList(List<DataFeed> dataFeedList, int cate);
    public void stopRefresh();
    public void onLoadFinishedNoMore();
}
