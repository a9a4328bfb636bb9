/*
 * Implements a quantity picker: plus and minus buttons step a count that starts at 1, bounded
 * below by 1 and above by the stock total and, when positive, a purchase limit. setConfig or
 * setMax supplies the stock total, and setConfig also the limit and the listener. Each accepted
 * change is written to the text field and reported to the listener with old and new values. The
 * field takes no keyboard input; a text watcher handles programmatic edits, and the updatingText
 * flag keeps button-driven writes from being handled twice.
 */
package com.telvenor.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.util.ToastUtil;

public class ChooseGoodsCountView extends RelativeLayout implements View.OnClickListener{

    @BindView(R.id.img_plus)
    ImageView plusImageView;
    @BindView(R.id.img_minus)
    ImageView minusImageView;
    @BindView(R.id.edit_count)
    EditText countEditText;
    @BindView(R.id.text_goods_total)
    TextView maxTextView;
    /**
     * Stock total; stays 0 until setConfig or setMax, so before then the plus button refuses every
     * step.
     */
    private int maxCount=0;
    private int count=1;
    private int previousCount=0;
    private CountChangeListener listener;
    /**
     * Zero or less means no purchase limit, leaving only the stock total as ceiling.
     */
    private int limit=-1;
    /**
     * True while updateCount writes the field, so afterTextChanged ignores that write.
     */
    private boolean updatingText=false;

    public ChooseGoodsCountView(Context context) {
        this(context,null);
    }

    /**
     * The flag is raised around setText so the watcher skips it; the listener is then told here,
     * once.
     */
    private  void updateCount(){
        updatingText=true;
        countEditText.setText(String.valueOf(count));
        updatingText=false;
        if (listener!=null){
            listener.onCountChanged(previousCount,count);
        }
    }

    public int getCurrent(){
        return count;
    }
    public void setConfig(int total,int limit,CountChangeListener countChangeListener){
        this.maxCount = total;
        this.limit=limit;
        this.listener=countChangeListener;
        countEditText.setHint(String.valueOf(count));
        maxTextView.setText(getResources().getString(R.string.goods_total_info,String.valueOf(total)));
    }

    /**
     * No bounds check here; onClick checks before calling.
     */
    public void decrement(){
        previousCount=count;
        count--;
    }

    public void increment(){
        previousCount=count;
        count++;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_plus:
                // Without a limit the ceiling is the stock total; with one it is the smaller of
                // stock and limit. With stock 10 and limit 3, once count reaches 3 the next press
                // is refused with the limit toast, as 3 does not exceed 10; with limit 20 the
                // stock toast shows instead.
                if (limit<=0){
                    if (count>= maxCount){
                        ToastUtil.showToast(getContext(),"数量达到了最大库存");
                    }else{
                        increment();
                        updateCount();
                    }
                }else if (limit>0 && count<Math.min(maxCount,limit)){
                    increment();
                    updateCount();
                }else{
                    if (limit> maxCount){
                        ToastUtil.showToast(getContext(),"数量达到了最大库存");
                    }else{
                        ToastUtil.showToast(getContext(),String.format("本商品限购 %s 件",limit));
                    }

                }

                break;
            case R.id.img_minus:
                // The count never drops below 1.
                if (count>1){
                    decrement();
                    updateCount();
                }else{
                    ToastUtil.showToast(getContext(),"数量不能再减了");
                }
                break;
        }
    }

    /**
     * Resets to 1 without raising updatingText, so the watcher handles this write: with no limit
     * and a positive total the listener receives (1, 1), because the watcher overwrites
     * previousCount from count.
     */
    public void setMax(int total){
        this.maxCount=total;
        previousCount=0;
        count=1;
        countEditText.setText(String.valueOf(count));
        maxTextView.setText(getResources().getString(R.string.goods_total_info,String.valueOf(total)));
    }
    public ChooseGoodsCountView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChooseGoodsCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_choose_goods_count,this);
        ButterKnife.bind(this);
        plusImageView.setOnClickListener(this);
        minusImageView.setOnClickListener(this);
        // Removing the key listener stops keyboard editing, so only code changes the text.
        countEditText.setKeyListener(null);
        countEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                    if (updatingText){
                        return;
                    }
                    String text=s.toString();
                    // Empty text, as when the field is cleared, is ignored.
                    if (!TextUtils.isEmpty(text)){
                        int i=Integer.parseInt(text.trim());
                        if (limit<=0){
                            if (i> maxCount){
                                ToastUtil.showToast(getContext(),"数量达到了最大库存");
                                return;
                            }
                            previousCount=count;
                            count=i;
                            if (listener!=null){
                                listener.onCountChanged(previousCount,count);
                            }
                        }else if (limit>0 && count<Math.min(maxCount,limit)) {
                            previousCount=count;
                            count=i;
                            if (listener!=null){
                                listener.onCountChanged(previousCount,count);
                            }
                        }else if (count<limit && count>maxCount){
                            ToastUtil.showToast(getContext(),"数量达到了最大库存");
                        }else if (count>limit && count<maxCount){
                            ToastUtil.showToast(getContext(),String.format("本商品限购 %s 件",limit));
                        }
                    }
            }
        });
    }

    /**
     * previousCount is the value before the change, currentCount the value after.
     */
    public interface CountChangeListener{
        void onCountChanged(int previousCount,int currentCount);
    }
}
