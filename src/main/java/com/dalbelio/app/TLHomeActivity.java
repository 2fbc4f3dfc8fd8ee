/*
 * Builds a screen with a GreenDroid action bar over a fixed frame layout. It applies theme colors
 * and a navigation background image, and reads the item, category and move-to-item intent extras
 * into protected fields. Layouts passed to setActionBarContentView are inflated into the content
 * holder instead of replacing the frame. Background helpers show either a remote image with alpha
 * or a solid color above the main background. On resume, a pending push payload flagged on the
 * application is shown once.
 */
package com.dalbelio.app;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelio.MisterparkApplication;
import com.dalbelio.R;
import com.dalbelio.configuration.Theme;
import com.dalbelio.utils.TLUtility;
import com.dalbelio.views.AsyncBackgroundAdapter;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;

/**
 * The activity class to build the application main activity.
 *
 */
public class TLHomeActivity extends GDActivity {
    /**
     * Intent extra keys. onCreate reads them into tlItemId, tlCategoryId and tlMoveToItem, which
     * default to null, null and false when absent.
     */
    public static final String TLEXTRA_ITEM_ID = "TLActivity.extra_item_id";
    public static final String TLEXTRA_CATEGORY_ID = "TLActivity.extra_category_id";
    public static final String TLEXTRA_MOVE_TO_ITEM = "TLActivity.extra_move_to_item";
    private AsyncBackgroundAdapter naviBackground;
    private FrameLayout contentHolder;
    private RelativeLayout mainBackground;
    private RelativeLayout urlColorBackground;
    private AsyncBackgroundAdapter urlBackground;
    private ActionBar actionBar;
    private TextView actionBarTitleTextView;
    protected String tlItemId;
    protected String tlCategoryId;
    protected boolean tlMoveToItem;
    protected Boolean fromRoot = null;
    private boolean showPushMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the GDActivity version directly because this class overrides
        // setActionBarContentView to inflate into contentHolder, and that holder only exists once
        // this frame layout is set.
        super.setActionBarContentView(R.layout.tl_activity_layout);

        getGDActionBar().setType(ActionBar.Type.Empty);
        actionBar = getGDActionBar();
        naviBackground = new AsyncBackgroundAdapter(this, actionBar);
        contentHolder = (FrameLayout) findViewById(R.id.tl_activity_content_holder);
        mainBackground = (RelativeLayout) findViewById(R.id.tl_activity_main_bg);
        urlColorBackground = (RelativeLayout) findViewById(R.id.tl_activity_content_bg);
        actionBarTitleTextView = (TextView) findViewById(R.id.gd_action_bar_title);
        // This image loader targets the same view as urlColorBackground, so a URL image and a
        // solid color share one layer. The image is scaled to fit from the top.
        urlBackground = new AsyncBackgroundAdapter(this,
                findViewById(R.id.tl_activity_content_bg), AsyncBackgroundAdapter.ScaleType.FIT_TOP);

        tlItemId = getIntent().getStringExtra(TLEXTRA_ITEM_ID);
        tlCategoryId = getIntent().getStringExtra(TLEXTRA_CATEGORY_ID);
        tlMoveToItem = getIntent().getBooleanExtra(TLEXTRA_MOVE_TO_ITEM, false);

        // コンポーネントのテーマカラー適用
        actionBar.getBackground().setColorFilter(Theme.navigationBarTint, PorterDuff.Mode.SCREEN);
        setMainBackgroundColor(Theme.mainBackground);
        setNavigationBackgroundUrl(Theme.navigationBackgroundUrl);

        // Navigationの文字の色
        if (actionBarTitleTextView != null) {
            actionBarTitleTextView.setTextColor(Theme.navigationBarTextColor);
        }

        // INVISIBLE rather than GONE, so the hidden title still takes up its space in the bar.
        if (!Theme.navigationBarTextEnabled && actionBarTitleTextView != null) {
            actionBarTitleTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
	protected void onResume() {
		super.onResume();
        // Push Notification
        MisterparkApplication application = (MisterparkApplication) getApplication();
        // The flag is cleared before the payload is shown so that a later resume does not show the
        // same push message again.
        if (application.fromRoot()) {
            application.setFromRoot(false);
            application.showPushPayload(this);
        }
	}

    public void setNavigationBackgroundUrl(String url) {
        if (! TextUtils.isEmpty(url)) {
            naviBackground.setUrl(url);
        }
    }
    public void setMainBackgroundColor(int color) {
        mainBackground.setBackgroundColor(color);
    }
    public void setBackgroundUrl(String url, int alpha) {
        if (! TextUtils.isEmpty(url)) {
            urlBackground.setUrl(url);
            urlBackground.setAlpha(alpha);
        }
    }
    public void setBackground(String url, int color) {
        // A color equal to TLUtility.getColor(0, 255) selects the image path at full alpha 255.
        // Any other color is painted instead and the url is ignored.
        if (color == TLUtility.getColor(0, 255)) {
            setBackgroundUrl(url);
        } else {
            setBackgroundColor(color);
        }
    }
    public void setBackgroundUrl(String url) {
        setBackgroundUrl(url, 255);
    }
    public void setBackgroundColor(int color) {
        // Zero is a fully transparent ARGB value, so the layer is removed with GONE instead of
        // being painted.
        if (color == 0) {
            urlColorBackground.setVisibility(View.GONE);
        } else {
            urlColorBackground.setVisibility(View.VISIBLE);
            urlColorBackground.setBackgroundColor(color);
        }
    }
    /**
     * Inflates with contentHolder as root, so the layout is attached as its child and the action
     * bar and backgrounds stay. If called before onCreate has set contentHolder, the inflated view
     * would not be attached.
     */
    @Override
    public void setActionBarContentView(int id) {
        LayoutInflater.from(this).inflate(id, contentHolder);
    }
}
