/*
 * Builds the home screen as a slide view above a grid of icons, one icon per key in the
 * configuration's component order, and opens the matching screen when an icon is tapped. onCreate
 * binds the views, applies the home background and indicator colours, and then calls setGridbar to
 * fill the grid. Each onResume restarts the slide view, sets badges from a GlobalBadgeData built
 * without slider records, and then reloads the slider. When the reloader reports its records,
 * onDataLoaded sets the badges again using those records. onPause stops the slide view, and
 * onResume relies on gridbar having been built in onCreate.
 */
package com.dalbelio.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dalbelio.R;
import com.dalbelio.TLNavigator;
import com.dalbelio.adapter.item.GridIconItem;
import com.dalbelio.app.TLHomeActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.configuration.Theme;
import com.dalbelio.record.SliderRecords;
import com.dalbelio.utils.BadgeUtils;
import com.dalbelio.utils.GlobalBadgeData;
import com.dalbelio.utils.TLUtility;
import com.dalbelio.views.Gridbar;
import com.dalbelio.views.NormalSlideAnimateViewReloader;
import com.dalbelio.views.SlideAnimateView;

import org.taptwo.android.widget.CircleFlowIndicator;

public class LauncherActivity extends TLHomeActivity implements GridIconItem.OnClickListener,
        NormalSlideAnimateViewReloader.OnDataLoadedListener {
    /**
     * Rebuilt by setGridbar; onResume and onDataLoaded read its items to place badges.
     */
    private Gridbar gridbar;
    private SlideAnimateView slideView;
    private RelativeLayout gridbarHolder;
    private MisterparkConfiguration configuration;
    private CircleFlowIndicator indicator;
    private TLNavigator navigator;
    
    //screen size
    private int displayWidth;
    private WindowManager mWinMgr;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setActionBarContentView(R.layout.launcher_layout);
        
        configuration = MisterparkConfiguration.getInstance();
        navigator = TLNavigator.getInstance();
        
        setTitle(configuration.bundleDisplayName);
        
        gridbarHolder = (RelativeLayout) findViewById(R.id.gridbar_holder);
        indicator = (CircleFlowIndicator) findViewById(R.id.flow_indicator);
        slideView = (SlideAnimateView) findViewById(R.id.launcher_layout_slide);
        
        mWinMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        displayWidth = mWinMgr.getDefaultDisplay().getWidth();
        
        setBackground(configuration.getHomeImageURL(this), Theme.getHomeBgColor(this));
        indicator.setColor(Theme.menuBackground, Theme.menuBorder);
        
        // The grid is three cells across and three down. The values reach Gridbar.setSize as columns
        // and rows.
        setGridbar(3, 3);
    }

    /**
     * Removing the holder's children first means a repeated call replaces the grid instead of
     * stacking a second Gridbar on top of the first.
     */
    private void setGridbar(final int columns, final int rows) {
        int intervalHorizontal = getResources().getDimensionPixelSize(R.dimen.launcher_interval_horizontal);
        int intervalVertical = getResources().getDimensionPixelSize(R.dimen.launcher_interval_vertical);
        int marginLeft = getResources().getDimensionPixelSize(R.dimen.launcher_left_margin);
        int marginTop = getResources().getDimensionPixelSize(R.dimen.launcher_top_margin);
        int marginRight = getResources().getDimensionPixelSize(R.dimen.launcher_right_margin);
        int marginBottom = getResources().getDimensionPixelSize(R.dimen.launcher_bottom_margin);
        
        gridbarHolder.removeAllViews();
        gridbar = new Gridbar(this);
        gridbar.setFlowIndicator(indicator);
        gridbar.setSize(columns, rows);
        gridbar.setInterval(intervalVertical, intervalHorizontal);
        gridbar.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        
        // The Gridbar supplies its own layout parameters, so it must be sized and given margins
        // before they are read here.
        RelativeLayout.LayoutParams gridbarParam = gridbar.getLayoutParams();
        
        gridbarHolder.addView(gridbar, gridbarParam);
        
        // Items are added in componentsOrder order, so that array decides the icon positions,
        // filled across the 3 columns first if Gridbar lays out row by row.
        for (int i = 0; i < configuration.componentsOrder.length; i++) {
            String url = configuration.componentsOrder[i];
            MisterparkConfiguration.Components.Component component = (MisterparkConfiguration.Components.Component) TLUtility.getValueOf(configuration.components, url);
            String bgUrl = component == null ? null : component.iconBg;
            String iconUrl = component == null ? null : component.iconUrl;
            // A key with no matching Component still gets an icon: it has no background or icon
            // image, its title is the key itself, and its alpha is 0xff (255, fully opaque).
            String title = component == null ? url : component.title;
            int bgAlpha = component == null ? 0xff : component.iconBgAlpha;
            // The key is the item's id, which onClick later hands to the navigator.
            GridIconItem item = new GridIconItem(this, url, bgUrl, iconUrl, title, bgAlpha);
            item.setOnClickListener(this);
            gridbar.addItem(item);
        }
        
        // Called once after every item is added, so the grid lays itself out a single time.
        gridbar.notifyDataSetChanged();
    }

    public void onClick(final GridIconItem item, final View v) {
        String url = item.id;
        // The navigator resolves the component key to its screen.
        navigator.startActivity(this, url);
    }
    
    @Override
    public void onDataLoaded(SliderRecords record) {
        // Runs when the slider reload started in onResume delivers its records, and recomputes the
        // badges with them.
        BadgeUtils.setBadge(gridbar.getData(), new GlobalBadgeData(this, record));
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Badges are set at once without records, so icons show counts before the reload below
        // finishes; onDataLoaded updates them afterwards.
        slideView.init();
        BadgeUtils.setBadge(gridbar.getData(), new GlobalBadgeData(this));
        
        NormalSlideAnimateViewReloader reloader = new NormalSlideAnimateViewReloader(this);
        reloader.setOnDataLoadedListener(this);
        slideView.reload(reloader);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here balances the init in onResume, so the slide view does not keep running
        // while the screen is hidden.
        slideView.stop();
    }

}
