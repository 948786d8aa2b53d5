/*
 * Runs the search screen. A keyword comes from the keyboard's search action, a history entry or a
 * hot-keyword tap, and each path goes through search(): the presenter runs the query and the
 * keyword is stored as history. The presenter answers through showSvgList with results for a
 * two-column grid, and through showKeywords with hot keywords. History is kept in shared
 * preferences as a JSON string list of at most four entries, most recent first, and is re-read
 * after every result. ItemDataEvent posts patch the shown results' thumbnails in place.
 */
package com.cytebex.learntodraw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.base.DrawBaseActivity;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.model.ItemDataEvent;
import com.cytebex.learntodraw.database.SharedPrefHelper;
import com.cytebex.learntodraw.database.SharedPrefHelperFactory;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.interfaces.OnResultListener;
import com.cytebex.learntodraw.interfaces.OnSvgItemLongClickListener;
import com.cytebex.learntodraw.track.log.StatisLogger;
import com.cytebex.learntodraw.ui.adapter.SearchAdapter;
import com.cytebex.learntodraw.ui.adapter.SearchKeyAdapter;
import com.cytebex.learntodraw.ui.contract.SvgCategoryView;
import com.cytebex.learntodraw.ui.presenter.SearchPresenter;
import com.cytebex.learntodraw.ui.paint.paint.PaintActivity;
import com.cytebex.learntodraw.ui.paint.paint.fragment.PaintFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tw.belrovio.base.mvp.BasePresenter;
import com.tw.belrovio.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends DrawBaseActivity<SearchPresenter> implements OnSvgItemLongClickListener, SvgCategoryView {

    private final String pageName = "search";
    /**
     * createPresenter returns this same instance, so the base class and this screen share one
     * presenter.
     */
    private SearchPresenter searchPresenter = new SearchPresenter();

    private EditText searchInput;
    private View cleanAllButton;
    private View searchButton;

    private RecyclerView resultRecyclerView;
    private SearchAdapter resultAdapter;
    
    private View noDataView;
    
    private View searchKeyLayout;
    private View historyLayout;
    private RecyclerView historyRecyclerView;
    private SearchKeyAdapter historyAdapter;
    private View hotLayout;
    private RecyclerView hotRecyclerView;
    private SearchKeyAdapter hotAdapter;
    private SharedPrefHelper sharedPref;
    /**
     * Serializes and parses the history list under the SP_HISTORY_SEARCH_KEY preference.
     */
    private Gson gson = new Gson();

    public SearchPresenter getPresenter() {
        return searchPresenter;
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        hideTitleBar();
        searchInput = findViewById(R.id.search_key_txt);
        // Returns true for every editor action, so all are consumed, but only IME_ACTION_SEARCH
        // starts a search with the trimmed text.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    tracker.event(pageName,"search.click");
                    search(v.getText().toString().trim());
                }
                return true;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            // cleanAllButton is read when the callback fires, which is after initView assigns it
            // below; the button shows only while the field holds text.
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() != 0){
                    cleanAllButton.setVisibility(View.VISIBLE);
                }else{
                    cleanAllButton.setVisibility(View.GONE);
                }
            }
        });
        cleanAllButton = findViewById(R.id.search_clean_all);
        cleanAllButton.setVisibility(View.GONE);
        cleanAllButton.setOnClickListener(this);
        searchButton = findViewById(R.id.view_search_btn);
        searchButton.setOnClickListener(this);

        resultRecyclerView = findViewById(R.id.search_recyclerView);
        resultAdapter = new SearchAdapter();
        resultAdapter.setItemListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        resultRecyclerView.setLayoutManager(gridLayoutManager);
        resultRecyclerView.setAdapter(resultAdapter);
        // Each result sets its own width: with 2 columns, a bean with spanSize 2 fills the row and
        // one with spanSize 1 takes half.
        resultAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return resultAdapter.getData().get(position).spanSize;
            }
        });
        
        noDataView = findViewById(R.id.search_no_data);

        searchKeyLayout = findViewById(R.id.view_search_key_lay);
        historyLayout = findViewById(R.id.item_search_history);
        //历史记录
        historyRecyclerView = findViewById(R.id.search_history_recyclerView);
        // A history tap fills the field, moves the cursor to the end, and searches, which also
        // moves that keyword to the front of the history.
        historyAdapter = new SearchKeyAdapter(this, SearchKeyAdapter.SearchModelEnum.SEARCH_HISTORY_MODE, new OnResultListener() {
            @Override
            public void onResult(String data) {
                tracker.event(pageName,"history.search.click");
                searchInput.setText(data);
                searchInput.setSelection(searchInput.getText().length());
                search(data);
            }
        });
        GridLayoutManager history = new GridLayoutManager(context, 2);
        historyRecyclerView.setLayoutManager(history);
        historyRecyclerView.setAdapter(historyAdapter);
        //热门搜索
        hotLayout = findViewById(R.id.item_search_hot);
        // Stays hidden until showKeywords receives a non-empty list.
        hotLayout.setVisibility(View.GONE);
        hotRecyclerView = findViewById(R.id.search_hot_recyclerView);
        hotAdapter = new SearchKeyAdapter(this, SearchKeyAdapter.SearchModelEnum.SEARCH_HOT_MODE, new OnResultListener() {
            @Override
            public void onResult(String data) {
                tracker.event(pageName,"hot.search.click");
                searchInput.setText(data);
                searchInput.setSelection(searchInput.getText().length());
                search(data);
            }
        });
        GridLayoutManager hot = new GridLayoutManager(context, 2);
        hotRecyclerView.setLayoutManager(hot);
        hotRecyclerView.setAdapter(hotAdapter);
        // Shows the keyboard 300 ms after setup rather than immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 300);
        
        tracker.event(pageName,"view");

    }

    /**
     * Focuses the field first so the input method has a view to attach to.
     */
    public void showKeyboard(){
        searchInput.requestFocus();
        searchInput.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInput, 0);
    }
    
    /**
     * Plain launch with no extras; the screen starts from the saved history and hot keywords.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onItemLongClick(SvgItemBean data, int itemType, int position) {
        if(data != null) {
            // A tap on a result opens the item in PaintActivity with FILL_MODE.
            PaintActivity.start(context, data, PaintFragment.DrawModelEnum.FILL_MODE, true, -1, -1, "");
            // Logs the click with the item id as label and records a page view for the same id.
            tracker.eventWithLabel(pageName,"item.click",data.id);
            StatisLogger.logPageView(data.id);
        }
    }

    /**
     * History is read from preferences straight away, while hot keywords arrive later through
     * showKeywords.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        showSearchHistory();
        searchPresenter.loadHotKeys();
    }

    /**
     * An empty key still goes to the presenter, but saveSearchHistory ignores it.
     */
    private void search(String key){
        searchPresenter.search(key);
        saveSearchHistory(key);
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    /**
     * Both branches hide the keyword layout. A null or empty list shows the no-data view, and
     * history is reloaded because search() has just saved a new entry.
     */
    @Override
    public void showSvgList(List<SvgItemBean> list) {
        if(list == null || list.size() == 0){
            noDataView.setVisibility(View.VISIBLE);
            resultRecyclerView.setVisibility(View.GONE);
            searchKeyLayout.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            resultRecyclerView.setVisibility(View.VISIBLE);
            searchKeyLayout.setVisibility(View.GONE);
            resultAdapter.setNewData(list);
        }
        showSearchHistory();
    }

    /**
     * Hides the keyboard by the field's window token; cancelSearch calls it before finishing.
     */
    @Override
    public void onExit() {
        InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        systemService.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    @Override
    public BasePresenter createPresenter() {
        return getPresenter();
    }

    @Override
    public void showKeywords(List<String> data) {
        if(data == null || data.size()==0 ){
            hotLayout.setVisibility(View.GONE);
        }else{
            hotLayout.setVisibility(View.VISIBLE);
            hotAdapter.setKeywords(data);
        }
    }

    /**
     * The search button closes the screen, while the clean button only empties the field.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.search_clean_all:
                clearSearchInput();
                break;
            case R.id.view_search_btn:
                cancelSearch();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field is ready before the base class's creation
        // work starts.
        sharedPref = new SharedPrefHelperFactory().getInstance();
        super.onCreate(savedInstanceState);
    }

    /**
     * Example: stored ["a","b","c","d"] and a search for "c" removes "c" and puts it first, giving
     * ["c","a","b","d"]. A search for "e" gives ["e","a","b","c","d"], and remove(4) drops "d".
     * remove(search) takes a String, so it removes by value, while remove(4) removes by index.
     */
    private void saveSearchHistory(String search){
        if(TextUtils.isEmpty(search)) return;
        String data = sharedPref.getString("SP_HISTORY_SEARCH_KEY");
        List<String> keyword = new ArrayList<>();
        if(TextUtils.isEmpty(data)) {
            keyword = new ArrayList<>();
            keyword.add(search);
        }else {
            try {
                List<String> list =gson.fromJson(data, new TypeToken<ArrayList<String>>(){}.getType());
                if(list != null) {
                    //已有关键字替换
                    if (list.contains(search)) {
                        list.remove(search);
                    }
                    list.add(0, search);
                    //最多存4条记录
                    if (list.size() > 4) {
                        list.remove(4);
                    }
                    keyword.addAll(list);
                }
            }catch (Exception e){

            }
        }
        sharedPref.put("SP_HISTORY_SEARCH_KEY", gson.toJson(keyword));
    }

    /**
     * The history section is hidden when the preference is empty, cannot be parsed, or holds an
     * empty list.
     */
    private void showSearchHistory(){
        String data = sharedPref.getString("SP_HISTORY_SEARCH_KEY");
        if(TextUtils.isEmpty(data)) {
            historyLayout.setVisibility(View.GONE);
        }else {
            try {
                List<String> list =gson.fromJson(data, new TypeToken<ArrayList<String>>(){}.getType());
                if(list != null && list.size() > 0) {
                    historyAdapter.setKeywords(list);
                    historyLayout.setVisibility(View.VISIBLE);
                }else{
                    historyLayout.setVisibility(View.GONE);
                }
            }catch (Exception e){
                historyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns to the keyword view: the results and no-data views are hidden and the history/hot
     * layout is shown again.
     */
    private void clearSearchInput(){
        searchInput.setText("");
        showKeyboard();
        noDataView.setVisibility(View.GONE);
        resultRecyclerView.setVisibility(View.GONE);
        searchKeyLayout.setVisibility(View.VISIBLE);
        tracker.event(pageName,"clean.click");
    }
    
    private void cancelSearch(){
        tracker.event(pageName,"cancel.click");
        onExit();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onMessageEvent(ItemDataEvent event) {
        // Events without an item change nothing.
        if(event.item == null) {
            return;
        }else {
            //更新搜索结果列表的数据
            List<SvgItemBean> list = resultAdapter.getData();
            if(list == null) return;
            int i = 0;
            // Each result whose id matches the event item takes the next entry of the event's work
            // list: if two results match and the list is ["w1","w2"], the first gets "w1" and the
            // second "w2". A result without obj takes the event's whole object instead, still
            // advancing the index.
            for (SvgItemBean bean: list){
                if(!TextUtils.isEmpty(bean.id) && bean.id.equals(event.item.id) &&
                        event.item.obj != null && !CollectionUtils.isEmpty(((SvgEntity) event.item.obj).getWorklist())){
                    List<String> workList = ((SvgEntity)event.item.obj).getWorklist();
                    if(bean.obj != null) {
                        if(workList.size() > i){
                            ((SvgEntity) bean.obj).setWorkName(workList.get(i)); //更新列表的图片缩略图
                        }
                    }else {
                        bean.obj = event.item.obj;
                    }
                    i++;
                }
            }
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A recreated search screen closes itself instead of restoring its previous state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        finish();
    }
}
