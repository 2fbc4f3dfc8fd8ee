/*
 * Runs SliderRequest on a worker thread through runThread and receives the outcome as its own
 * Requestable. On success, the entries go to the view given to the latest reload, then to the
 * optional listener. On failure, only a warning is logged.
 */
package com.dalbelio.views;

import android.content.Context;
import android.util.Log;

import com.dalbelio.R;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.record.SliderRecords;
import com.dalbelio.request.Requestable;
import com.dalbelio.request.TLHttpRequest;

/**
 * Loads the provider's slider feed, feeds its lines to a SlideAnimateView and hands the records,
 * with their badge counts, to the listener.
 */
public class NormalSlideAnimateViewReloader implements Requestable {
	/**
	 * Only one kind of request is run, so setData and setException ignore the tag.
	 */
	private static final int TAG_SLIDER = 0;

	public interface OnDataLoadedListener {
		public void onDataLoaded(SliderRecords record);
	}

	private Context context;
	private SlideAnimateView view;
	private OnDataLoadedListener listener;

	public NormalSlideAnimateViewReloader(Context context) {
		this.context = context;
	}

	public void setOnDataLoadedListener(OnDataLoadedListener listener) {
		this.listener = listener;
	}

	void reload(SlideAnimateView view) {
		// A later reload replaces the view, so a reply still in flight from an earlier reload is
		// shown in the newest view.
		this.view = view;
		new SliderRequest(context).runThread(this, TAG_SLIDER);
	}

	@Override
	public void setData(int tag, Object data) {
		// Runs on the main thread, so the view can be updated directly.
		SliderRecords records = (SliderRecords) data;
		view.setEntries(records.entry);
		if (listener != null)
			listener.onDataLoaded(records);
	}

	/**
	 * The ticker keeps the lines it has and the badges stay as they are.
	 */
	@Override
	public void setException(int tag, Exception e) {
		Log.w(TLHttpRequest.TAG, "slider feed not loaded: " + e);
	}

	/**
	 * GET signed {appzone_provider_feed_url}{appId}/slider/ → SliderRecords.
	 */
	private static class SliderRequest extends TLHttpRequest {
		SliderRequest(Context context) {
			super(context);
		}

		@Override
		protected Object performRequest() throws Exception {
			String url = getContext().getString(R.string.appzone_provider_feed_url)
					+ MisterparkConfiguration.getInstance().getAppId(getContext()) + "/slider/";
			return sendSignedRequest(url, SliderRecords.class);
		}

		@Override
		public void cancel() {
		}
	}
}
