/*
 * Shows a paged, pull-to-refresh list of operation items, filtered by the type picked with a row
 * of radio buttons. onCreate finds the views, wires the listeners and sets up paging before the
 * first load, and each later load goes through loadData. LoadTask asks ApiClient for the current
 * page and parses the reply into a list that depends on the type. It appends the items to the
 * per-type OperationListCache and hands that list to the adapter. Changing type, pulling down or
 * returning from a detail screen rewinds paging and drops the cached items before loading again.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.OperationListAdapter;
import com.telvenor.d.OnArticleActionListener;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.model.operation.Article;
import com.telvenor.model.operation.OperationArticleList;
import com.telvenor.model.operation.OperationPictureList;
import com.telvenor.model.operation.OperationSolarTermList;
import com.telvenor.model.operation.OperationTopicList;
import com.telvenor.model.operation.OperationType;
import com.telvenor.model.operation.PlayPicture;
import com.telvenor.model.paging.DataPage;
import com.telvenor.model.paging.PageCaretaker;
import com.telvenor.model.paging.PageMemento;
import com.telvenor.pulltorefresh.PullToRefreshBase;
import com.telvenor.pulltorefresh.PullToRefreshListView;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.JsonListParser;
import com.telvenor.util.LogUtil;
import com.telvenor.util.PullRefreshUtil;
import com.telvenor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OperationListActivity extends BaseActivity implements View.OnClickListener, OnArticleActionListener {
    private static final String TAG = LogUtil.makeTag(OperationListActivity.class);

    /**
     * Shared by the article, picture and vote screens, so returning from any of them reloads the
     * list in onActivityResult.
     */
    private static final int REQUEST_CODE_DETAIL = 1001;

    private PullToRefreshListView listView;

    private OperationListAdapter adapter;

    /**
     * Set when a pull gesture starts a load, so onPostExecute knows to end the list's refresh
     * animation.
     */
    private boolean isRefreshing;

    /**
     * Holds the snapshot of pageData taken in initData; restoring it rewinds paging before each
     * full reload.
     */
    private PageCaretaker<PageMemento> mementoCaretaker;
    private PageMemento<DataPage> pageMemento;
    private DataPage<Object> pageData;
    private RadioButton allRadio;
    private RadioButton pictureRadio;
    private RadioButton articleRadio;
    private RadioButton topicRadio;
    private RadioButton solarTermRadio;

    /**
     * Currently selected type; onClick overwrites its type field, and it serves as the key for
     * both the cache and the adapter.
     */
    private OperationType operationType;

    OperationListCache typeCache;

    /**
     * The order matters: views must be found before bindListeners registers on them, and initData
     * ends in reloadData, which needs the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_list);
        noteFragmentStateNotSaved();
        bindListeners();
        initData();

    }

    /**
     * Casts context to FragmentActivity, so a context that is not one throws ClassCastException.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, OperationListActivity.class);
        FragmentActivity activity = (FragmentActivity) context;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Every branch writes the new type code before reloadData, which reads operationType; clicks
     * from other view ids change nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.radio_btn_all) {
            operationType.type = OperationListCache.TYPE_ALL;
            reloadData();

        } else if (id == R.id.radio_btn_picture) {
            operationType.type = OperationListCache.TYPE_PICTURE;
            reloadData();

        } else if (id == R.id.radio_btn_article) {
            operationType.type = OperationListCache.TYPE_ARTICLE;
            reloadData();

        } else if (id == R.id.radio_btn_topic) {
            operationType.type = OperationListCache.TYPE_TOPIC;
            reloadData();

        } else if (id == R.id.radio_btn_solarterm) {
            operationType.type = OperationListCache.TYPE_SOLARTERM;
            reloadData();

        }
    }

    private void noteFragmentStateNotSaved() {
        allRadio = (RadioButton) findViewById(R.id.radio_btn_all);
        pictureRadio = (RadioButton) findViewById(R.id.radio_btn_picture);
        articleRadio = (RadioButton) findViewById(R.id.radio_btn_article);
        topicRadio = (RadioButton) findViewById(R.id.radio_btn_topic);
        solarTermRadio = (RadioButton) findViewById(R.id.radio_btn_solarterm);

        listView = (PullToRefreshListView) findViewById(R.id.list_item_pull_to_refresh);
        PullRefreshUtil.setup(listView);
        // Passing this as the OnArticleActionListener routes item taps back to goToArticlePage,
        // goToPictureListPage, goToSolartermSceneryPage and openArticle.
        adapter = new OperationListAdapter(context, this);
        listView.setAdapter(adapter);

    }

    private void initData() {

        // Ten items per page; the memento is taken right after construction, so it records the
        // first-page state.
        pageData = new DataPage<Object>(10);
        pageMemento = pageData.createMemento(pageData);
        mementoCaretaker = new PageCaretaker<PageMemento>(pageMemento);

        // Code 0 equals TYPE_ALL, so the first load shows every type.
        operationType = new OperationType(0);

        typeCache = new OperationListCache();

        reloadData();

    }

    private void bindListeners() {
        allRadio.setOnClickListener(this);
        pictureRadio.setOnClickListener(this);
        articleRadio.setOnClickListener(this);
        topicRadio.setOnClickListener(this);
        solarTermRadio.setOnClickListener(this);

        // A pull can show the header (refresh from the top) or the footer (load more), and each
        // path edits paging differently before the same loadData call.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // When isHeaderShown() is true, paging is reset and this type's cached items are dropped
                // before loading.
                if (refreshView.isHeaderShown()) {
                    pageData.restoreMemento(mementoCaretaker.getMemento());
                    typeCache.removeList(operationType);
                    adapter.clear();
                }
                // When isFooterShown() is true, the following page is requested and its items are appended to
                // the cache.
                if (refreshView.isFooterShown()) {
                    pageData.nextPage();
                }
                isRefreshing = true;
                loadData(operationType.type);

            }
        });
    }

    /**
     * With no network, the failure handler runs and no task is started, so paging and cache stay
     * as they were.
     */
    public void loadData(int requestType) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            onLoadFailure(this);
            return;
        }
        LoadTask task = new LoadTask();
        task.attachContext(context);
        task.execute(requestType);

    }

    @Override
    public void goToArticlePage(View v) {
        // The tag set by the adapter carries the Article; an untagged view does nothing.
        if (v.getTag() != null) {
            Article article = (Article) v.getTag();
            // isLink 0 builds the article URL from the article id and the current user's uid and
            // stores it back into article.url; isLink 1 opens the stored url as is; any other
            // value opens nothing.
            if (article.isLink == 0) {
                Intent intent = new Intent(context, WebViewArticleActivity.class);
                intent.putExtra("title", article.articleTitle);
                intent.putExtra("imageUrl", article.imgUrl);
                intent.putExtra("sceneid", String.valueOf(article.articleId));
                article.url = ApiClient.getInstance(context).getArticleUrl(String.valueOf(article.articleId),
                        application.currentUser.uid);
                intent.putExtra("url", article.url);
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
            } else if (article.isLink == 1) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", article.articleTitle);
                intent.putExtra("url", article.url);
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
            }

        }
    }

    @Override
    public void goToPictureListPage(View v) {
        if (v.getTag() != null) {
            // The tag carries a PlayPicture, whose activityId selects which picture list to open.
            PlayPicture picture = (PlayPicture) v.getTag();
            PictureListActivity.startFromActivity(this, REQUEST_CODE_DETAIL, String.valueOf(picture.activityId));
        }
    }

    @Override
    public void goToSolartermSceneryPage(View v) {
        // The view is not read; the same screen opens for any item.
        Intent intent = new Intent(context, MagzineActivity.class);
        startActivity(intent);
    }

    @Override
    public void openArticle(String title, int sceneId, int urlType, int day) {
        // The analytics event is sent only for a nonzero urlType; the page opens either way.
        if (urlType != 0) {
            Map<String, String> valueMap = new HashMap<String, String>();
            valueMap.put("topic_id", String.valueOf(sceneId));
            valueMap.put("from", "列表页");
            AnalyticsUtil.onEvent(context, "CLICK_VOTE", valueMap);
        }
        Intent intent = new Intent(context, WebViewArticleActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("sceneid", String.valueOf((sceneId)));
        // The vote URL combines the scene id, the current user's uid and urlType, while shareUrl
        // is formatted from a string resource with the article base and the scene id.
        intent.putExtra("url",
                ApiClient.getInstance(context).getVoteUrl(String.valueOf(sceneId), application.currentUser.uid,
                        String.valueOf(urlType)));
        intent.putExtra("shareUrl", getString(R.string.articleurl, ApiClient.articleUrlBase, String.valueOf(sceneId)));
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    /**
     * Paging is rewound before loadData so the request asks for the first page, and the cached
     * list is dropped first so new results are not appended to stale items.
     */
    private void reloadData() {
        pageData.restoreMemento(mementoCaretaker.getMemento());
        typeCache.removeList(operationType);
        adapter.setOperationType(operationType.type);
        adapter.clear();
        loadData(operationType.type);
    }

    /**
     * Runs one list request; the request type is passed to execute and kept in a field so the
     * result step can choose a parser.
     */
    private final class LoadTask extends BaseAsyncTask<Context,Integer,String,String>{
        
        private int requestType;

        @Override
        public boolean onPreExecute(Context con) {
            return super.onPreExecute(con);
        }

        @Override
        public String doInBackground(Integer... param) throws Exception {
            requestType = param[0];
            // currentPageNum and perPageDataLimit are read when the background step runs, so
            // paging changes made before that point apply to this request.
            String result = ApiClient.getInstance(OperationListActivity.this.context).getOperationList(requestType,
                    pageData.currentPageNum, pageData.perPageDataLimit);
            // An empty response is swapped for an empty JSON value so the parsers below still get
            // something they can read.
            if (TextUtils.isEmpty(result)) {
                result = StringUtil.EMPTY_JSON;
            }
            return result;
        }

        @Override
        public boolean onPostExecute(Context context, String result) {
            // TYPE_ALL goes through JsonListParser into a mixed list, while each other type is
            // read with Jackson into its own wrapper; an empty or missing list caches nothing.
            if (requestType == OperationListCache.TYPE_ALL) {
                ArrayList<Object> lists = JsonListParser.parseList(result);
                if (lists != null && lists.size() > 0) {
                    typeCache.addList(new OperationType(OperationListCache.TYPE_ALL), lists);
                }
            } else if (requestType == OperationListCache.TYPE_PICTURE) {
                OperationPictureList operationPictureList = JacksonUtil.getInstance().readValue(result,
                        OperationPictureList.class);
                if (operationPictureList != null && operationPictureList.list != null
                        && operationPictureList.list.size() > 0) {
                    typeCache.addList(new OperationType(OperationListCache.TYPE_PICTURE), operationPictureList.list);
                }
            } else if (requestType == OperationListCache.TYPE_ARTICLE) {
                OperationArticleList operationArticleList = JacksonUtil.getInstance().readValue(result,
                        OperationArticleList.class);
                if (operationArticleList != null && operationArticleList.list != null
                        && operationArticleList.list.size() > 0) {
                    typeCache.addList(new OperationType(OperationListCache.TYPE_ARTICLE), operationArticleList.list);
                }
            } else if (requestType == OperationListCache.TYPE_TOPIC) {
                OperationTopicList operationTopicList = JacksonUtil.getInstance().readValue(result,
                        OperationTopicList.class);
                if (operationTopicList != null && operationTopicList.list != null
                        && operationTopicList.list.size() > 0) {
                    typeCache.addList(new OperationType(OperationListCache.TYPE_TOPIC), operationTopicList.list);
                }
            } else if (requestType == OperationListCache.TYPE_SOLARTERM) {
                OperationSolarTermList operationSolarTermList = JacksonUtil.getInstance().readValue(result,
                        OperationSolarTermList.class);
                if (operationSolarTermList != null && operationSolarTermList.list != null
                        && operationSolarTermList.list.size() > 0) {
                    typeCache.addList(new OperationType(OperationListCache.TYPE_SOLARTERM),
                            operationSolarTermList.list);
                }
            }

            // If the user switched type while this request was running, the items are cached under
            // the old type but the adapter keeps showing the new type.
            if (requestType == operationType.type) {
                // getList returns null when nothing has been cached for the type.
                adapter.setData(typeCache.getList(new OperationType(requestType)));
            }

            if (isRefreshing) {
                listView.onRefreshComplete();
            }
            return super.onPostExecute(context, result);
        }

        @Override
        public boolean onError(Context con, Exception e) {
            onLoadFailure(OperationListActivity.this);
            return super.onError(con, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not read, so any return from a detail screen reloads.
        switch (requestCode) {
            case REQUEST_CODE_DETAIL:
                // widen the page so the reload covers every page loaded so far
                pageData.perPageDataLimit = pageData.currentPageNum * pageData.perPageDataLimit;
                reloadData();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the loaded items of each operation type.
     */
    class OperationListCache {

        /**
         * Type codes are not consecutive (0, 6, 3, 7, 2), so indexByType maps each code to its
         * slot in listsByType instead of using the code as an index.
         */
        public static final int TYPE_ALL = 0;
        public static final int TYPE_PICTURE = 6;
        public static final int TYPE_ARTICLE = 3;
        public static final int TYPE_TOPIC = 7;
        public static final int TYPE_SOLARTERM = 2;

        private ArrayList<ArrayList> listsByType = new ArrayList<ArrayList>();

        private Map<Integer, Integer> indexByType = new HashMap<Integer, Integer>();

        /**
         * The lookup goes from type code to slot and then to the list; a code without an entry
         * yields null instead of an exception.
         */
        public ArrayList getList(OperationType operationType) {
            ArrayList listData = indexByType.get(operationType.type) != null ? listsByType.get(indexByType
                    .get(operationType.type)) : null;
            return listData;
        }

        /**
         * Null, empty or missing input is ignored, so an empty page never creates an entry for its
         * type.
         */
        public void addList(OperationType operationType, ArrayList list) {

            if (operationType == null || list == null || list.size() <= 0) {
                return;
            }

            // The first list for a type becomes the cache entry itself, not a copy; later pages
            // are appended, so a 10-item page followed by an 8-item page gives 18 items.
            if (indexByType.get(operationType.type) == null) {
                indexByType.put(operationType.type, listsByType.size());
                listsByType.add(list);
            } else if (indexByType.get(operationType.type) != null) {
                ArrayList targetList = listsByType.get(indexByType.get(operationType.type));
                targetList.addAll(list);

            }
        }

        /**
         * Returns early when nothing has been cached yet, or when the type has no entry.
         */
        public void removeList(OperationType operationType) {

            if (listsByType == null || listsByType.size() <= 0) {
                return;
            }
            Integer index = indexByType.get(operationType.type);
            if (index == null) {
                return;
            }
            ArrayList list = listsByType.get(index);
            // The list is emptied in place and the type's key removed, but its slot stays in
            // listsByType, so other types' indices stay valid and the next addList for this type
            // takes a new slot at the end.
            if (list != null) {
                list.clear();
                indexByType.remove(operationType.type);
            }
        }

        public void clearAll() {
            if (listsByType != null) {
                listsByType.clear();
            }
        }
    }

}
