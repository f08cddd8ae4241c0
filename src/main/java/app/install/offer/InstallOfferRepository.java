/*
 * Wraps InstallOfferDao from the SDK's MetaDataBase as a lazily created shared instance. Reads run
 * on the caller's thread. Inserts and deletes are handed to one single-thread executor, so they
 * run one at a time in the order submitted and finish after the call returns.
 */
package app.install.offer;

import bs.offerwall5.Logger;

import com.app.meta.sdk.api.MetaSDK;
import com.app.meta.sdk.core.meta.install.MetaDataBase;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class InstallOfferRepository {
    /**
     * Null until the first getInstance call creates it.
     */
    public static InstallOfferRepository instance = null;
    public InstallOfferDao dao;
    public Executor executor;

    public InstallOfferRepository() {
        dao = MetaDataBase.getDatabase(MetaSDK.getInstance().getContext()).offerDao();
        // Having one worker thread keeps writes ordered: an insert queued before a delete of the
        // same row runs first.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Checks twice so that the lock is taken only while the instance is still missing, and only
     * one instance is created.
     */
    public static InstallOfferRepository getInstance() {
        if (instance == null) {
            synchronized (InstallOfferRepository.class) {
                if (instance == null) {
                    instance = new InstallOfferRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Runs synchronously, so it does not see writes still waiting on the executor.
     */
    public List<InstallingOffer> getOffers() {
        return dao.getAll();
    }

    /**
     * The log line is written at once, but the delete happens later on the executor thread.
     */
    public void deleteOffers(InstallingOffer... offers) {
        Logger.debug("InstallOfferRepository", "delete: " + Arrays.toString(offers));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.delete(offers);
            }
        });
    }

    public void insertOffers(InstallingOffer... offers) {
        Logger.debug("InstallOfferRepository", "insert: " + Arrays.toString(offers));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                dao.insert(offers);
            }
        });
    }
}
