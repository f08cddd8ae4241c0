package app.config;

import android.content.Context;

import androidx.annotation.NonNull;

import bs.offerwall5.ThreadPoolHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class FetchListener implements OnCompleteListener<Boolean> {

    public final Context context;
    public final RemoteConfig remoteConfig;


    public FetchListener(RemoteConfig remoteConfig, final Context context) {
        this.remoteConfig = remoteConfig;
        this.context = context;
    }

    @Override
    public void onComplete(@NonNull final Task<Boolean> task) {
        ThreadPoolHelper.getThreadPool().execute(new FetchResultRunnable(this, task));
    }
}
