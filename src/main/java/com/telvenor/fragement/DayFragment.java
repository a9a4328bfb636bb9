/*
 * Builds one almanac page from a board fetched for a single person and lays its rows out by hand.
 * onCreate picks the person and makes the DayAdapter. onCreateView inflates the page, adds any
 * rows already known and starts LoadBoardTask while no board exists. The task reads birthday and
 * gender from the fragment before its background call, then parses the reply and calls
 * onBoardLoaded. That method stores the board and refills the adapter and rows; on the user's page
 * only, it also passes the picture urls to the activity.
 */
package com.telvenor.fragement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.TelvenorApplication;
import com.telvenor.activity.AlertShareActivity;
import com.telvenor.data.ApiClient;
import com.telvenor.model.User_Person;
import com.telvenor.model.YijiBoardData;
import com.telvenor.model.YijiData;
import com.telvenor.model.YijiDataAll;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.JacksonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the almanac (YiJiScrollActivity): today's dos (宜) and don'ts (忌) of one person,
 * the user (argument "isUser") or a relation ("userRelation"), from the backend's board of the day
 * for that person's birthday and gender. The board's background and solar-term pictures go to the
 * hosting activity when it is a DayFragmentCallback. A row tapped opens its share page.
 */
public class DayFragment extends Fragment {

    /**
     * Implemented by the hosting activity: visibility changes arrive from setUserVisibleHint, and
     * picture urls from onBoardLoaded.
     */
    public interface DayFragmentCallback {
        void onFragmentShown();

        void onFragmentHidden();

        void loadBackground(String imgUrl);

        void loadSolarTermImage(String imgUrl);
    }

    public interface FragmentRefreshCallback {
        void onRelationsLoaded();

        void noteFragmentStateNotSaved();
    }

