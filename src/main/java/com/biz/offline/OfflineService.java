/*
 * Drives the stored queue as a chain of single steps that reschedule themselves. start begins a
 * chain only while worker is null. Each step checks the store, waits its delay, runs one piece of
 * OfflineModel work and schedules the next step from the result. onCreate and every binder call
 * that changes the queue call start, so new or reset work wakes an idle chain, and onDestroy
 * cancels the step in flight.
 */
package com.biz.offline;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.biz.offline.db.QueueEntityHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

/**
 * Works off the offline queue in the background, one task at a time: the next one at once after a success,
 * after RETRY_SECONDS after a failure or when nothing could run; it stops while no task waits or may be retried.
 */
public class OfflineService extends Service {

    private static final long RETRY_SECONDS = 10;

    /**
     * Subscription of the current step; it is null while no chain runs, which is what start tests.
     */
    private Subscription worker;

    private final OfflineManager.Stub binder = new OfflineManager.Stub() {
        @Override
        public List<QueueEntity> getQueues() {
            return QueueEntityHelper.getInstance().queryList();
        }

        @Override
        public List<QueueEntity> getSuccessList() {
            return QueueEntityHelper.getInstance().querySuccessList();
        }

        @Override
        public void reUpload(QueueEntity queueEntity) {
            // The error count is cleared as well as the status, because hasWaiting skips tasks at
            // the error limit even when they wait; start then wakes the chain if it is idle.
            QueueEntityHelper.getInstance().updateErrorToZero(queueEntity.getId());
            QueueEntityHelper.getInstance().updateStatus(queueEntity.getId(), 0);
            start();
        }

        @Override
        public void resetErrorStatus() {
            QueueEntityHelper.getInstance().resetErrorStatus();
            start();
        }

        @Override
        public void addQueue(QueueEntity queueEntity) {
            // start runs on whatever addWork emits, so the chain wakes once the task has been
            // stored.
            OfflineModel.addWork(queueEntity).subscribe(added -> start());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (worker != null) {
            worker.unsubscribe();
        }
        super.onDestroy();
    }

    private synchronized void start() {
        if (worker == null) {
            next(0);
        }
    }

    private synchronized void next(long delaySeconds) {
        // Example: a failed step calls next(10), so the next try waits 10 seconds; when nothing
        // waits, worker becomes null and the chain ends until start is called again.
        worker = QueueEntityHelper.getInstance().hasWaiting()
                ? Observable.timer(delaySeconds, TimeUnit.SECONDS)
                .flatMap(t -> OfflineModel.asWork().take(1))
                .subscribe(ok -> next(ok ? 0 : RETRY_SECONDS), e -> next(RETRY_SECONDS))
                : null;
    }
}
