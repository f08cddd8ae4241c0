/*
 * Sends offer progress events to registered listeners. Callers get the shared instance and add
 * listeners, then each notify method logs the event and passes it to every listener in the order
 * they were added.
 */
package app.offerwall.tracking;

import app.duration.DurationOffer;
import app.install.offer.InstallingOffer;

import bs.offerwall5.Logger;

import java.util.ArrayList;
import java.util.List;

public class OfferActionManager {

    public static OfferActionManager instance;
    public List<OfferActionListener> listeners = new ArrayList<>();

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static OfferActionManager getInstance() {
        if (instance == null) {
            instance = new OfferActionManager();
        }
        return instance;
    }

    public void notifyFinishDuration(DurationOffer offer) {
        Logger.info("AppMetaOfferAction", "onFinishDuration, Offer: " + offer);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onFinishDuration(offer);
        }
    }

    /**
     * Listeners are appended with no duplicate check, so a listener added twice receives each
     * event twice.
     */
    public void addListener(OfferActionListener listener) {
        Logger.info("AppMetaOfferAction", "registerListener");
        listeners.add(listener);
    }

    public void notifyInstalled(InstallingOffer offer, String packageName, boolean success) {
        Logger.info("AppMetaOfferAction", "onInstalled, Offer: " + offer);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onInstalled(offer, packageName, success);
        }
    }

    public interface OfferActionListener {
        void onInstalled(InstallingOffer offer, String packageName, boolean success);

        void onFinishDuration(DurationOffer offer);
    }
}
