/*
 * Shows one board post in a WebView, with an optional button that opens the post's comment list.
 * onCreate reads the post's content, title, id and comment count from the launching intent's
 * extras. It then wraps the HTML in a title header and a width-limiting style block and loads it.
 * The comment button appears only when both the configuration and a resource flag allow it, and
 * onCommentClick passes the saved title and id on to CommentListActivity.
 */
package com.dalbelio.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalbelio.MisterparkApplication;
import com.dalbelio.R;
import com.dalbelio.app.TLActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.views.CommentButton;

public class BoardItemActivity extends TLActivity {


	/**
	 * True only when the board configuration and the comment_enabled resource both allow comments;
	 * it decides whether the comment button or the dividing line is shown.
	 */
	private boolean	comment;
	
	private View commentButton;
	private TextView commentCountText;
	
	/**
	 * Title and id are kept from the extras so that onCommentClick can still pass them on after
	 * onCreate has returned.
	 */
	private String title;
	private String id;
	
	private View devideLine;
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        setActionBarContentView(R.layout.board_item_layout);
        
        MisterparkApplication application = (MisterparkApplication) getApplication();
        MisterparkConfiguration config = application.getConfiguration();
        
        comment = config.components.board.comment && getResources().getBoolean(R.bool.comment_enabled);
        
        Bundle extra = this.getIntent().getExtras();
        
        String content = extra.getString("content");
        int commentCount = extra.getInt("comment_count", 0);
        id = extra.getString("id");
        title = extra.getString("title");

        setTitle(title);
        
        // The title is HTML-encoded before it is inserted, while content is appended as received,
        // so its markup is rendered.
        content = "<div style=\"padding:5px 1px 2px 1px;\">"
				+"<h3 style=\"margin:0;margin-bottom:4px\">"+(title == null ? "null" : TextUtils.htmlEncode(title))+"</h3>"
				+"<div style=\"height:1px;margin:0px;border-top:1px solid #eeeeee;\"></div>"
				+"</div>"+content;
        
        WebView webView = (WebView) findViewById(R.id.board_item_webview);
        commentButton = findViewById(R.id.board_item_comment);
        commentCountText = (TextView) findViewById(R.id.board_item_comment_count);
        
        devideLine = findViewById(R.id.devide_line);
        
       // The divider and the comment button are shown in turn, never together; with a count of
       // zero the count text keeps whatever the layout gives it.
       if(comment){
    	   devideLine.setVisibility(View.GONE);
    	   commentButton.setVisibility(View.VISIBLE);
    	   if(commentCount!=0){
    		   commentCountText.setText(""+commentCount);
    	   }
       }else{
    	   commentButton.setVisibility(View.GONE);
       }
        
        
        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        int displayWidth = windowManager.getDefaultDisplay().getWidth();

        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // limit the HTML content to the visible screen width at the current scale
        int padding = (int)(1/webView.getScale() * 10);
        // Both values are screen pixels divided by the WebView scale, and the padding is taken off
        // both sides. For example, at scale 2.0 on a 720-pixel display the padding is 5 and the
        // width is 360 - 10 = 350.
        int width = (int)(1/webView.getScale() * displayWidth) - padding*2;

        // This block goes in front of the title header, so one max width caps every element,
        // including tables and images, and images are centered as blocks.
        content = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
        + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0 maximum-scale=2.0, user-scalable=1\">"
        + "<style type=\"text/css\">"
        + "* { max-width: " + width + "px; height :auto; clear: both; }"
        + " table { max-width: " + width + "px;height :auto; }"
        + " body { width:" + width+"px; padding:" + padding +"px; margin:0; border:0; }"
        + " img { max-width: " + width+"px; height: auto; display: block; margin: auto; }"
        +"</style>"+content;
        
      // The HTML is passed as a string in UTF-8 rather than fetched from a URL.
      webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
    }
	
	/**
	 * Opens the comment list for this post, which is identified by the board type code and the id
	 * from the extras, and passes the title along.
	 */
	public void onCommentClick(View v){
        Intent intent = new Intent(this, CommentListActivity.class);
        intent.putExtra(CommentButton.EXTRA_TITLE, title);
        intent.putExtra(CommentButton.EXTRA_TYPE, CommentButton.Type.BOARD.code);
        intent.putExtra(CommentButton.EXTRA_ID,id);
        startActivity(intent);
	}
	
}
