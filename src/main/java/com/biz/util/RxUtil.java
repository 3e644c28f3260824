package com.biz.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class RxUtil {
    /**
     * A second tap within this time is dropped, so a double tap does not run an action twice.
     */
    public static final long CLICK_INTERVAL_MS = 500;

    /**
     * Emits the view on each click; unsubscribing removes the click listener.
     */
    public static Observable<Object> click(View view) {
        return Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            view.setOnClickListener(v -> {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(v);
                }
            });
            subscriber.add(Subscriptions.create(() -> view.setOnClickListener(null)));
        }).throttleFirst(CLICK_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Emits the current text at once, then the text after every change.
     */
    public static Observable<String> textChanges(TextView view) {
        return Observable.create(subscriber -> {
            TextWatcher watcher = new Watcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(s.toString());
                    }
                }
            };
            view.addTextChangedListener(watcher);
            subscriber.add(Subscriptions.create(() -> view.removeTextChangedListener(watcher)));
            subscriber.onNext(view.getText().toString());
        });
    }

    /**
     * Emits the text once each edit is done (afterTextChanged).
     */
    public static Observable<String> afterNumChangeEvents(EditText view) {
        return Observable.create(subscriber -> {
            TextWatcher watcher = new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(s.toString());
                    }
                }
            };
            view.addTextChangedListener(watcher);
            subscriber.add(Subscriptions.create(() -> view.removeTextChangedListener(watcher)));
        });
    }

    /**
     * Runs the source on a new thread and delivers on the main thread.
     */
    public static <T> Observable<T> newThreadSendMainThread(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    private abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
