/*
 * Lists videos fetched by YoutubeFeedRequest and opens a tapped video's URL with an ACTION_VIEW
 * intent. onCreate reads the youtube component settings and the comment_enabled flag, then starts
 * the request under TAG_RELOAD. A result arrives in setData, which rebuilds the list, and a
 * failure arrives in setException, which shows an alert titled with the app's display name.
 */
package com.dalbelio.component;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalbelio.R;
import com.dalbelio.adapter.item.TLItem;
import com.dalbelio.adapter.item.YoutubeItem;
import com.dalbelio.app.TLActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.record.YoutubeRecords;
import com.dalbelio.request.Requestable;
import com.dalbelio.request.YoutubeFeedRequest;
import com.dalbelio.utils.TLUtility;
import com.dalbelio.views.TLListLayout;

public class YoutubeActivity extends TLActivity implements Requestable, TLListLayout.OnItemClickListener {

    private static final int TAG_RELOAD = 0;
    private String lastId;
    private MisterparkConfiguration configuration;
    private TLListLayout listView;
    private MisterparkConfiguration.Components.YoutubeComponent component;
    /**
     * Read once in onCreate and passed to every item together with its comment count.
     */
    private boolean commentable;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarContentView(R.layout.youtube_layout);

        configuration = MisterparkConfiguration.getInstance();
        component = configuration.components.youtube;
        commentable = getResources().getBoolean(R.bool.comment_enabled);

        setTitle(component.title);
        setBackgroundUrl(component.backgroundUrl, component.backgroundAlpha);

        listView = (TLListLayout) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        new YoutubeFeedRequest(this, true).runAsyncDialog(this, TAG_RELOAD);
    }

    public boolean onItemClick(final View v, final int position, final long id, final TLItem item) {

        // The tag is the entry's videoURL set in setData. ACTION_VIEW lets the system pick
        // whichever app handles that URL.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) item.getTag())));
        return true;
    }

    @Override
    public void setData(final int tag, final Object data) {
        if (tag == TAG_RELOAD) {
            listView.clear();
            YoutubeRecords record = (YoutubeRecords) data;

            int position = 0;
            int animate_position = -1;
            for (YoutubeRecords.Entry entry : record.entry) {

                YoutubeItem item = new YoutubeItem(this, entry.id + "", entry.title, entry.imageURL, commentable,
                        entry.comment_count);

                // tlItemId is cleared only when an entry matches, so an id missing from this
                // result stays set for a later setData.
                if (TextUtils.equals("" + entry.id, tlItemId)) {
                    tlItemId = null;
                    animate_position = position;
                }
                
                // The video URL is kept as the tag for onItemClick.
                item.setTag(entry.videoURL);

                listView.addItem(item);
                position++;
            }
            
            if (record.entry.length > 0) {
                // An empty result leaves lastId as it was.
                lastId = "" + record.entry[record.entry.length - 1].id;
            }

            listView.notifyDataSetChanged();
            // When no entry matched, animate_position is still -1 when passed here.
            listView.setSelection(animate_position, true);
        }
    }

    public void setException(final int tag, final Exception e) {
        e.printStackTrace();
        TLUtility.simpleAlert(this, configuration.bundleDisplayName, R.string.request_failed);
    }
}
