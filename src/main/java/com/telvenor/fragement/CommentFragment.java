/*
 * Fills an expandable list with the review groups of one commodity, fetched once when the view is
 * created. The request runs through a BaseAsyncTask attached to the activity. Its result is parsed
 * through JacksonUtil into a CommentRoot and wrapped in a CommentBean for the adapter. Every group
 * is then expanded, and the comment total goes to a hosting CommodityDetailActivity. Clearing
 * listView in onDestroyView tells a late result that no view is left.
 */
package com.telvenor.fragement;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.telvenor.R;
import com.telvenor.activity.CommodityDetailActivity;
import com.telvenor.adapter.CommodityDetailAdapter;
import com.telvenor.bean.CommentBean;
import com.telvenor.data.ApiClient;
import com.telvenor.model.usercomment.CommentRoot;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.JacksonUtil;

/**
 * The review tab of the old commodity detail: the first page of the comments of the "itemId"
 * argument with their score, or a note that there are none yet; the detail's tab bars then show
 * the number of comments.
 */
public class CommentFragment extends Fragment {
    private ExpandableListView listView;
    private CommodityDetailAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        listView = (ExpandableListView) view.findViewById(R.id.list_comment);
        // The adapter starts with no data; the request fills it later.
        adapter = new CommodityDetailAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming group clicks keeps the groups from collapsing, so the groups expanded
                // below stay open.
                return true;
            }
        });
        final String itemId = getArguments() == null ? null : getArguments().getString("itemId");
        // With no arguments or an empty itemId, no request is made and the list stays empty.
        if (!TextUtils.isEmpty(itemId)) {
            BaseAsyncTask<Context, String, Void, String> task = new BaseAsyncTask<Context, String, Void, String>() {
                @Override
                public String runInBackground(String... params) throws Exception {
                    return ApiClient.getInstance(getActivity()).getComments(itemId, 0, 10, 1, "100");
                }

                @Override
                public boolean onPostExecute(Context host, String json) {
                    CommentRoot root = JacksonUtil.getInstance().readValue(json, CommentRoot.class);
                    // root may be null or report isSuccess false. listView is null once the view
                    // is gone, so the result is then dropped.
                    if (root != null && root.isSuccess && listView != null) {
                        adapter.setTabItem(new CommentBean(root.comments));
                        // Expanding runs after setTabItem, because only then does the adapter know
                        // its groups.
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            listView.expandGroup(i);
                        }
                        // Only a CommodityDetailActivity host with comments present receives the
                        // total.
                        if (getActivity() instanceof CommodityDetailActivity && root.comments != null) {
                            ((CommodityDetailActivity) getActivity()).sendReviewEvent(root.comments.commentTotal);
                        }
                    }
                    return super.onPostExecute(host, json);
                }
            };
            task.attach(getActivity());
            task.execute();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        listView = null;
        super.onDestroyView();
    }
}
