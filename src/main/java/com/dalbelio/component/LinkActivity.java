/*
 * Shows a list of links fetched by LinkRequest and opens a tapped link in WebViewActivity.
 * onCreate takes the title and background from the link component configuration, then starts the
 * request under TAG_LINK. A result arrives in setData, which rebuilds the whole list, and a
 * failure arrives in setException, which shows an alert. The inherited tlItemId names an entry to
 * scroll to, and setData clears it after one load.
 */
package com.dalbelio.component;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalbelio.R;
import com.dalbelio.WebViewActivity;
import com.dalbelio.adapter.item.LinkItem;
import com.dalbelio.adapter.item.TLItem;
import com.dalbelio.app.TLActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.record.LinkRecords;
import com.dalbelio.request.LinkRequest;
import com.dalbelio.request.Requestable;
import com.dalbelio.utils.TLUtility;
import com.dalbelio.views.TLListLayout;

import java.net.MalformedURLException;
import java.net.URL;

public class LinkActivity extends TLActivity implements Requestable, TLListLayout.OnItemClickListener{

    /**
     * Tag passed to runAsyncDialog; setData acts only on results carrying it.
     */
    private static final int TAG_LINK = 0;

    /**
     * Holds the id of the last entry from the most recent non-empty result.
     */
    private String lastId;

    private MisterparkConfiguration configuration;

    private TLListLayout listView;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.link_layout);
        
        configuration = MisterparkConfiguration.getInstance();
        
        setTitle(configuration.components.link.title);
        
        listView = (TLListLayout) findViewById(R.id.listview);
        setBackgroundUrl(configuration.components.link.backgroundUrl, configuration.components.link.backgroundAlpha);
        
        listView.setOnItemClickListener(this);
        
        new LinkRequest(this, true).runAsyncDialog(this, TAG_LINK);
        
    }
    
    @Override
    public void setData(final int tag, final Object data) {
        if (tag == TAG_LINK) {
            listView.clear();
            LinkRecords record = (LinkRecords) data;
            
            int position = 0;
            int animate_position = -1;
            // Each entry becomes one item whose tag is the entry's raw url string; onItemClick
            // reads that tag back.
            for (LinkRecords.Entry entry : record.entry) {
                // A malformed URL is only logged here: the entry is still listed, and its url is
                // still passed on when tapped.
                try {
                    new URL(entry.url).getHost();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                
                LinkItem item = new LinkItem(this, entry.title, null);
                
                // The numeric id is turned into a string by "" + so it can be compared with
                // tlItemId. With entries of ids 4, 7 and 9 and tlItemId "7", animate_position
                // becomes 1.
                if (TextUtils.equals("" + entry.id, tlItemId)) {
                    animate_position = position;
                }
                
                item.setTag(entry.url);
                
                listView.addItem(item);
                position++;
            }
            
            if (record.entry.length > 0) {
                // An empty result leaves lastId unchanged.
                lastId = "" + record.entry[record.entry.length -1].id;
            }
            
            listView.notifyDataSetChanged();
            // When no entry matched, -1 is passed.
            listView.setSelection(animate_position, true);
            
            // Cleared after every load whether or not a match was found, so a later reload does
            // not scroll again.
            tlItemId = null;
        }
    }

    public void setException(final int tag, final Exception e) {
        TLUtility.simpleAlert(this, null, R.string.request_failed);
        e.printStackTrace();
    }

    /**
     * Passes the title and url to the web view under the extras keys "title" and "url"; returning
     * true reports the tap as handled.
     */
    public boolean onItemClick(final View view, final int position, final long id, final TLItem item) {
        LinkItem linkItem = (LinkItem) item;
        Intent i = new Intent(this, WebViewActivity.class);
        Bundle b = new Bundle();
        b.putString("title", linkItem.title);
        b.putString("url", (String) linkItem.getTag());
        i.putExtras(b);
        startActivity(i);
        return true;
    }

}
