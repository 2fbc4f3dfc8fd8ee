/*
 * Base for list rows: getView inflates the layout from getLayoutId, builds a holder with
 * getViewElement, then binds it with makeView, so subclasses supply those three steps.
 */
package com.dalbelio.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class TLItem {
	
	private HashMap<Integer, Object> tagMap;
	/**
	 * Held weakly, so getContext returns null once the context has been collected.
	 */
	private WeakReference<Context> contextRef;
	private Object tag;

	public TLItem(Context context) {
		this.contextRef = new WeakReference<Context>(context);
		this.tagMap = new HashMap<Integer, Object>();
	}
	
	public Context getContext() {
		return this.contextRef.get();
	}
	
	public View getView(int position) {
		int layoutId = getLayoutIdToAdapter();
		// Inflated with no parent, so the view gets no layout params from a container.
		View convertView = LayoutInflater.from(getContext()).inflate(layoutId, null);
		ViewElement viewElement = getViewElementToAdapter(position, convertView);
		return makeViewToAdapter(position, convertView, viewElement);
	}
	
	public void setTag(int key, Object value) {
		tagMap.put(key, value);
	}
	
	public Object getTag(int key) {
		return tagMap.get(key);
	}
	
	public Object getTag() {
		return tag;
	}
	
	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	public boolean isEnabled() {
		return true;
	}
	
	public View getView() {
		// Binds as position 1, which the row-striping subclasses treat as odd.
		return getView(1);
	}
	
	/**
	 * These public wrappers let code outside the package reach the package-private abstract steps.
	 */
	public int getLayoutIdToAdapter() {
		return getLayoutId();
	}
	
	public ViewElement getViewElementToAdapter(int position, View convertView) {
		return getViewElement(position, convertView);
	}

	public View makeViewToAdapter(int position, View convertView, ViewElement viewElement) {
		return makeView(position, convertView, viewElement);
	}
	
	abstract int getLayoutId();
	abstract ViewElement getViewElement(int position, View convertView);
	abstract View makeView(int position, View convertView, ViewElement viewElement);
	
	public interface ViewElement {
	}
}
