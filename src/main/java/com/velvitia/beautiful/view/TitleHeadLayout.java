/*
 * A title bar view that inflates R.layout.titlebar into itself. The layout has a status-bar spacer
 * (titlebar_title) sized to the status bar height, and below it a header row (titlebar_head)
 * holding a back icon, title text, right icon, more icon and right text. XML attributes set the
 * background color, header height, title and the three icons during construction, and public
 * setters change text, icons and visibility afterwards. Clicks on the five header children come to
 * this object's onClick, which dispatches by view id to four optional listeners. The right text
 * and the more icon share OnMoreClickListener.
 */
package com.velvitia.beautiful.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitia.beautiful.R;
import com.velvitia.beautiful.util.StatusBarUtil;
import com.velvitia.beautiful.util.UiUtil;
import com.zhy.autolayout.AutoRelativeLayout;

public class TitleHeadLayout extends AutoRelativeLayout implements View.OnClickListener {
    ///头部
    RelativeLayout titlebar_head;
    ////标题栏
    TextView titlebar_head_tv;
    //返回键
    ImageView titlebar_head_return;
    //更多图标
    ImageView titlebar_head_more;
    //右侧文字
    TextView titlebar_head_right_tv;
    //右边的一个button
    ImageView titlebar_head_right;
    //标题
    TextView titlebar_title;
    //标题栏
    RelativeLayout titlebar;


    private String TAG = getClass().getSimpleName();
    private View view;
    private Context mContext;
    private int titlehead_background_color;
    private OnLeftClickListener leftClickListener;
    private OnRightClickListener rightClickListener;
    private Drawable left_icon;
    private Drawable right_icon;
    private OnTitleClickListener titleClickListener;
    private Drawable more_icon;
    private OnMoreClickListener moreClickListener;
    /**
     * Header height in pixels, as returned by getDimension.
     */
    private float head_height;
    private String title_tv;

    public TitleHeadLayout(Context context) {
        this(context, null);
    }

