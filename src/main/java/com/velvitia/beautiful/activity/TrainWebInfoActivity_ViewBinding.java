/*
 * Connects the @BindView fields and the start-button click handler of TrainWebInfoActivity to
 * views found by id, and undoes this in unbind. The constructor must run before the activity
 * touches those fields. unbind may run only once, and after it the activity's view references are
 * null.
 */
package com.velvitia.beautiful.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.view.TitleHeadLayout;
import com.zhy.autolayout.AutoLinearLayout;

public class TrainWebInfoActivity_ViewBinding implements Unbinder {
    private TrainWebInfoActivity target;

    private View startTrainBtnView;

    @UiThread
    public TrainWebInfoActivity_ViewBinding(TrainWebInfoActivity target) {
        // Uses the window's decor view as the root to search, so every id must exist in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrainWebInfoActivity_ViewBinding(final TrainWebInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleHeadLayout.class);
        target.bannerWbTrain = Utils.findRequiredViewAsType(source, R.id.banner_wb_train, "field 'bannerWbTrain'", WebView.class);
        target.webProgressbarTrain = Utils.findRequiredViewAsType(source, R.id.web_progressbar_train, "field 'webProgressbarTrain'", ProgressBar.class);
        View view = Utils.findRequiredView(source, R.id.start_train_btn, "field 'startTrainBtn' and method 'onViewClicked'");
        target.startTrainBtn = Utils.castView(view, R.id.start_train_btn, "field 'startTrainBtn'", Button.class);
        // Kept so unbind can still remove the listener after the target's fields are cleared.
        startTrainBtnView = view;
        // The debouncing listener drops a click that arrives before its reset runs, so a fast
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.loading_error = Utils.findRequiredViewAsType(source, R.id.loading_error, "field 'loading_error'", AutoLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrainWebInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of clearing twice.
        this.target = null;

        target.title_bar = null;
        target.bannerWbTrain = null;
        target.webProgressbarTrain = null;
        target.startTrainBtn = null;
        target.loading_error = null;

        startTrainBtnView.setOnClickListener(null);
        startTrainBtnView = null;
    }
}
