package runner;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utils.LogUtils;

/**
 * Runs a task off the main thread and hands its result, or its failure, to a callback on the main
 * thread. Tasks run one at a time, in the order given.
 */
public class TaskRunner {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public <T> void execute(final Callable<T> task, final Callback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = task.call();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    LogUtils.logException(e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                }
            }
        });
    }

    /**
     * Told on the main thread how a task ended.
     */
    public interface Callback<T> {

        void onSuccess(T result);

        void onError();
    }
}
