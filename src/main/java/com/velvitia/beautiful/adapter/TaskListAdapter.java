/*
 * Renders a task list. Each row shows a name, an experience reward, a description, a ring progress
 * bar and an action text whose look, wording and clickability depend on the task's state string.
 * Rows in the "done" or "going" state register the action text with the base adapter's child-click
 * listener, so the host decides what tapping it does.
 */
package com.velvitia.beautiful.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.TaskListEntity;
import com.velvitia.beautiful.view.RingProgressBar;
import com.zhy.autolayout.AutoRelativeLayout;

public class TaskListAdapter extends BaseQuickAdapter<TaskListEntity.TaskInfo, BaseViewHolder> {
    public TaskListAdapter() {
        super(R.layout.layout_task_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskListEntity.TaskInfo item) {
        bindTask(helper, item);
    }

    protected void bindTask(BaseViewHolder helper, TaskListEntity.TaskInfo item) {
        final AutoRelativeLayout layout = helper.getView(R.id.task_rl);
        RingProgressBar pb = helper.getView(R.id.task_pb);
        TextView finish = helper.getView(R.id.task_finish);
        // The ring uses a 0–100 scale, so getPercent is expected as a whole percentage; 40 fills
        // two fifths.
        pb.setMax(100);
        pb.setProgress(item.getPercent());
        // These defaults are set before the state checks, so a recycled row starts from the light
        // background and white text.
        layout.setBackgroundResource(R.color.colorLight);

        finish.setTextColor(mContext.getResources().getColor(R.color.colorFFF));

        helper.setText(R.id.task_name, item.getTaskname());
        helper.setText(R.id.task_num, "经验+" + item.getExperience());
        helper.setText(R.id.task_content, item.getTaskinfo());

        // States are compared one by one. "close" clears the button background and shows a
        // completed label in the default text color. A state matching no check keeps the defaults
        // plus the text the view held before, and a null state throws NullPointerException.
        if (item.getState().equals("close")) {
            finish.setBackground(null);
            finish.setText("已完成");
            finish.setTextColor(mContext.getResources().getColor(R.color.colorTextDefault));

        }
        if (item.getState().equals("done")) {
            layout.setBackgroundResource(R.color.colorLightThem);
            finish.setBackgroundResource(R.drawable.text_finish_corner);
            finish.setTextColor(mContext.getResources().getColor(R.color.colorFFF));

            finish.setText("领取经验");
            helper.addOnClickListener(R.id.task_finish);
        }
        if (item.getState().equals("going")) {
            finish.setBackgroundResource(R.drawable.text_disabled_corner);
            finish.setTextColor(mContext.getResources().getColor(R.color.colorFFF));

            // A progress of exactly "0/1" shows the go-do label. Any other value, such as "1/3",
            // is shown after the completed label.
            if (item.getProgress().equals("0/1")) {
                finish.setText("去完成");
            } else {
                finish.setText("已完成"+" "+item.getProgress());
            }
            helper.addOnClickListener(R.id.task_finish);
        }
        if (item.getState().equals("disabled")) {
            finish.setBackgroundResource(R.drawable.text_undisable_corner);
            finish.setTextColor(mContext.getResources().getColor(R.color.colorFFF));

            finish.setText("待完成");
        }
    }
}