    /** The rows of the page, also drawn into the share picture. */
    public DayAdapter dayAdapter;
    /** The view the rows are laid out in. */
    public ViewGroup listParent;
    /** The person of the page, null for a user not signed in on the old stack. */
    public User_Person person;
    public boolean isUser;
    /**
     * Null until the board loads. It outlives the view, so a recreated view reuses it instead of
     * fetching again.
     */
    public YijiBoardData board;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments act as an empty bundle, which gives the user's page.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        isUser = args.getBoolean("isUser", true);
        // currentUser may be null; a relation comes from the serialized argument.
        person = isUser ? TelvenorApplication.getInstance().currentUser
                : (User_Person) args.getSerializable("userRelation");
        dayAdapter = new DayAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_day, container, false);
        listParent = (ViewGroup) view.findViewById(R.id.linear_day);
        ((TextView) view.findViewById(R.id.text_person)).setText(personName());
        // Fills rows at once when a board was loaded for an earlier view; otherwise the adapter is
        // still empty.
        fillRows();
        if (board == null) {
            LoadBoardTask task = new LoadBoardTask();
            task.attach(this);
            task.execute();
        }
        return view;
    }

    /** "我" for the user, else the relation's name. */
    public String personName() {
        // Example: the user's page shows the me string even when the user has a name, and so does
        // a relation with an empty name.
        if (isUser || person == null || TextUtils.isEmpty(person.name)) {
            return getString(R.string.me);
        }
        return person.name;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before attachment getActivity is null, and instanceof is false for null, so no callback
        // is made.
        if (getActivity() instanceof DayFragmentCallback) {
            if (isVisibleToUser) {
                ((DayFragmentCallback) getActivity()).onFragmentShown();
            } else {
                ((DayFragmentCallback) getActivity()).onFragmentHidden();
            }
        }
    }

    void onBoardLoaded(YijiBoardData board) {
        this.board = board;
        dayAdapter.setBoard(board);
        fillRows();
        // Relation pages never change the activity's pictures.
        if (getActivity() instanceof DayFragmentCallback && isUser) {
            ((DayFragmentCallback) getActivity()).loadBackground(board.bgImg);
            ((DayFragmentCallback) getActivity()).loadSolarTermImage(board.titleImg);
        }
    }

    private void fillRows() {
        // There is nothing to fill until onCreateView has set listParent.
        if (listParent == null) {
            return;
        }
        // Clearing first keeps a refill from duplicating rows.
        listParent.removeAllViews();
        for (int i = 0; i < dayAdapter.getCount(); i++) {
            // A null convertView makes getView inflate a fresh row for each position.
            listParent.addView(dayAdapter.getView(i, null, listParent));
        }
    }

    /**
     * The dos, then the don'ts of the board, each a row with its mark, title and text.
     */
    public static class DayAdapter extends BaseAdapter {
        private final Context context;
        private final List<YijiDataAll> items = new ArrayList<>();

        public DayAdapter(Context context) {
            this.context = context;
        }

        void setBoard(YijiBoardData board) {
            // Clearing first makes each board replace the rows; a null board or null yiji leaves
            // the page empty.
            items.clear();
            if (board != null && board.yiji != null) {
                // Dos go first, so the list holds all yi rows, then all ji rows. Example: two yi
                // entries and one ji entry give yi at positions 0 and 1 and ji at 2.
                add(board.yiji.yi, "yi");
                add(board.yiji.ji, "ji");
            }
            notifyDataSetChanged();
        }

        private void add(YijiData[] entries, String yiji) {
            if (entries == null) {
                return;
            }
            for (YijiData entry : entries) {
                YijiDataAll item = new YijiDataAll();
                item.title = entry.title;
                item.desc = entry.desc;
                item.yiji = yiji;
                items.add(item);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public YijiDataAll getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; rows have no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_day_yiji, parent, false);
            final YijiDataAll item = items.get(position);
            TextView mark = (TextView) view.findViewById(R.id.text_yiji_mark);
            // Any value other than yi is drawn as a ji row, with the second mark and color.
            boolean yi = "yi".equals(item.yiji);
            mark.setText(yi ? R.string.yi_mark : R.string.ji_mark);
            mark.setBackgroundColor(yi ? 0xFF4CAF50 : 0xFFE57373);
            ((TextView) view.findViewById(R.id.text_yiji_title)).setText(item.title);
            ((TextView) view.findViewById(R.id.text_yiji_desc)).setText(Html.fromHtml(item.desc == null ? "" : item.desc));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row's item travels to the share page under the yijidata extra.
                    context.startActivity(new Intent(context, AlertShareActivity.class).putExtra("yijidata", item));
                }
            });
            return view;
        }
    }

    /**
     * As a static class it holds no hidden reference to a fragment; the fragment arrives as the
     * attached host in the callbacks.
     */
    private static final class LoadBoardTask extends BaseAsyncTask<DayFragment, Void, Void, String> {
        String birthday;
        String gender;
        ApiClient api;

        @Override
        public boolean onPreExecute(DayFragment fragment) {
            // Copies the client, birthday and gender before the background call, so
            // runInBackground reads only these fields.
            api = ApiClient.getInstance(fragment.getActivity());
            // Without a person, null birthday and gender are sent.
            birthday = fragment.person == null ? null : fragment.person.birthday;
            gender = fragment.person == null ? null : fragment.person.gender;
            return true;
        }

        @Override
        public String runInBackground(Void... params) throws Exception {
            return api.getYijiBoard(birthday, gender);
        }

        @Override
        public boolean onPostExecute(DayFragment fragment, String result) {
            // An empty reply yields no board and leaves the page as it was.
            YijiBoardData board = TextUtils.isEmpty(result) ? null
                    : JacksonUtil.getInstance().readValue(result, YijiBoardData.class);
            // isAdded skips a fragment that is already detached from its activity.
            if (board != null && fragment.isAdded()) {
                fragment.onBoardLoaded(board);
            }
            return true;
        }
    }
}
