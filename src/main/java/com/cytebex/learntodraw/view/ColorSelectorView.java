/*
 * A RecyclerView palette. Colors and names come from one array resource, and each entry is shown
 * by a ColorViewHolder whose check icon marks the selected position. A tap on a holder calls
 * selectColor, which refreshes the check icon on every created holder and then notifies the
 * listener. setCurrentColorPosition selects by color value without notifying anyone. Holders are
 * kept in a set so that check icons can change without rebinding.
 */
package com.cytebex.learntodraw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytebex.learntodraw.R;

import java.util.HashSet;
import java.util.Set;

public class ColorSelectorView extends RecyclerView {

    private int[] colors;

    private String[] colorNames;

    private SelectionListener changeListener;

    /**
     * Starts at 0, so the first color shows as checked until something else is selected.
     */
    private int selectedPosition = 0;

    /**
     * Filled by onCreateViewHolder and never pruned; it lets selection changes reach every
     * on-screen holder directly.
     */
    private Set<ColorViewHolder> holders;

    private boolean useLinearLayout = false;
    public ColorSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Keeps getItemCount valid even before the array resource has been read.
        colors = new int[0];
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorSelectorView, defStyleAttr, 0);
        // colorSingleRow chooses a single horizontal row; otherwise a two-row horizontal grid is
        // used. colorArray defaults to R.array.colors1.
        useLinearLayout = a.getBoolean(R.styleable.ColorSelectorView_colorSingleRow, false);
        int colorsArrayResId = a.getResourceId(R.styleable.ColorSelectorView_colorArray, R.array.colors1);
        a.recycle();

        // Each array entry supplies both the color (getColor, 0 if the entry is not a color) and
        // the name (getString), so colors[i] and colorNames[i] always describe the same entry.
        TypedArray ta = context.getResources().obtainTypedArray(colorsArrayResId);
        colors = new int[ta.length()];
        colorNames = new String[ta.length()];

        for (int i = 0; i < ta.length(); i++) {
            int color = ta.getColor(i, 0);
            colors[i] = color;
            colorNames[i] = ta.getString(i);
        }
        ta.recycle();

        GridLayoutManager glm;
        LinearLayoutManager llm;
        if (useLinearLayout) {
            llm = new LinearLayoutManager(getContext());
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            setLayoutManager(llm);
        } else {
            // A horizontal grid with two spans means two rows, filled column by column: positions
            // 0 and 1 share the first column, 2 and 3 the second.
            glm = new GridLayoutManager(getContext(), 2);
            glm.setSpanCount(2);
            glm.setOrientation(LinearLayoutManager.HORIZONTAL);
            setLayoutManager(glm);
        }

        setOverScrollMode(OVER_SCROLL_NEVER);

        // The color count is only a capacity hint; the set can hold more if the adapter creates
        // more holders.
        holders = new HashSet<>(colors.length);
        setAdapter(new ColorAdapter(this));
    }

    /**
     * Precondition: a listener must have been set before the first tap, since changeListener is
     * called here without a null check.
     */
    private void selectColor(int position) {
        selectedPosition = position;
        for (ColorViewHolder holder : holders) {
            holder.updateChecked(selectedPosition);
        }

        changeListener.onSelected(colors[selectedPosition], colorNames[selectedPosition]);
    }

    class ColorAdapter extends Adapter {

        private ColorSelectorView owner;

        private ColorAdapter(ColorSelectorView viewGroup){
            this.owner = viewGroup;
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(owner.getContext()).inflate(R.layout.color_item, parent, false);
            ColorViewHolder holder = new ColorViewHolder(owner, view);
            // Registering each new holder is what lets selectColor and setCurrentColorPosition
            // update check icons later.
            owner.holders.add(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindHolder((ColorViewHolder) holder, position);
        }

        public void bindHolder(ColorViewHolder holder, int position) {
            holder.bind(position);
        }
        @Override
        public int getItemCount() {
            return owner.colors.length;
        }
    }

    class ColorViewHolder extends ViewHolder implements OnClickListener {

        private ColorSelectorView owner;

        private ColorView colorView;

        private ImageView checkedIcon;

        private int position;

        private ColorViewHolder(ColorSelectorView owner, View itemView) {
            super(itemView);
            this.owner = owner;
            itemView.setOnClickListener(this);

            colorView = itemView.findViewById(R.id.color_view);
            checkedIcon = itemView.findViewById(R.id.color_checked);
        }

        private void bind(int position) {
            // The position is stored because holders are recycled; onClick and updateChecked must
            // use the latest bound position.
            this.position = position;
            colorView.setColor(owner.colors[position]);
            checkedIcon.setVisibility(position == owner.selectedPosition ? VISIBLE : INVISIBLE);
        }

        private void updateChecked(int checkPosition) {
            checkedIcon.setVisibility(position == checkPosition ? VISIBLE : INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            owner.selectColor(position);
        }
    }

    /**
     * The color must match an entry's ARGB value exactly. The first match wins when colors repeat.
     * If nothing matches, the previous selection stays, and the view still scrolls to it and
     * refreshes the checks.
     */
    public void setCurrentColorPosition(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (color == colors[i]) {
                selectedPosition = i;
                break;
            }
        }
        smoothScrollToPosition(selectedPosition);
        for (ColorViewHolder holder : holders) {
            holder.updateChecked(selectedPosition);
        }
    }

    public void setOnColorChangeListener(SelectionListener listener) {
        changeListener = listener;
    }
}
