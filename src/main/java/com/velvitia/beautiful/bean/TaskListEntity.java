package com.velvitia.beautiful.bean;

import java.util.List;

public class TaskListEntity {
    private String result;
    private String msg;
    private Data data;

    public String getResult() { return result; }
    public String getMsg() { return msg; }
    public Data getData() { return data; }

    public static class Data {
        private List<TaskInfo> task;

        public List<TaskInfo> getTask() { return task; }
    }

    public static class TaskInfo {
        private int taskid;
        private String taskname;
        private String taskinfo;
        private int experience;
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
