/*
 * Supplies badge strings for BadgeUtils from two sources. The board, catalog, link, guestbook,
 * album and youtube badges come from the badge fields of the SliderRecords given at construction,
 * or are null when no records were given. The coupon and punch badges are read through the Context
 * from BadgeSession and PunchSession.
 */
package com.dalbelio.utils;

import android.content.Context;

import com.dalbelio.record.SliderRecords;

import java.lang.ref.WeakReference;

public class GlobalBadgeData implements BadgeUtils.BadgeDataInterface {
    private SliderRecords records;
    /**
     * Held weakly so that this object does not keep the Context alive; getContext returns null
     * once the Context has been collected.
     */
    private WeakReference<Context> contextRef;

    public GlobalBadgeData(Context context, SliderRecords records) {
        setContext(context);
        this.records = records;
    }
    public GlobalBadgeData(Context context) {
        this(context, null);
    }

    public Context getContext() {
        return contextRef.get();
    }
    public void setContext(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public String getBoardBadge() {
        return records == null ? null : records.badge.board;
    }

    @Override
    public String getCatalogBadge() {
        return records == null ? null : records.badge.catalog;
    }

    @Override
    public String getLinkBadge() {
        return records == null ? null : records.badge.link;
    }

    @Override
    public String getGuestbookBadge() {
        return records == null ? null : records.badge.guestbook;
    }

    @Override
    public String getAlbumBadge() {
        return records == null ? null : records.badge.album;
    }

    @Override
    public String getCouponBadge() {
        return  BadgeSession.getCouponCount(getContext());
    }

    @Override
    public String getYoutubeBadge() {
        return records == null ? null : records.badge.youtube;
    }

    @Override
    public String getPunchBadge() {
        // Returns "*" when PunchSession reports the card full, and otherwise the empty string,
        // never null.
        return PunchSession.isFull(getContext()) ? "*" : "";
    }
}
