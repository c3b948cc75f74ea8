/*
 * Holds a list of items and shows them through subclass holders, with one extra footer row after
 * the last item while the list is not empty and the footer is not hidden. getItemCount,
 * getItemViewType and isFooter all work out the footer's place from the item count, so position
 * getCount() is the footer. onCreateViewHolder and onBindViewHolder build and fill the footer
 * themselves and pass every other row to onCreateHolder and onBindHolder. LoadMoreRecyclerManager
 * sets the footer state (status, text, click listener) from within the package, and that state is
 * applied when the footer row is bound.
 */
package com.veltetia.joker.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with a load-more footer (view type 1) after the items; LoadMoreRecyclerManager
 * sets what the footer shows.
 */
public abstract class LoadMoreRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_FOOTER = 1;

    /**
     * Footer states: loading shows the progress bar, no-more and failure show text, and only
     * failure makes the footer clickable.
     */
    static final int STATUS_LOADING = 0;
    static final int STATUS_NO_MORE = 1;
    static final int STATUS_FAILURE = 2;

    private boolean footerHide = false;
    private int footerStatus = STATUS_LOADING;
    private String footerText;
    /**
     * Package-visible so LoadMoreRecyclerManager can install its retry listener; FooterHolder
     * attaches it only in the failure state.
     */
    View.OnClickListener footerClickListener;

    protected Context mContext;
    protected ViewHolder.OnRecyclerItemClickListener mListener;
    protected ViewHolder.OnRecyclerItemChildClickListener mChildListener;
    /**
     * getCollection returns this same list, so changes made through it bypass
     * notifyDataSetChanged.
     */
    private final List<T> mList = new ArrayList<>();

    public LoadMoreRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnRecyclerItemClickListener(ViewHolder.OnRecyclerItemClickListener listener) {
        this.mListener = listener;
    }

    public void setOnRecyclerItemChildClickListener(ViewHolder.OnRecyclerItemChildClickListener listener) {
        this.mChildListener = listener;
    }

    /**
     * The item at position, or null at the footer or any other position without an item.
     */
    public T getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    /**
     * The number of items, without the footer.
     */
    public int getCount() {
        return mList.size();
    }

    public boolean isEmpty() {
        return mList.isEmpty();
    }

    public List<T> getCollection() {
        return mList;
    }

    /**
     * Replaces all items; a null list leaves the adapter empty, which also drops the footer.
     */
    public void update(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the items; a null list still triggers a redraw. Each mutator here refreshes the
     * whole list, footer included.
     */
    public void add(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void remove(T item) {
        mList.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public abstract ViewHolder onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindHolder(ViewHolder holder, int position);

    public void setFooterHide(boolean hide) {
        this.footerHide = hide;
        notifyDataSetChanged();
    }

    /**
     * An empty list has no footer: with 0 items getItemCount is 0, not 1, so an empty screen shows
     * no spinner.
     */
    private boolean hasFooter() {
        return !footerHide && getCount() > 0;
    }

    public boolean isFooter(int position) {
        // Example: with 5 items and the footer shown, getItemCount is 6, so only position 5 is the
        // footer.
        return hasFooter() && position == getItemCount() - 1;
    }

    void setFooterStatus(int status, String text) {
        this.footerStatus = status;
        this.footerText = text;
        // Only the footer row is redrawn; when there is no footer, the new status is kept and used
        // once the footer appears.
        if (hasFooter()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return getCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Unless a subclass overrides this, every item row gets type 0, so onCreateHolder sees 0
        // and must not rely on type 1.
        return isFooter(position) ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(createFooterView(parent.getContext()));
        }
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind(footerStatus, footerText, footerClickListener);
        } else {
            // Every non-footer holder comes from onCreateHolder, which returns this package's
            // ViewHolder, so the cast holds.
            onBindHolder((ViewHolder) holder, position);
        }
    }

    private static View createFooterView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // 12 dp in pixels; at density 2 the padding is 24 px, and the progress bar, two paddings
        // wide, is 48 px square.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(new ProgressBar(context), new LinearLayout.LayoutParams(padding * 2, padding * 2));
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        // FooterHolder finds the bar as child 0 and the text as child 1, so this order must stay.
        layout.addView(text);
        return layout;
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        final ProgressBar progressBar;
        final TextView textView;

        FooterHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) ((ViewGroup) itemView).getChildAt(0);
            textView = (TextView) ((ViewGroup) itemView).getChildAt(1);
        }

        void bind(int footerStatus, String footerText, View.OnClickListener footerClickListener) {
            // Loading hides the text and the other states hide the bar; in the loading state the
            // old text is left unchanged but not shown.
            progressBar.setVisibility(footerStatus == STATUS_LOADING ? View.VISIBLE : View.GONE);
            textView.setVisibility(footerStatus == STATUS_LOADING ? View.GONE : View.VISIBLE);
            if (footerStatus == STATUS_NO_MORE) {
                textView.setText("没有更多了");
            } else if (footerStatus == STATUS_FAILURE) {
                textView.setText(footerText + "\n点击此处重新加载");
            }
            // Clearing the listener outside the failure state means a tap on a loading or no-more
            // footer does nothing.
            itemView.setOnClickListener(footerStatus == STATUS_FAILURE ? footerClickListener : null);
        }
    }
}
