/*
 * Holds a titled group of task rows. Each RowsBean carries display text, an icon, points, progress
 * counters and a status. The setters on content, sourceType, taskDoneCount and line let the list
 * code edit rows or build local rows without a server round trip.
 */
package com.mimedor.xxzx.bean.task;

import java.util.List;

/**
 * Task group (task list): a title and its tasks.
 */
public class TaskBean {

    private String title;
    /**
     * May be null when the server omits the key. Callers iterating it must check.
     */
    private List<RowsBean> rows;

    public String getTitle() {
        return title;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /** A task. sourceType 1 marks a local title row; taskStatus 1 is done. */
    public static class RowsBean {

        private String type;
        private String content;
        private String icon;
        /**
         * The field name is used as spelled. Its JSON key and getter share that spelling, so
         * correcting the name alone would stop it from being read.
         */
        private int socre;
        private int sourceType;
        /**
         * The done and total counts are separate ints. Any progress ratio is worked out by the
         * caller, and a total of 0 needs guarding before dividing.
         */
        private int taskDoneCount;
        private int taskTotal;
        private int taskStatus;
        /**
         * A purely local display flag with no counterpart shown in the server fields.
         */
        private boolean line;

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        /**
         * content, sourceType, taskDoneCount and line are the writable fields. They are used to
         * rewrite a row's text, mark it as a local title row, or update progress in place.
         */
        public void setContent(String content) {
            this.content = content;
        }

        public String getIcon() {
            return icon;
        }

        public int getSocre() {
            return socre;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public int getTaskDoneCount() {
            return taskDoneCount;
        }

        public void setTaskDoneCount(int taskDoneCount) {
            this.taskDoneCount = taskDoneCount;
        }

        public int getTaskTotal() {
            return taskTotal;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public boolean isLine() {
            return line;
        }

        public void setLine(boolean line) {
            this.line = line;
        }
    }
}
