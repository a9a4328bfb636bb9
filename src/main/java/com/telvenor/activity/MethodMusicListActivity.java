/*
 * Shows the music of the method detail passed in the intent as a grid and returns the tapped
 * MusicModel to the caller under "musicModels" with RESULT_OK. start() opens the screen for a
 * result with a slide-down-in animation, and finish() plays the matching exit animation.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.MusicListAdapter;
import com.telvenor.model.media.MusicModel;
import com.telvenor.model.plan.SymptomMethodDetail;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;

import java.util.List;

public class MethodMusicListActivity extends BaseActivity {

    public static final String EXTRA_METHOD_DETAIL = "methodDetail";
    private static final String TAG = LogUtil.makeLogTag(MethodMusicListActivity.class);
    private static String pageTitle = "方法音乐列表";
    @BindView(R.id.btn_right)
    ImageButton btnRight;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.gridview_method_music)
    GridView gridviewMethodMusic;

    SymptomMethodDetail methodDetail;
    MusicListAdapter musicAdapter;
    List<MusicModel> musicList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFinishScrollLeft(false);
        setContentView(R.layout.activity_method_music_list);
        ButterKnife.bind(this);
        methodDetail = (SymptomMethodDetail) getIntent().getSerializableExtra(EXTRA_METHOD_DETAIL);
        noteFragmentStateNotSaved();
    }

    /**
     * 初始化界面和音乐列表
     */
    public void noteFragmentStateNotSaved() {

        btnRight.setVisibility(View.GONE);
        textTitle.setText("选择音乐");

        // musicList stays null when the detail is missing or has no music, and that null is what
        // setData receives below.
        if (methodDetail != null && methodDetail.music != null && methodDetail.music.size() > 0) {
            this.musicList = methodDetail.music;
        }

        musicAdapter = new MusicListAdapter(context, null);
        gridviewMethodMusic.setAdapter(musicAdapter);
        gridviewMethodMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes musicList, the same list given to the adapter, so each tapped
                // cell maps to its own item.
                intent.putExtra("musicModels", musicList.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        musicAdapter.setData(musicList);
    }

    @Override
    public void onClick(View v) {

        // btn_left closes the screen, and the view is then passed on to BaseActivity's handler as
        // well.
        if (v.getId() == R.id.btn_left) {
            finish();
        }
        super.onClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(context, pageTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(context, pageTitle);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The second overridePendingTransition call sets the exit animation that is used: this
        // screen slides down while the previous one stays in place.
        overridePendingTransition(0, 0);
        overridePendingTransition(R.anim.base_stay_orig, R.anim.push_down_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finish() so the slide-down exit animation plays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the list for a result under requestCode, so the caller's onActivityResult receives the
     * chosen music.
     */
    public static void start(FragmentActivity activity, int requestCode, SymptomMethodDetail methodDetail) {
        Intent intent = new Intent(activity, MethodMusicListActivity.class);
        intent.putExtra(EXTRA_METHOD_DETAIL, methodDetail);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_down_in, R.anim.base_stay_orig);
    }

}
