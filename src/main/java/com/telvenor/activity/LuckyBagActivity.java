/*
 * Hosts a LuckyBagFragment, added under the tag "LuckyBag" into fragment_container, and is started
 * for a result through launch.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.fragement.LuckyBagFragment;

/**
 * 福袋列表界面
 */

public class LuckyBagActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private LuckyBagFragment luckyBagFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_bag);
        luckyBagFragment = new LuckyBagFragment();
        fragmentManager = getSupportFragmentManager();
        // The fragment is created just above, so isAdded is false here and the add runs on each
        // onCreate.
        if (!luckyBagFragment.isAdded()) {
            fragmentManager.beginTransaction().add(R.id.fragment_container, luckyBagFragment, "LuckyBag").commitAllowingStateLoss();
        }
    }

    /**
     * The context must be a FragmentActivity, otherwise the cast throws; the request code comes
     * back to that activity's onActivityResult.
     */
    public static void launch(Context context, int REQUEST_LUCKY_BAG) {
        Intent intent = new Intent(context, LuckyBagActivity.class);
        ((FragmentActivity) context).startActivityForResult(intent, REQUEST_LUCKY_BAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
