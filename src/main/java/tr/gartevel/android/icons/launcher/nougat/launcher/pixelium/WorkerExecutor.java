package tr.gartevel.android.icons.launcher.nougat.launcher.pixelium;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs what it is given on the main thread: at once when called there, otherwise posted.
 */
public class WorkerExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable runnable) {
        // On the main thread the runnable runs before execute returns; from elsewhere it queues
        // behind messages already posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
