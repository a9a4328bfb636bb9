/*
 * Shows a popup of eight preset avatars in a four-column grid, with a button that starts picking
 * an image from the device, below an indicator image whose top offset the caller sets. Callers
 * open it through showWithIndicator, which stores the listener and places the indicator before
 * showing. setupViews wires up the grid and the button and relies on the bound view fields already
 * being filled. Tapping an avatar reports its index to the stored listener and closes the popup,
 * while the button hands off to ImageUtils and reports nothing through that listener.
 */
package com.telvenor.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.activity.BaseActivity;
import com.telvenor.config.AppConfig;
import com.telvenor.util.DensityUtils;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ImageUtils;

/**
 * 选择头像窗口
 */
public class PopupWindowSelectAvatar extends BasePopupWindow {
    private static final String TAG3 = LogUtil.tagOf(PopupWindowSelectAvatar.class);
    @BindView(R.id.relative_parent)
    RelativeLayout parentLayout;

    @BindView(R.id.img_indicator)
    ImageView indicator;

    @BindView(R.id.recycler_avatar)
    RecyclerView avatarRecyclerView;

    @BindView(R.id.btn_select_avatar)
    Button selectButton;

    AvatarSelectListener avatarSelectListener;


    public PopupWindowSelectAvatar(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        setupViews();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.popupwindow_select_avatar, null);
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.transparent_7F;
    }

    /**
     * Spacing between grid cells is 15dp converted to pixels for the current screen density, and
     * the same four columns go to both the layout manager and the decoration.
     */
    public void setupViews() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        avatarRecyclerView.setLayoutManager(gridLayoutManager);
        avatarRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dpToPx(context, 15.0F), false));
        AvatarAdapter avatarAdapter = new AvatarAdapter();
        avatarRecyclerView.setAdapter(avatarAdapter);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the popup's context to be a BaseActivity, and 10000 is passed
                // as the request code.
                ImageUtils.pickImage((BaseActivity) context, 10000);
            }
        });
    }

    /**
     * Stores the listener that avatar clicks use and moves the indicator down by topMargin pixels;
     * the indicator's layout params must be RelativeLayout params, since they are cast to that
     * type.
     */
    public void setIndicatorTopMargin(int topMargin, AvatarSelectListener selectListener) {
        this.avatarSelectListener = selectListener;
        RelativeLayout.LayoutParams indicatorLayoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        indicatorLayoutParams.topMargin = topMargin;
        indicator.setLayoutParams(indicatorLayoutParams);
    }

    public void showWithIndicator(View parent, int topMargin, AvatarSelectListener selectListener) {
        setIndicatorTopMargin(topMargin, selectListener);
        // Shown at the top of the parent's window with no offset; the listener and margin are set
        // first, so the popup already uses them when it appears.
        showAtLocation(parent, Gravity.TOP, 0, 0);
        startEnterAnimation();
        update();
    }


    /**
     * Fixed-size adapter: it always shows exactly eight cells and reads no data set.
     */
    public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder> {

        public AvatarAdapter() {

        }

        @Override
        public void onBindViewHolder(AvatarViewHolder holder, int position) {
            // Positions 0 to 7 map to avatar indexes 1 to 8, so entry 0 of AppConfig.avatarResIds
            // is never shown; for example the third cell (position 2) shows and reports index 3.
            holder.bindAvatar(position + 1);
        }

        @Override
        public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_avatar, parent, false);
            return new AvatarViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return 8;
        }

        public class AvatarViewHolder extends RecyclerView.ViewHolder {
            ImageView avatarView;

            public AvatarViewHolder(View itemView) {
                super(itemView);
                avatarView = (ImageView) itemView.findViewById(R.id.img_avatar);
            }

            public void bindAvatar(final int index) {
                avatarView.setImageResource(AppConfig.avatarResIds.get(index));
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a listener a tap does nothing and the popup stays open; with
                        // one, the index is reported before the popup is dismissed.
                        if (avatarSelectListener != null) {
                            avatarSelectListener.onAvatarSelected(index);
                            dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives the 1-based avatar index chosen in the grid.
     */
    public interface AvatarSelectListener {
        void onAvatarSelected(int index);
    }

}
