package com.netease.mpay;

/**
 * The outcome of a background task: either data (success) or an error message.
 */
public class ResultHolder {

    /**
     * A Result reports success according to the last setter called on it.
     */
    public static class Result {
        public boolean success = false;
        public Object data = null;
        public String errorMessage = null;

        public Result setData(Object data) {
            this.success = true;
            this.data = data;
            return this;
        }

        /**
         * Leaves data as it was, so only success tells which field to read.
         */
        public Result setError(String errorMessage) {
            this.success = false;
            this.errorMessage = errorMessage;
            return this;
        }
    }
}