    /**
     * Both constructors run init, so every child field is set once construction returns. With null
     * attrs, each attribute falls back to its default.
     */
    public TitleHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        // The TypedArray is recycled in finally, even if reading an attribute throws.
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.TitleHeadLayout);
        // Defaults are a #ff77ae background and a 45dp header converted to pixels by UiUtil.dp2px.
        // Missing icons and a missing title stay null.
        try {
            //标题栏背景颜色
            titlehead_background_color = array.getColor(R.styleable.TitleHeadLayout_thl_title_bg_color, Color.parseColor("#ff77ae"));
            //标题栏子标题高度
            head_height = array.getDimension(R.styleable.TitleHeadLayout_thl_head_height, UiUtil.dp2px(mContext, 45));
            //左侧返回图标
            left_icon = array.getDrawable(R.styleable.TitleHeadLayout_thl_left_icon);
            //标题栏右侧图标
            right_icon = array.getDrawable(R.styleable.TitleHeadLayout_thl_right_icon);
            //右侧的两点图标
            more_icon = array.getDrawable(R.styleable.TitleHeadLayout_thl_more_icon);

            title_tv = array.getString(R.styleable.TitleHeadLayout_thl_title);
        } finally {
            array.recycle();
        }
        // Because the root is this, the layout is attached as children of this view, and the
        // lookups below search those children.
        view = View.inflate(mContext, R.layout.titlebar, this);
        titlebar = view.findViewById(R.id.titlebar);
        titlebar_title = view.findViewById(R.id.titlebar_title);
        titlebar_head = view.findViewById(R.id.titlebar_head);
        titlebar_head_tv = view.findViewById(R.id.titlebar_head_tv);
        titlebar_head_return = view.findViewById(R.id.titlebar_head_return);
        titlebar_head_more = view.findViewById(R.id.titlebar_head_more);
        titlebar_head_right = view.findViewById(R.id.titlebar_head_right);
        titlebar_head_right_tv = view.findViewById(R.id.titlebar_head_right_tv);

        // All five header views share this object as listener and are told apart by id in onClick.
        titlebar_head_tv.setOnClickListener(this);
        titlebar_head_return.setOnClickListener(this);
        titlebar_head_more.setOnClickListener(this);
        titlebar_head_right.setOnClickListener(this);
        titlebar_head_right_tv.setOnClickListener(this);
        //标题栏背景颜色
        titlebar.setBackgroundColor(titlehead_background_color);

        //状态栏占位高度
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
        // If StatusBarUtil reports 0, the spacer falls back to 30dp.
        if (statusBarHeight == 0) {
            statusBarHeight = UiUtil.dp2px(mContext, 30);
        }
        // Below KitKat, the spacer has zero height whatever value was measured.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            statusBarHeight = 0;
        }
        // Replacing the spacer's params sets full width and the computed height.
        titlebar_title.setLayoutParams(new AutoRelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, statusBarHeight));


        // The float height is truncated by the cast, so 134.9px becomes 134px.
        AutoRelativeLayout.LayoutParams headParams = new AutoRelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) head_height);
        // The header's params are replaced, so the BELOW rule must be added here to keep the
        // header under the spacer instead of overlapping it.
        headParams.addRule(RelativeLayout.BELOW, R.id.titlebar_title);
        titlebar_head.setLayoutParams(headParams);

        // A null title shows empty text.
        titlebar_head_tv.setText(title_tv);

        // Icons are applied only on Jelly Bean and later; on older versions the layout's own
        // images remain. A null drawable clears the image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            titlebar_head_return.setImageDrawable(left_icon);
            titlebar_head_more.setImageDrawable(more_icon);
            titlebar_head_right.setImageDrawable(right_icon);
        }

    }


    /**
     * 动态设置颜色
     * @param backGround
     */
    public void setBackGround(int backGround) {
        // Colors only the outer titlebar, which holds both the spacer and the header.
        if (titlebar != null) {
            titlebar.setBackgroundColor(backGround);
        }
    }

    /**
     * 设置标题栏标题字体
     * @param s
     */
    public void setTitle(String s) {
        if (titlebar_head_tv != null) {
            titlebar_head_tv.setText(s);
        }
    }


    public TextView getTitle() {
        return titlebar_head_tv;
    }

    public TextView getRightTv() {
        return titlebar_head_right_tv;
    }

    /**
     * 设置左边按钮
     * @param drawable
     */
    public void setLeftIcon(Drawable drawable) {
        // Like the other icon setters, this has no effect below Jelly Bean.
        if (titlebar_head_return != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            titlebar_head_return.setImageDrawable(drawable);
        }
    }

    /**
     * 设置更多按钮
     * @param drawable
     */
    public void setMoreIcon(Drawable drawable) {
        if (titlebar_head_more != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            titlebar_head_more.setImageDrawable(drawable);
        }
    }

    /**
     * 设置右边按钮
     * @param drawable
     */
    public void setRightIcon(Drawable drawable) {
        if (titlebar_head_right != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            titlebar_head_right.setImageDrawable(drawable);
        }
    }
    /**
     * Showing the right text also hides the more icon. Clicks on the text still go to the more
     * listener.
     */
    public void setRightText(String s) {
        if (titlebar_head_right_tv != null ) {
            titlebar_head_more.setVisibility(GONE);
            titlebar_head_right_tv.setVisibility(VISIBLE);
            titlebar_head_right_tv.setText(s);
        }
    }

    /**
     * 设置显示和隐藏
     */
    public void setHeadHide() {
        // Hides the whole header row with all its buttons; the status-bar spacer stays.
        if (titlebar_head != null) {
            titlebar_head.setVisibility(GONE);
        }
    }

    public void setHeadShow() {
        if (titlebar_head != null) {
            titlebar_head.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides only the title text; the icons keep their places.
     */
    public void setTitleTvHide() {
        if (titlebar_head_tv != null) {
            titlebar_head_tv.setVisibility(GONE);
        }
    }

    public void setTitleTvShow() {
        if (titlebar_head_tv != null) {
            titlebar_head_tv.setVisibility(VISIBLE);
        }
    }

    /**
     * Despite its name, this hides the status-bar spacer, not the title text.
     */
    public void setTitleBarHide() {
        if (titlebar_title != null) {
            titlebar_title.setVisibility(GONE);
        }
    }

    public void setLeftIconHide() {
        if (titlebar_head_return != null) {
            titlebar_head_return.setVisibility(GONE);
        }
    }

    public void setLeftIconShow() {
        if (titlebar_head_return != null) {
            titlebar_head_return.setVisibility(VISIBLE);
        }
    }

    public void setMoreIconHide() {
        if (titlebar_head_more != null) {
            titlebar_head_more.setVisibility(GONE);
        }
    }

    public void setMoreIconShow() {
        if (titlebar_head_more != null) {
            titlebar_head_more.setVisibility(VISIBLE);
        }
    }
    public void setRightIconHide() {
        if (titlebar_head_right != null) {
            titlebar_head_right.setVisibility(GONE);
        }
    }

    public void setRightIconShow() {
        if (titlebar_head_right != null) {
            titlebar_head_right.setVisibility(VISIBLE);
        }
    }


    /**
     * 点击事件
     */
    public void setLeftClickListener(OnLeftClickListener clickListener) {
        // Each setter replaces the previous listener. A null listener makes clicks on that view do
        // nothing.
        this.leftClickListener = clickListener;
    }

    public void setRightClickListener(OnRightClickListener clickListener) {
        this.rightClickListener = clickListener;
    }

    public void setTitleClickListener(OnTitleClickListener clickListener) {
        this.titleClickListener = clickListener;
    }

    public void setMoreClickListener(OnMoreClickListener clickListener) {
        this.moreClickListener = clickListener;
    }


    @Override
    public void onClick(View view) {

        // Each case checks its listener for null, because every listener is optional.
        switch (view.getId()) {

            /**More点击*/
            case R.id.titlebar_head_more:
                if (moreClickListener != null) {
                    moreClickListener.onMoreClick();
                }
                break;
            /**Right点击*/
            case R.id.titlebar_head_right:
                if (rightClickListener != null) {
                    rightClickListener.onRightClick();
                }
                break;
            // The right text reports through the more listener, not the right listener.
            case R.id.titlebar_head_right_tv:
                if (moreClickListener != null) {
                    moreClickListener.onMoreClick();
                }
                break;
            /**返回点击*/
            case R.id.titlebar_head_return:
                if (leftClickListener != null) {
                    leftClickListener.onLeftClick();
                }
                break;
            /**tile点击*/
            case R.id.titlebar_head_tv:

                if (titleClickListener != null) {
                    titleClickListener.onTitleClick();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Each listener interface has a single callback with no arguments, so callers learn only which
     * header view was clicked.
     */
    public interface OnLeftClickListener {

        void onLeftClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    public interface OnTitleClickListener {
        void onTitleClick();
    }
    public interface OnMoreClickListener {
        void onMoreClick();
    }

}
