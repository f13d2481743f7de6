package com.briralia.handshop.fragment;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briralia.handshop.R;
import com.briralia.handshop.mvp.IPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list screen: a RecyclerView (id recycleView) in a SmartRefreshLayout (id refreshLayout),
 * from R.layout.fra_list_view or a subclass's layout holding both ids. Pages are numbered from 1:
 * pulling down loads page 1 again, reaching the end loads the next page. A subclass loads page
 * pageIndex in loadData (calling super first) and hands the result to refreshing(list), or calls
 * refreshingFail(). An empty first page shows getEmptyView().
 */
public abstract class ListViewFragment<T, P extends IPresenter<?>> extends BaseFragment<P> {
    protected RecyclerView recycleView;
    protected SmartRefreshLayout refreshLayout;
    /** The adapter from getAdapter(), taken once when the view is created. */
    protected BaseQuickAdapter adapter;
    protected int pageIndex = 1;
    private boolean emptyViewSet;

    protected abstract BaseQuickAdapter getAdapter();

    @Override
    protected int layoutId() {
        return R.layout.fra_list_view;
    }

    @Override
    protected void initView() {
        super.initView();
        recycleView = findViewById(R.id.recycleView);
        refreshLayout = findViewById(R.id.refreshLayout);
        if (adapter == null) adapter = getAdapter();
        recycleView.setLayoutManager(getLayoutManager());
        recycleView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> loadData(1));
        refreshLayout.setOnLoadMoreListener(layout -> loadData(pageIndex + 1));
        if (!loadDataOnResume()) loadData(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadDataOnResume()) loadData(1);
    }

    /** True (the default) loads page 1 again each time the screen resumes; false loads it once. */
    protected boolean loadDataOnResume() {
        return true;
    }

    /** Loads page pageIndex; subclasses call super first, then ask for the page. */
    public void loadData(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /** A view of this screen's layout. */
    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewById(@IdRes int id) {
        return (V) getContent().findViewById(id);
    }

    protected String getEmptyViewStr() {
        return "暂无数据";
    }

    /** Shown when the first page is empty: getEmptyViewStr() in grey, centred. */
    protected View getEmptyView() {
        TextView view = new TextView(getContext());
        view.setText(getEmptyViewStr());
        view.setTextColor(Color.parseColor("#888888"));
        view.setGravity(Gravity.CENTER);
        int padding = (int) (40 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /** The page asked for last has arrived. */
    public void refreshing(List<T> list) {
        refreshing(list, refreshLayout.getState());
    }

    /**
     * The page asked for last has arrived (state: the refresh layout's state then): page 1 replaces
     * the list, a later page is appended; an empty later page means there is no more.
     */
    @SuppressWarnings("unchecked")
    public void refreshing(List<T> list, RefreshState state) {
        boolean empty = list == null || list.isEmpty();
        setEmptyView(empty && pageIndex <= 1);
        refreshLayout.finishRefresh();
        if (pageIndex <= 1) {
            refreshLayout.setNoMoreData(false);
            adapter.setNewData(list == null ? new ArrayList<T>() : new ArrayList<>(list));
            if (empty) onLoadDataEmpty();
        } else if (empty) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            adapter.addData(list);
        }
        refreshLayout.finishLoadMore(true);
    }

    /** The page asked for last failed: a later page can be asked for again. */
    public void refreshingFail() {
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        if (pageIndex > 1) {
            pageIndex--;
        } else if (adapter.getData().isEmpty()) {
            setEmptyView(false);
            onLoadDataFail();
        }
    }

    /** The first page came back empty. */
    protected void onLoadDataEmpty() {
    }

    /** The first page failed with nothing shown. */
    protected void onLoadDataFail() {
    }

    /** Made once, and again for each empty first page: getEmptyViewStr() may have changed (a list's status). */
    private void setEmptyView(boolean again) {
        if (emptyViewSet && !again) return;
        emptyViewSet = true;
        View emptyView = getEmptyView();
        if (emptyView != null) adapter.setEmptyView(emptyView);
    }
}
