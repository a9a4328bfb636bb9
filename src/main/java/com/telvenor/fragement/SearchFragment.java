/*
 * Filters the collections of the cached cookroom JSON each time the search box changes, matching
 * the trimmed text as a substring of a collection's title or content. Matches fill two parallel
 * lists: found holds the Cook objects and the adapter holds their titles, so a row's position
 * picks its Cook. A tap is passed to the host activity when it implements
 * SceneListAdapter.OnCookClickListener. Back removes the fragment when the host passes its key
 * presses to handleKeyDown.
 */
package com.telvenor.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.adapter.SceneListAdapter;
import com.telvenor.model.cookroom.Cook;
import com.telvenor.model.cookroom.CookroomRoot;
import com.telvenor.util.JacksonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Search over the themed collections the list page loaded: the collections whose title or text
 * holds the words typed; a tapped one opens as on the list page, back closes the search.
 */
public class SearchFragment extends Fragment {
    /**
     * Kept in the same order as the adapter's titles. search clears and fills both together, so
     * found.get(position) matches the tapped row.
     */
    private final List<Cook> found = new ArrayList<Cook>();
    private ArrayAdapter<String> adapter;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scene_search, container, false);
        EditText edit = (EditText) view.findViewById(R.id.edit_search);
        emptyView = view.findViewById(R.id.text_search_empty);
        ListView list = (ListView) view.findViewById(R.id.list_search_result);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // If the host activity does not implement the listener, taps do nothing.
                if (getActivity() instanceof SceneListAdapter.OnCookClickListener) {
                    ((SceneListAdapter.OnCookClickListener) getActivity()).onCookClick(found.get(position));
                }
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, which clears the results
                // and hides the empty message.
                search(s.toString().trim());
            }
        });
        return view;
    }

    private void search(String words) {
        found.clear();
        adapter.clear();
        if (!TextUtils.isEmpty(words)) {
            // The cached JSON is parsed again on every edit. A null root or a null cookList simply
            // gives no results.
            CookroomRoot root = JacksonUtil.getInstance().readValue(
                    TelvenorApplication.getInstance().userPrefs.getCookroomJson(), CookroomRoot.class);
            if (root != null && root.cookList != null) {
                for (Cook cook : root.cookList) {
                    // Matching is a case-sensitive substring test, e.g. typing "汤" matches a title
                    // "鸡汤". A null title or content is skipped for that field only.
                    if ((cook.title != null && cook.title.contains(words)) || (cook.content != null && cook.content.contains(words))) {
                        found.add(cook);
                        adapter.add(cook.title);
                    }
                }
            }
        }
        // The empty message shows only when something was typed and nothing matched. A blank box
        // shows neither results nor the message.
        emptyView.setVisibility(!TextUtils.isEmpty(words) && found.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Back closes the search; other keys are kept by it. */
    public void handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A plain commit throws if it runs after the activity has saved its state.
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
