/*
 * Shows the paint list from GlobalBeanManager in a RecyclerView with a snapping
 * ScaleLayoutManager, and keeps track of which item was chosen. The list is read once, when the
 * view is built. A tap goes through the adapter's click listener, which records the position and
 * item and passes both to the ItemClickCallback. The three ...ByName methods instead set the
 * items' select and learning flags by work name or id, record the matched index as the edit
 * position, refresh the adapter and scroll to that index.
 */
package com.cytebex.learntodraw.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.GlobalBeanManager;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.ui.adapter.PaintSelectAdapter;
import com.cytebex.learntodraw.view.viewpager.ScaleLayoutManager;
import com.cytebex.learntodraw.view.viewpager.ViewPagerSnapHelper;
import com.tw.belrovio.util.ScreenUtils;

import java.util.List;

public class MyView extends FrameLayout {

    private ScaleLayoutManager layoutManager;
    RecyclerView recyclerView;

    /**
     * Position and item of the last tap that reached a registered callback. Both start at the
     * first list entry, or at 0 and null when the list is empty.
     */
    private int currentSelectPosition;
    private SvgItemBean currentSelectItem;

    private List<SvgItemBean> paintList;
    private ItemClickCallback itemClickListener;
    private PaintSelectAdapter paintAdapter;
    /**
     * Index last matched by one of the ...ByName methods, or 0 when nothing matched. It is kept
     * apart from the tapped position.
     */
    private int editPosition;


    public MyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.my_view_layout, this);
        recyclerView = view.findViewById(R.id.recyclerView);

        layoutManager = new ScaleLayoutManager.ScaleLayoutManagerBuilder(context, ScreenUtils.dipToPx(6))
                .setScale(1.0F)
                .build();
        layoutManager.setInfinite(true);
        // The layout manager goes in first: the snap helper attaches only to a ViewPagerLayoutManager.
        recyclerView.setLayoutManager(layoutManager);
        ViewPagerSnapHelper viewPagerSnapHelper = new ViewPagerSnapHelper();
        viewPagerSnapHelper.attachToRecyclerView(recyclerView);
        paintAdapter = new PaintSelectAdapter();
        recyclerView.setAdapter(paintAdapter);
        bindListeners(recyclerView, paintAdapter);
        // With no item animator, the notifyDataSetChanged calls made by the ...ByName methods
        // redraw the items at once instead of animating the change.
        recyclerView.setItemAnimator(null);
        refreshPaintList();
    }

    private void refreshPaintList() {
        // A null or empty list leaves the adapter without data and the selection at position 0
        // with no item.
        paintList = GlobalBeanManager.getInstance().getPaintList();
        if (paintList != null && paintList.size() != 0) {
            currentSelectPosition = 0;
            currentSelectItem = paintList.get(0);
            paintAdapter.setNewData(paintList);
        }
    }

    private void bindListeners(RecyclerView recyclerView, PaintSelectAdapter paintAdapter) {
        paintAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection changes only while a callback is registered, so taps before
                // setOnItemClickListener change nothing. If position is outside paintList, the
                // loop finds no match and the previous item is reported with the new position.
                if (itemClickListener != null) {
                    currentSelectPosition = position;
                    for (int i = 0; i < paintList.size(); i++) {
                        if (position == i) {
                            currentSelectItem = paintList.get(i);
                        }
                    }
                    itemClickListener.onItemSelected(currentSelectItem, currentSelectPosition);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Scaling is switched off as soon as the list scrolls and again when it
                    // settles, so it stays off after any scroll.
                    layoutManager.setScaleEnabled(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                layoutManager.setScaleEnabled(false);
            }
        });
    }

    /**
     * Each item is matched on its own. If workName is non-empty and the item has an obj, the
     * SvgEntity's work name is compared (obj must be an SvgEntity or the cast throws); otherwise
     * workId is compared with the item id. Matched items get select true, the others false, and
     * every item's learning flag is cleared. The last match wins and no match gives index 0: for
     * names A, B, C and workName "B", item 1 is selected, editPosition becomes 1 and the list
     * scrolls there.
     */
    public void selectByName(String workId, String workName) {
        if (paintList == null || paintList.size() == 0) {
            return;
        }
        int index = 0;
        for (int i = 0; i < paintList.size(); i++) {
            if (!TextUtils.isEmpty(workName) && paintList.get(i).obj != null) {
                if (workName.equals(((SvgEntity) paintList.get(i).obj).getWorkName())) {
                    paintList.get(i).select = true;
                    index = i;
                } else {
                    paintList.get(i).select = false;
                }
            } else {
                if (!TextUtils.isEmpty(workId) && workId.equals(paintList.get(i).id)) {
                    paintList.get(i).select = true;
                    index = i;
                } else {
                    paintList.get(i).select = false;
                }
            }
            paintList.get(i).learning = false;
        }
        editPosition = index;
        paintAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(index);
    }

    /**
     * Uses the same matching as selectByName, but a match sets both select and learning, and every
     * other item loses both flags. Only matched items keep either flag.
     */
    public void markLearningByName(String workId, String workName) {
        if (paintList == null || paintList.size() == 0) {
            return;
        }
        int index = 0;
        for (int i = 0; i < paintList.size(); i++) {
            if (!TextUtils.isEmpty(workName)&&paintList.get(i).obj!=null) {
                if (workName.equals(((SvgEntity) paintList.get(i).obj).getWorkName())) {
                    paintList.get(i).select = true;
                    paintList.get(i).learning = true;
                    index = i;
                }else {
                    paintList.get(i).select = false;
                    paintList.get(i).learning = false;
                }
            } else {
                if (!TextUtils.isEmpty(workId) && workId.equals(paintList.get(i).id)) {
                    paintList.get(i).select = true;
                    paintList.get(i).learning = true;
                    index = i;
                }else {
                    paintList.get(i).select = false;
                    paintList.get(i).learning = false;
                }
            }
        }
        editPosition = index;
        paintAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(index);
    }
    /**
     * Runs the same loop as markLearningByName: matched items get select and learning, the rest
     * lose both, and editPosition becomes the last match, or 0 when nothing matches.
     */
    public void markLearningAndSelectByName(String workId, String workName){
        if (paintList == null || paintList.size() == 0) {
            return;
        }
        int index = 0;
        for (int i = 0; i < paintList.size(); i++) {
            if (!TextUtils.isEmpty(workName)&&paintList.get(i).obj!=null){
                if (workName.equals(((SvgEntity) paintList.get(i).obj).getWorkName())) {
                    paintList.get(i).select = true;
                    paintList.get(i).learning = true;
                    index = i;
                }else {
                    paintList.get(i).select = false;
                    paintList.get(i).learning = false;
                }
            }else {
                if (!TextUtils.isEmpty(workId) && workId.equals(paintList.get(i).id)) {
                    paintList.get(i).select = true;
                    paintList.get(i).learning = true;
                    index = i;
                }else {
                    paintList.get(i).select = false;
                    paintList.get(i).learning = false;
                }
            }
        }
        editPosition = index;
        paintAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(index);

    }

    /**
     * Set only by the ...ByName methods, so it can differ from getCurrentSelectPosition, which
     * follows taps.
     */
    public int getCurrentEditPosition() {
        return editPosition;
    }

    public int getCurrentSelectPosition() {
        return currentSelectPosition;
    }

    public SvgItemBean getCurrentSelectSvgItemBean() {
        return currentSelectItem;
    }

    public void setOnItemClickListener(ItemClickCallback callback) {
        itemClickListener = callback;
    }

    public interface ItemClickCallback {
        void onItemSelected(SvgItemBean svg, int position);
    }
}
