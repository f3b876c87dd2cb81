// Stand-in for the ad network's full-screen ads (interstitial, rewarded, rewarded interstitial): no
// network is reached. An ad loads at once and, when shown, ends at once as if watched to the end and
// closed, telling its listener whether a reward was earned.
package org.adnetwork;

public class FullScreenAd {
    public interface Listener {
        void onClosed(boolean rewardEarned);
    }

    private final boolean rewarding;
    private boolean loaded;

    public FullScreenAd(boolean rewarding) {
        this.rewarding = rewarding;
    }

    public void load() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Listener listener) {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onClosed(rewarding);
    }
}
