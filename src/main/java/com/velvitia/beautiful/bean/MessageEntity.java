/*
 * Response model whose payload DataBean wraps one notice list; each NoticeBean holds title,
 * content and time strings read through getters only.
 */
package com.velvitia.beautiful.bean;

import java.util.List;

public class MessageEntity extends BaseEntity<MessageEntity.DataBean> {
    public static class DataBean {
        private List<NoticeBean> notice;

        public List<NoticeBean> getNotice() { return notice; }

        public static class NoticeBean {
            private String title;
            private String content;
            private String time;

            public String getTitle() { return title; }
            public String getContent() { return content; }
            public String getTime() { return time; }
        }
    }
}
