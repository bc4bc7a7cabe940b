/*
 * Validates form input by running a list of filters collected through Builder. Each filter's test
 * returns true when its input fails, and first passes its message to T.showShort. checked walks
 * the filters in the order they were added and stops at the first failure, so at most one message
 * is produced per check.
 */
package com.pridavo.oa.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入校验工具，任一过滤条件不通过时提示并返回 false
 */

public class CheckFilterTool {
    private List<IFilter> filters;

    public CheckFilterTool(Builder builder) {
        filters = builder.filters;
    }

    public CheckFilterTool() {
        this(new Builder());
    }

    public boolean checked() {
        // A null list counts as passing; the no-arg constructor supplies an empty list, which also
        // passes.
        if (null==filters) return true;
        for (int i = 0; i < filters.size(); i++) {
            // A true result from test means the input failed, so the check stops and reports
            // false.
            if (filters.get(i).test()) {
                return false;
            }
        }
        return true;
    }


    public interface IFilter {
        boolean test();
    }

    public static class EqualsFilter implements IFilter {
        private String value1;
        private String value2;
        private String toastMsg;
        public EqualsFilter(String value1, String value2, String toastMsg) {
            this.value1 = value1;
            this.value2 = value2;
            this.toastMsg = toastMsg;
        }

        @Override
        public boolean test() {
            // TextUtils.equals treats two nulls as equal, so only a mismatch or a single null
            // fails.
            if (!TextUtils.equals(value1, value2)) {
                T.showShort(toastMsg);
                return true;
            }
            return false;
        }
    }

    public static class EmptyFilter implements IFilter {
        private String tvValue;
        private String toastMsg;
        public EmptyFilter(String tvValue, String toastMsg) {
            this.tvValue = tvValue;
            this.toastMsg = toastMsg;
        }

        @Override
        public boolean test() {
            // Fails for null or zero-length text; text made only of spaces passes.
            if (TextUtils.isEmpty(tvValue)) {
                T.showShort(toastMsg);
                return true;
            }
            return false;
        }
    }


    public static class Builder {
        private List<IFilter> filters = new ArrayList<>();

        public Builder addEmptyFilter(String tvValue, String toastMsg){
            filters.add(new EmptyFilter(tvValue, toastMsg));
            return this;
        }

        public Builder addEqualsFilter(String value1, String value2, String toastMsg){
            filters.add(new EqualsFilter(value1, value2, toastMsg));
            return this;
        }

        public CheckFilterTool builder() {
            return new CheckFilterTool(this);
        }

        /**
         * Shortcut that wraps the current filters in a new CheckFilterTool and checks them,
         * allowing chains such as addEmptyFilter(name, msg).checked().
         */
        public boolean checked() {
            return builder().checked();
        }
    }

}
