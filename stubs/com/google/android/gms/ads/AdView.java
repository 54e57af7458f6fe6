package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for an AdMob banner, an ad service that is not rebuilt here: holds the request it is
 * asked to load and shows nothing else, taking the room of its ad size. Like the real one, it needs
 * a size and an ad unit id first.
 */
public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdRequest adRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit id must be set before loadAd");
        }
        this.adRequest = adRequest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(adSize == null ? 0 : Math.round(adSize.getWidth() * density),
                adSize == null ? 0 : Math.round(adSize.getHeight() * density));
    }

    /** The request last loaded, or null. */
    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
