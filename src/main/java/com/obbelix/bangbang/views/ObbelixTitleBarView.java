package com.obbelix.bangbang.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.skin.PageCache;

/**
 * 标题栏：左侧返回，中间标题（或自定义视图），右侧菜单和第二菜单。
 * Clicks go to the ObbelixTitleBarListener: back, menu and menu2.
 */
public class ObbelixTitleBarView extends RelativeLayout implements View.OnClickListener {

    /**
     * 标题栏点击回调
     */
    public interface ObbelixTitleBarListener {
        void backListener(View v);

        void menuListener(View v);

        void menu2Listener(View v);
    }

    /** 返回按钮 */
    View leftView;
    /** 菜单按钮 */
    TextView rightView;
    private ImageView menu2View;
    private View titleLayout;
    private TextView titleView;
    private TextView subTitleView;
    private FrameLayout centerLayout;
    private ObbelixTitleBarListener listener;

    public ObbelixTitleBarView(Context context) {
        this(context, null);
    }

    public ObbelixTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_obbelix_titlebar, this, true);
        // A background given in the page's layout wins over the default colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.views_titlebar_bg);
        }
        leftView = findViewById(R.id.skin_titlebar_back);
        rightView = (TextView) findViewById(R.id.skin_titlebar_menu);
        menu2View = (ImageView) findViewById(R.id.skin_titlebar_menu2);
        titleLayout = findViewById(R.id.titlebar_title_layout);
        titleView = (TextView) findViewById(R.id.skin_titlebar_title);
        subTitleView = (TextView) findViewById(R.id.skin_titlebar_subtitle);
        centerLayout = (FrameLayout) findViewById(R.id.titlebar_center_layout);
        // The touch areas are larger than the buttons; they forward the press to the buttons.
        findViewById(R.id.titlebar_left_layout).setOnTouchListener(new TitleBarLeftTouchListener(this));
        findViewById(R.id.titlebar_right_layout).setOnTouchListener(new TitleBarRightTouchListener(this));
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        menu2View.setOnClickListener(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ObbelixTitleBarView);
        titleView.setText(typedArray.getString(R.styleable.ObbelixTitleBarView_titleBarText));
        // The menu shows only when the layout gives it a text or an icon.
        String menuText = typedArray.getString(R.styleable.ObbelixTitleBarView_titleBarMenuText);
        Drawable menuIcon = typedArray.getDrawable(R.styleable.ObbelixTitleBarView_titleBarMenuIcon);
        rightView.setText(menuText);
        rightView.setBackgroundDrawable(menuIcon);
        rightView.setVisibility(menuText != null || menuIcon != null ? View.VISIBLE : View.GONE);
        Drawable menu2Icon = typedArray.getDrawable(R.styleable.ObbelixTitleBarView_titleBarMenu2Icon);
        menu2View.setImageDrawable(menu2Icon);
        menu2View.setVisibility(menu2Icon != null ? View.VISIBLE : View.GONE);
        if (!typedArray.getBoolean(R.styleable.ObbelixTitleBarView_titleBarBackVisible, true)) {
            leftView.setVisibility(View.GONE);
        }
        typedArray.recycle();
    }

    @Override
    public void onClick(View v) {
        if (listener == null || !v.isEnabled()) {
            return;
        }
        if (v == leftView) {
            listener.backListener(v);
        } else if (v == rightView) {
            listener.menuListener(v);
        } else {
            listener.menu2Listener(v);
        }
    }

    public void setObbelixTitleBarListener(ObbelixTitleBarListener listener) {
        this.listener = listener;
    }

    public void setTitleBarText(String title) {
        titleView.setText(title);
    }

    /**
     * An empty subtitle hides the subtitle line.
     */
    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
        subTitleView.setVisibility(subTitle == null || subTitle.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void hideTitleText() {
        titleLayout.setVisibility(View.GONE);
    }

    /**
     * Puts the view in the middle of the bar in place of the title.
     */
    public void setCenterView(View view, ViewGroup.LayoutParams params) {
        centerLayout.removeAllViews();
        centerLayout.addView(view, params);
    }

    public void showCenterView() {
        titleLayout.setVisibility(View.GONE);
        centerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a view to the middle of the bar; the title stays unless hideTitleText is called.
     */
    public void addCustomView(View view, ViewGroup.LayoutParams params) {
        centerLayout.addView(view, params);
        centerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the menu text and shows the menu.
     */
    public void setMenuText(String text) {
        rightView.setText(text);
        rightView.setVisibility(View.VISIBLE);
    }

    public void setMenuVisible(int visibility) {
        rightView.setVisibility(visibility);
    }

    public void setMenuEnabled(boolean enabled) {
        rightView.setEnabled(enabled);
        findViewById(R.id.titlebar_right_layout).setEnabled(enabled);
    }

    public void setMenuSelected(boolean selected) {
        rightView.setSelected(selected);
    }

    public boolean isMenuSelected() {
        return rightView.isSelected();
    }

    public void setMenu2Enabled(boolean enabled) {
        menu2View.setEnabled(enabled);
    }

    public void setMenu2Selected(boolean selected) {
        menu2View.setSelected(selected);
    }

    /**
     * Applies the current skin to the bar's own views.
     */
    public void refreshSkin() {
        PageCache.collectSkinViews(getContext(), getClass().getSimpleName(), this);
    }
}
