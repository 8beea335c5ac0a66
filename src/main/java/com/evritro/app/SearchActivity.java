/*
 * Runs the news search screen, which has three panels: a grid of hot keywords loaded by a POST
 * request, a list of past searches kept in the SQLite table records, and a list of results.
 * Tapping a hot word, the search button or a listener built in initViews ends in search. search
 * stores a new non-empty keyword, hides the history panel, writes the keyword to the app's
 * preferences file and posts it, with SearchCallback taking the reply. queryData rebuilds the
 * history list from the table, and the insert, delete and clear helpers change the table without
 * refreshing that list.
 */
package com.evritro.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.c;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evritro.app.adapter.HotWordAdapter;
import com.evritro.app.adapter.NewsListAdapter2;
import com.evritro.app.app.AppApplication;
import com.evritro.app.base.BaseActivity;
import com.evritro.app.bean.NewsEntity;
import com.evritro.app.config.ApiUrls;
import com.evritro.app.config.AppConfig;
import com.evritro.app.data.DbConfig;
import com.evritro.app.util.HttpHelper;
import com.evritro.app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 * 
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    EditText searchEdit;
    ProgressDialog progressDialog;
    ListView suggestListView;
    NewsListAdapter2 suggestAdapter;
    List<NewsEntity> suggestions;
    private GridView hotGrid;
    HotWordAdapter hotAdapter;
    List<String> hotWords;
    LinearLayout hotLayout, historyLayout;
    private TextView clearView;
    /**
     * Static, so every instance of this activity shares this field and reassigns it in initViews.
     */
    private static ListView historyListView;
    private HistoryAdapter historyAdapter;
    private View historyHideView;
    /**
     * Static and replaced on each onCreate; every query and write in this class goes through it,
     * so it must be set before any of them runs.
     */
    private static DbConfig dbHelper;
    /**
     * Holds the handle from the most recent write; each write helper opens it and closes it again
     * before returning.
     */
    private static SQLiteDatabase database;
    /**
     * queryData clears and refills this same list object, and each new HistoryAdapter wraps it
     * rather than a copy.
     */
    private List<String> historyList = new ArrayList<>();
    private static BaseAdapter adapter;
    private TextView tipView;
    private c utils;
    String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setNeedBackGesture(true);
        // The helper must exist before initViews, because initViews ends with queryData, which
        // reads the records table.
        dbHelper = new DbConfig(this);
        // initViews must run before loadHotWords and hideKeyboard, since both use views it looks
        // up.
        initViews();
        // The request is asynchronous, so the grid starts empty and is filled only when the
        // callback runs.
        loadHotWords();
        hideKeyboard();
    }

    private void initViews() {
        hotGrid = (GridView) this.findViewById(R.id.gridView1);
        hotLayout = (LinearLayout) this.findViewById(R.id.hotLayout);
        searchEdit = (EditText) this.findViewById(R.id.editText_search);
        suggestListView = (ListView) this.findViewById(R.id.listView_search);
        historyListView = (ListView) this.findViewById(R.id.history_listView);
        clearView = (TextView) this.findViewById(R.id.tv_clear);
        historyLayout = (LinearLayout) this.findViewById(R.id.ll_historyListView);
        tipView = (TextView) this.findViewById(R.id.tv_tip);
        historyHideView = this.findViewById(R.id.ll_historyhide);
        ((TextView) this.findViewById(R.id.imageView_search)).setOnClickListener(this);
        suggestions = new ArrayList<>();
        suggestAdapter = new NewsListAdapter2(suggestions, currentActivity);
        suggestListView.setAdapter(suggestAdapter);
        suggestListView.setOnItemClickListener(new SearchItemClickListener(this));

        hotWords = new ArrayList<>();
        hotAdapter = new HotWordAdapter(hotWords, this);
        hotGrid.setAdapter(hotAdapter);
        hotGrid.setOnItemClickListener(this);
        // Each listener gets this activity, so it can reach the package-private methods here, such
        // as search and queryData.
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.setOnClickListener(new ClearHistoryClickListener(this));
        searchEdit.setOnKeyListener(new SearchKeyListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        // Bounds run from 10 to 43 across and 0 to 33 down, so the icon is 33 by 33 pixels and
        // inset 10 pixels from the left. setCompoundDrawables draws these bounds as set, where the
        // intrinsic-bounds variant would ignore them.
        Drawable icon = getResources().getDrawable(R.drawable.search_history);
        icon.setBounds(10, 0, 43, 33);
        searchEdit.setCompoundDrawables(icon, null, null, null);
        historyHideView.setOnClickListener(new ClearSearchClickListener(this));
        clearView.setOnClickListener(new ResetSearchClickListener(this));
        historyListView.setOnItemClickListener(new HistoryItemClickListener(this));
        queryData("");
    }

    /**
     * The dialog is created once and reused. It is shown only while the activity is not finishing,
     * so no dialog is attached to a window that is being torn down.
     */
    final void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getResources().getString(R.string.searchactivity_beginss));
            progressDialog.setMessage(getResources().getString(R.string.searchactivity_wait));
        }
        if (progressDialog != null && !isFinishing()) {
            progressDialog.show();
        }
    }

    private void loadHotWords() {
        RequestParams params = new RequestParams();
        ApiUrls.addPublicParams1(params);
        HttpHelper.getHttputils().send(HttpRequest.HttpMethod.POST, ApiUrls.hotTagUrl, params, new HotSearchCallback(this));

    }

    /**
     * An empty key is never stored, and hasData makes each exact keyword stored only once.
     * Searching "phone" twice leaves one row, and it keeps its old id, so it is not moved to the
     * top of the newest-first list.
     */
    final void search(String key) {
        if (!hasData(key) && !"".equals(key)) {
            insertData(key);
        }
        historyLayout.setVisibility(View.GONE);
        // setText also fires the text watcher added in initViews. setSelection with the text
        // length then puts the cursor at the end.
        searchEdit.setText(key);
        searchEdit.setSelection(searchEdit.getText().length());
        // commit writes to the preferences file synchronously, before the request is sent.
        AppApplication.getInstance().getAppConfigFile().edit().putString(AppConfig.searchEditKey, key).commit();

        String url = ApiUrls.searchUrl;
        RequestParams params = new RequestParams();
        params.addBodyParameter("keyword", key);
        ApiUrls.addPublicParams1(params);
        LogUtils.log("搜索===" + url);
        HttpHelper.getHttputils().send(HttpRequest.HttpMethod.POST, url, params, new SearchCallback(this));
    }

    /**
     * showHotLayout and showSuggestionList are opposites: exactly one of the hot grid and the
     * result list is visible after either call.
     */
    final void showHotLayout() {
        hotLayout.setVisibility(View.VISIBLE);
        suggestListView.setVisibility(View.GONE);
    }

    final void showSuggestionList() {
        hotLayout.setVisibility(View.GONE);
        suggestListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imageView_search:
            StatService.onEvent(currentActivity, "1002", "搜索新闻", 1);
            hideKeyboard();
            search(searchEdit.getText().toString().trim());
            break;

        default:
            break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the result list is hidden, Back shows it, hides the other panels and consumes the
        // key. Otherwise the case falls through to the default handling.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (suggestions != null && suggestListView.getVisibility() == View.GONE) {
                suggestListView.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
                hotLayout.setVisibility(View.GONE);
                return true;
            }
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        hideKeyboard();
        // The position indexes hotWords directly, because the grid's adapter was built on that
        // same list.
        search(hotWords.get(position));
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The edit box's window token is used, so this works whichever view has focus. The flags
        // value 0 means no hide conditions.
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        hideKeyboard();
        super.onDestroy();
    }

    /**
     * 插入数据
     */
    public void insertData(String name) {
        database = dbHelper.getWritableDatabase();
        String sql = "insert into records(name) values(?)";
        database.execSQL(sql, new Object[] { name });
        database.close();
    }

    /**
     * 查询数据
     */
    public void queryData(String tempName) {

        // The pattern wraps the text in % on both sides, so an empty string matches every record;
        // initViews relies on this to show the full history at start-up.
        Cursor cursor = dbHelper
                .getReadableDatabase()
                .rawQuery("select id as _id,name from records where name like ? order by id desc ",
                        new String[] { "%" + tempName + "%" });
        // This counts every matching row. It only decides whether the list is capped at five, and
        // the cursor itself is read only in the else branch.
        int datacount = cursor.getCount();
        if (datacount > 5) {
            // When more than five rows match, the five newest fill the list.
            Cursor cursor1 = dbHelper
                    .getReadableDatabase()
                    .rawQuery(
                            "select id as _id,name from records where name like ?"
                                    + " order by id desc limit 5",
                            new String[] { "%" + tempName + "%" });
            historyList.clear();
            while (cursor1.moveToNext()) {

                historyList.add(cursor1.getString(1));

            }
            historyAdapter = new HistoryAdapter(historyList);
            historyListView.setAdapter(historyAdapter);
            historyAdapter.notifyDataSetChanged();
        } else {
            historyList.clear();
            while (cursor.moveToNext()) {
                historyList.add(cursor.getString(1));

            }
            historyAdapter = new HistoryAdapter(historyList);
            historyListView.setAdapter(historyAdapter);
            historyAdapter.notifyDataSetChanged();
        }

    }

    /**
     * This uses = rather than like, so "new" does not match a stored "news". The result is true
     * when at least one row has exactly this name.
     */
    public boolean hasData(String tempName) {

        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "select id as _id,name from records where name =?", new String[] { tempName });
        // 判断是否有下一个
        return cursor.moveToNext();
    }

    /**
     * Uses the same substring pattern as queryData and returns how many rows match; an empty
     * string counts the whole table.
     */
    public int hastableData(String tempName) {

        Cursor cursor = dbHelper
                .getReadableDatabase()
                .rawQuery("select id as _id,name from records where name like ? order by id desc ",
                        new String[] { "%" + tempName + "%" });
        int datacount = cursor.getCount();
        return datacount;
    }

    /**
     * 清除记录表
     * 
     */
    final void clearHistory() {
        // Removes every row. The history list on screen keeps its old rows until queryData runs
        // again.
        database = dbHelper.getWritableDatabase();
        String sql = "delete from records";
        database.execSQL(sql);
        database.close();
    }

    /**
     * Deletes every row whose name equals the argument exactly, so this also removes duplicates if
     * any exist.
     */
    final void deleteRecord(String name) {
        database = dbHelper.getWritableDatabase();
        String sql = "delete from records where name =?";
        database.execSQL(sql, new Object[] { name });
        database.close();
    }

    /**
     * getItem returns null and getItemId returns 0, so click handlers can identify an entry only
     * by its position in historyItems.
     */
    class HistoryAdapter extends BaseAdapter {
        List<String> historyItems;
        final SearchActivity searchActivity = SearchActivity.this;

        public HistoryAdapter(List<String> items) {
            historyItems = items;
        }

        @Override
        public int getCount() {
            return historyItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the holder stored in its tag, which skips findViewById on
            // every bind.
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SearchActivity.this, R.layout.historylist_item, null);

                holder.titleView = (TextView) convertView.findViewById(R.id.it_textview);
                holder.iconView = (ImageView) convertView.findViewById(R.id.it_imageview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleView.setText(historyItems.get(position));
            // A new listener is attached on every bind, because a recycled row would otherwise
            // keep the position of the entry it showed before.
            holder.iconView.setOnClickListener(new HistoryClickListener(this, position));
            return convertView;
        }
    }

    /**
     * Caches a row's two child views so getView does not look them up again when the row is
     * recycled.
     */
    class ViewHolder {
        TextView titleView;
        ImageView iconView;
    }

}
