/*
 * Shows the order id and service phone number of the order passed under "userOrder", and opens the
 * dialer with that number when the call row is tapped.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.model.UserOrder;
import com.telvenor.util.AnalyticsUtil;

public class OrderIssueActivity extends BaseActivity implements
View.OnClickListener{
    private static final String ISSUE_TITLE="订单咨询页面";
  
    Context hostContext;
    UserOrder order;
    TextView phoneView;
    TextView orderIdView;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostContext=this;
        // The key matches the extra that OrderDetailActivity puts; without it, showOrderInfo
        // leaves the views untouched.
        order =(UserOrder) this.getIntent().getSerializableExtra("userOrder");
        
        setContentView(R.layout.activity_orderissue);
        showOrderInfo();
      
    }

    public void showOrderInfo(){
        if(order!=null){  
            findViewById(R.id.btn_right).setVisibility(View.GONE);
            orderIdView=(TextView)findViewById(R.id.orderidShow);
            phoneView=(TextView)findViewById(R.id.telNumberTextView);
            titleView=(TextView) this.findViewById(R.id.text_title);
            titleView.setText("订单问题");
            orderIdView.setText("订单号："+order.orderId);
            phoneView.setText(order.servicePhoneNumber);
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.orderissuetel){
            // The number is read back from the displayed TextView, and ACTION_DIAL only pre-fills
            // the dialer, so no call is placed without the user.
            String phoneView1=((TextView) findViewById(R.id.telNumberTextView)).getText().toString();
            Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phoneView1));
            startActivity(intent);
        }
      
        // Every click, including the call row, also goes to BaseActivity.onClick.
        super.onClick(v);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.pageStart(this, ISSUE_TITLE);
   
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.pageEnd(this, ISSUE_TITLE);
    }
    

}
