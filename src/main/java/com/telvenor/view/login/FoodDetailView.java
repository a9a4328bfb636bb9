package com.telvenor.view.login;

import com.telvenor.entity.DataFeed;
import com.telvenor.entity.eat.FoodBean;

import java.util.List;

/**
 * Shows a food entry and, separately, related feeds paired with a position.
 */
public interface FoodDetailView extends LoadingView2{

    public void showFood(FoodBean foodBean);
    public void showRelatedFeeds(List<DataFeed> dataFeedList, int position);
}
