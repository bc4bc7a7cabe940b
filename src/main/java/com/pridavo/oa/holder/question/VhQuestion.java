/*
 * Shows one QuestionBean as a list row whose layout id comes from getLayoutResId. createViewHolder
 * wraps a row view in a ViewHolder with the two fields that VhQuestion$ViewHolder_ViewBinding
 * looks up by id. onBindViewHolder then writes the question name into the text view and makes the
 * container open QuestionDetailActivity, with the bean passed under the "question" extra.
 */
package com.pridavo.oa.holder.question;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.dalviro.holder.AbsItemHolder;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.settings.QuestionDetailActivity;
import com.pridavo.oa.adapter.base.BaseHolder;
import com.pridavo.oa.model.QuestionBean;

public class VhQuestion extends AbsItemHolder<QuestionBean, VhQuestion.ViewHolder> {

    public VhQuestion(Context context) {
        super(context);
    }

    static class ViewHolder extends BaseHolder {

        @BindView(R.id.tv_question)
        TextView tvQuestion;
        @BindView(R.id.ll_news_container)
        LinearLayout llNewsContainer;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull QuestionBean bean) {
        holder.tvQuestion.setText(bean.getName());
        // Setting the listener on every bind replaces the one left by an earlier bean, so a reused
        // row opens the bean it shows now. The lambda captures bean, not the holder.
        holder.llNewsContainer.setOnClickListener(v ->
                mContext.startActivity(new Intent(mContext, QuestionDetailActivity.class)
                        .putExtra("question", bean)));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.vh_question;
    }
}
