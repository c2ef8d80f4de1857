// Stand-in for the Mobile Ads banner view: a grey placeholder that records its state, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public String state;
    private AdListener listener;
    private AdSize size;
    private String adUnitId;
    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFFDDDDDD);
        setMinimumHeight(dp(50));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.max(getSuggestedMinimumHeight(), size != null ? dp(size.getHeight()) : 0);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getAdListener() {
        return listener;
    }

    public void setAdSize(AdSize size) {
        this.size = size;
        requestLayout();
    }

    public AdSize getAdSize() {
        return size;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Calls onAdLoaded at once and never onAdFailedToLoad; it also skips the SDK's check that the
     * ad size and unit id are set first, which throws there.
     */
    public void loadAd(AdRequest request) {
        lastRequest = request;
        if (listener != null) listener.onAdLoaded();
    }

    public AdRequest getLastRequest() {
        return lastRequest;
    }

    public void destroy() {
        state = "destroyed";
    }

    public void pause() {
        state = "paused";
    }

    public void resume() {
        state = "resumed";
    }
}
