/*
 * Shows one salary entry as a key/value row: createViewHolder wraps a row view built from
 * my_salary_item, and onBindViewHolder writes the entry's table head into the key TextView and its
 * table body into the value TextView.
 */
package com.pridavo.oa.adapter.mysalary;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.dalviro.holder.AbsItemHolder;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.base.BaseHolder;
import com.pridavo.oa.model.mysalary.MySalaryDTO;

/**
 *
 * 我的工资---工资条目
 */
public class VhMySalary extends AbsItemHolder<MySalaryDTO.Salary, VhMySalary.ViewHolder> implements AdapterView.OnItemClickListener {


    public VhMySalary(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MySalaryDTO.Salary info) {
        // Head and body are written as plain text with no formatting, so each entry supplies its
        // own label and its own display value.
        holder.tv_key.setText(info.getTableHead());
        holder.tv_value.setText(info.getTableBody());
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.my_salary_item;
    }


    /**
     * VhMySalary$ViewHolder_ViewBinding fills these fields from the ids tv_key and tv_value, which
     * my_salary_item must contain.
     */
    static class ViewHolder extends BaseHolder {
        @BindView(R.id.tv_key)
        TextView tv_key;
        @BindView(R.id.tv_value)
        TextView tv_value;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
