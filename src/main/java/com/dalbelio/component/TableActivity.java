/*
 * Builds the home screen as a vertical list under a slide view, with one TableItem per key in the
 * configuration's component order. Tapping an item opens that component through TLNavigator.
 * onCreate builds the list once. Each onResume restarts the slide view, sets badges without slider
 * records, and reloads the slider; when it reports records, onDataLoaded sets the badges again
 * with them. onPause stops the slide view.
 */
package com.dalbelio.component;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dalbelio.R;
import com.dalbelio.TLNavigator;
import com.dalbelio.adapter.item.TLItem;
import com.dalbelio.adapter.item.TableItem;
import com.dalbelio.app.TLHomeActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.configuration.Theme;
import com.dalbelio.record.SliderRecords;
import com.dalbelio.utils.BadgeUtils;
import com.dalbelio.utils.GlobalBadgeData;
import com.dalbelio.utils.TLUtility;
import com.dalbelio.views.NormalSlideAnimateViewReloader;
import com.dalbelio.views.SlideAnimateView;
import com.dalbelio.views.TLListView;

public class TableActivity extends TLHomeActivity implements TLListView.OnItemClickListener,
        NormalSlideAnimateViewReloader.OnDataLoadedListener {
    /**
     * Log tag used by the lifecycle messages below.
     */
    public static final String TAG = "MISTERPARK";
    private TLListView listView;
    private MisterparkConfiguration configuration;
    private TLNavigator navigator;
    private SlideAnimateView slideView;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.table_layout);
        
        configuration = MisterparkConfiguration.getInstance();
        navigator = TLNavigator.getInstance();
        setBackground(configuration.getHomeImageURL(this), Theme.getHomeBgColor(this));
        setTitle(configuration.bundleDisplayName);
        
        slideView = (SlideAnimateView) findViewById(R.id.slide_animation);
        listView = (TLListView) findViewById(R.id.listview);
        
        listView.setDivider(null);
        listView.setDividerHeight(10);
        listView.setOnItemClickListener(this);
        listView.setVerticalFadingEdgeEnabled(true);
        
        // Every key in componentsOrder must resolve to a Component, because its iconUrl and title
        // are read without a null check.
        for (String url : configuration.componentsOrder) {
            MisterparkConfiguration.Components.Component component = (MisterparkConfiguration.Components.Component) TLUtility.getValueOf(configuration.components, url);
            
            TableItem item = new TableItem(this, url, component.iconUrl, component.title);
            // The key is kept as the item's tag; performItemClick hands it to the navigator.
            item.setTag(url);
            listView.addItem(item);
        }
        
        // Called once after all items are added, so the list lays itself out a single time.
        listView.notifyDataSetChanged();
        
    }

    @Override
    public void onDataLoaded(SliderRecords record) {
        // Runs when the slider reload started in onResume delivers records, and recomputes the
        // list badges using them.
        BadgeUtils.setBadge(listView.getData(), new GlobalBadgeData(this, record));
    }

    @Override
    public boolean performItemClick(View v, int position, long id, TLItem item) {
        // Returning true reports the tap as handled.
        navigator.startActivity(this, (String) item.getTag());
        return true;
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "on Resume table activity");
        super.onResume();
        
        slideView.init();
        // Badges appear at once without records and are updated in onDataLoaded once the reload
        // below finishes.
        BadgeUtils.setBadge(listView.getData(), new GlobalBadgeData(this));
        
        NormalSlideAnimateViewReloader reloader = new NormalSlideAnimateViewReloader(this);
        reloader.setOnDataLoadedListener(this);
        slideView.reload(reloader);
    }
    
    @Override
    protected void onStop() {
        Log.i(TAG, "on Stop table activity");
        super.onStop();
    }
    
    @Override
    protected void onPause() {
        Log.i(TAG, "on Pause table activity");
        super.onPause();
        
        // Balances the init in onResume so the slide view stops while the screen is hidden.
        slideView.stop();
    }
    
}
