/*
 * Draws the FootVo row that DalviRo appends after a page of items. On each bind, the FootVo's
 * loadAll flag decides whether the row shows the spinner with the loading text or hides the
 * spinner and shows the end-of-list text. The ViewHolder does the visibility and text changes
 * through the LoadMoreUIHandler calls.
 */
package com.dalviro.footview;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalviro.LoadMoreUIHandler;
import com.dalviro.R;
import com.dalviro.holder.AbsHolder;
import com.dalviro.holder.AbsItemHolder;
import com.dalviro.pojo.FootVo;

/**
 * The footer row of a paged list: a spinner while the next page loads, a closing line once all
 * pages are in.
 */
public class VhFoot extends AbsItemHolder<FootVo, VhFoot.ViewHolder> {

    public VhFoot(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.x_view_foot;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FootVo data) {
        // DalviRo sets loadAll on the shared FootVo before notifying, so each rebind reflects the
        // latest page.
        if (data.isLoadAll()) {
            holder.onLoadFinish(true);
        } else {
            holder.onLoading();
        }
    }

    static class ViewHolder extends AbsHolder implements LoadMoreUIHandler {
        ProgressBar pbFoot;
        TextView tvFoot;

        ViewHolder(View itemView) {
            super(itemView);
            // The layout must contain both ids, since the calls below use these views without null
            // checks.
            pbFoot = itemView.findViewById(R.id.pb_foot);
            tvFoot = itemView.findViewById(R.id.tv_foot);
        }

        @Override
        public void onLoading() {
            pbFoot.setVisibility(View.VISIBLE);
            tvFoot.setText("加载中...");
        }

        @Override
        public void onLoadFinish(boolean isLoadAll) {
            // The spinner is GONE so the text alone fills the row.
            pbFoot.setVisibility(View.GONE);
            tvFoot.setText(isLoadAll ? "没有更多了" : "上拉加载更多");
        }
    }
}
