/*
 * Builds and immediately shows a custom dialog. Builder collects a title (resource id or string),
 * a message, an optional custom view, and negative and positive button texts with their listeners.
 * Builder.show passes itself to the constructor, which copies those values, inflates the layout,
 * fills it in updateDialogUI and calls Dialog.show. Back presses and outside touches do not close
 * the dialog, and button clicks only call the listeners, so a listener or disDialog has to dismiss
 * it.
 */
package com.velvitia.beautiful.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvitia.beautiful.R;

/**
 * 类描述：自定义对话框
 */
public class SweetAlertDialog {


    /**
     * Created once in initView and kept so disDialog and both listeners act on the same dialog.
     */
    private Dialog mDialog;
    private int titleResId;
    private Context context;
    private View view;
    private String title;
    private String message;
    private TextView mContentTitle;
    private TextView mContentMessage;
    private CharSequence mNegativeButtonText;
    private CharSequence mPositiveButtonText;
    /**
     * The left text is the negative button and the right text is the positive one.
     */
    private TextView mLeftTxt, mRightTxt;
    private View mCenterLine;
    /**
     * Container that receives the custom view from Builder.setView.
     */
    private FrameLayout tv_dialog_fl;
    private OnDialogClickListener mNegativeButtonListener;
    private OnDialogClickListener mPositiveButtonListener;

    /**
     * Building the object already displays the dialog. Builder values are copied once, so later
     * changes to the Builder do not reach this dialog.
     */
    public SweetAlertDialog(SweetAlertDialog.Builder builder) {
        this.context = builder.mContext;
        this.titleResId = builder.mTitleResId;
        this.title = builder.mTitle;
        this.message = builder.mMessage;
        this.view = builder.view;
        this.mNegativeButtonText = builder.mNegativeButtonText;
        this.mPositiveButtonText = builder.mPositiveButtonText;
        this.mNegativeButtonListener = builder.mNegativeButtonListener;
        this.mPositiveButtonListener = builder.mPositiveButtonListener;
        initView();
    }

    /***
     * 初始化控件
     */
    private void initView() {
        // Views are looked up before the Dialog exists, because updateDialogUI needs all of them
        // before show.
        View view = LayoutInflater.from(context).inflate(R.layout.sweet_alert_dialog_view, null);
        mContentTitle = view.findViewById(R.id.tv_dialog_title);
        mContentMessage = view.findViewById(R.id.tv_dialog_message);
        mLeftTxt = view.findViewById(R.id.dialog_left_txt);
        mRightTxt = view.findViewById(R.id.dialog_right_txt);
        tv_dialog_fl = view.findViewById(R.id.tv_dialog_fl);
        mCenterLine = view.findViewById(R.id.dialog_line);
        mDialog = new Dialog(context, R.style.Sweet_Alert_Dialog);
        mDialog.setContentView(view);
        // With both calls set to false, only code can close the dialog.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        updateDialogUI();
        mDialog.show();
    }

    /***
     * 刷新ui
     */
    private void updateDialogUI() {
        // The string title is applied after the resource title, so it wins when non-empty. For
        // example, a resource id plus an empty string still shows the resource text. The title is
        // hidden only when both are absent.
        if (titleResId != 0) {
            mContentTitle.setVisibility(View.VISIBLE);
            mContentTitle.setText(titleResId);
        }
        if (hasText(title)) {
            mContentTitle.setVisibility(View.VISIBLE);
            mContentTitle.setText(title);
        } else if (titleResId == 0) {
            mContentTitle.setVisibility(View.GONE);
        }

        // An empty message leaves the layout's own message text unchanged.
        if (hasText(message)) {
            mContentMessage.setText(message);
        }

        // A custom view replaces the message area. The view must not already have a parent,
        // because addView throws IllegalStateException in that case.
        if (view != null) {
            mContentMessage.setVisibility(View.GONE);
            tv_dialog_fl.addView(view);
        }

        // With only a positive text, the left button and the divider are hidden. With neither
        // text, both buttons keep the visibility set in the layout.
        if (!hasText(mNegativeButtonText) && hasText(mPositiveButtonText)) {
            mLeftTxt.setVisibility(View.GONE);
            mCenterLine.setVisibility(View.GONE);
        }

        if (hasText(mNegativeButtonText)) {
            mLeftTxt.setVisibility(View.VISIBLE);
            mLeftTxt.setText(mNegativeButtonText);
            // The click does not dismiss the dialog. The listener receives the dialog and 0 for
            // the negative button.
            mLeftTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mNegativeButtonListener != null) {
                        mNegativeButtonListener.onClick(mDialog, 0);
                    }
                }
            });
        }
        // The positive listener receives 1 as which.
        if (hasText(mPositiveButtonText)) {
            mRightTxt.setVisibility(View.VISIBLE);
            mRightTxt.setText(mPositiveButtonText);
            mRightTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPositiveButtonListener != null) {
                        mPositiveButtonListener.onClick(mDialog, 1);
                    }
                }
            });
        }
    }

    /**
     * 判断是否有内容（非空）
     */
    public boolean hasText(CharSequence charSequence) {
        // Null and empty both count as no text; whitespace counts as text.
        if (!TextUtils.isEmpty(charSequence)) {
            return true;
        }
        return false;
    }

    /**
     * 取消弹窗
     */
    public void disDialog() {
        // mDialog is set in the constructor, so this dismisses the dialog that was shown there.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * which is 0 for the negative button and 1 for the positive button.
     */
    public interface OnDialogClickListener {
        void onClick(Dialog dialog, int which);
    }

    /****定义参数*****/
    public static class Builder {
        /**
         * Setters return this for chaining. Unset fields stay 0 or null, and updateDialogUI treats
         * them as absent.
         */
        private Context mContext;
        private int mTitleResId;
        private String mTitle;
        private String mMessage;
        private CharSequence mNegativeButtonText;
        private CharSequence mPositiveButtonText;
        private OnDialogClickListener mNegativeButtonListener;
        private OnDialogClickListener mPositiveButtonListener;
        private View view;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(@StringRes int titleId) {
            mTitleResId = titleId;
            return this;
        }

        /**
         * Both title setters can be used together; the non-empty string takes precedence over the
         * resource id.
         */
        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(String Message) {
            this.mMessage = Message;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * A null listener still shows the button, but clicking it does nothing.
         */
        public Builder setNegativeButton(CharSequence text, OnDialogClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnDialogClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonListener = listener;
            return this;
        }

        /**
         * Each call creates and shows a new dialog.
         */
        public SweetAlertDialog show() {
            return new SweetAlertDialog(this);
        }
    }
}
