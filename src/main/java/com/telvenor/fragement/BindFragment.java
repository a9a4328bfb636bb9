package com.telvenor.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.activity.MyLuckyBagActivity;

/**
 * The first page of "my lucky bags": the bags bought with the user's phone are looked up
 * ("查找我的福袋"), bound when there is one order and listed when there are several.
 */
public class BindFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lucky_bag_bind, container, false);
        view.findViewById(R.id.btn_find_lucky_bag).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_find_lucky_bag) {
            ((MyLuckyBagActivity) getActivity()).queryBindStatus(MyLuckyBagActivity.LuckyBagTask.TASK_CHECK_BIND);
        }
    }
}
