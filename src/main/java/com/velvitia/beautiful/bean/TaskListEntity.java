/*
 * Response model whose payload Data wraps a task list; each TaskInfo describes one task with id,
 * name, info, experience, percent, state, progress and scheme.
 */
package com.velvitia.beautiful.bean;

import java.util.List;

public class TaskListEntity extends BaseEntity<TaskListEntity.Data> {
    public static class Data {
        private List<TaskInfo> task;

        public List<TaskInfo> getTask() { return task; }
    }

    public static class TaskInfo {
        private int taskid;
        private String taskname;
        private String taskinfo;
        private int experience;
        /**
         * An int, while progress and state are strings; no range is enforced here.
         */
        private int percent;
        private String state;
        private String progress;
        private String scheme;

        public int getTaskid() { return taskid; }
        public String getTaskname() { return taskname; }
        public String getTaskinfo() { return taskinfo; }
        public int getExperience() { return experience; }
        public int getPercent() { return percent; }
        public String getState() { return state; }
        public String getProgress() { return progress; }
        public String getScheme() { return scheme; }
    }
}
