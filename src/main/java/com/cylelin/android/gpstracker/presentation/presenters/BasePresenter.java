package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.presentation.views.BaseView;

import java.io.IOException;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * A presenter with its view: calls the server on the io scheduler and answers the view on the main
 * thread, as long as it is attached. A failed call reaches the view as onError(title, message),
 * the message being the server's answer text.
 */
public abstract class BasePresenter<V extends BaseView> {

    protected final ApiService api;
    protected final CompositeDisposable disposables = new CompositeDisposable();
    protected V view;

    protected BasePresenter(ApiService api) {
        this.api = api;
    }

    public void attachView(V view) {
        this.view = view;
    }

    /** Drops the view and the calls still running. */
    public void detachView() {
        disposables.clear();
        view = null;
    }

    protected <T> void call(Single<T> single, Consumer<T> onSuccess) {
        call(single, null, null, onSuccess);
    }

    /** With showLoading, the view's showLoading / hideLoading frame the call. */
    protected <T> void call(Single<T> single, boolean showLoading, Consumer<T> onSuccess) {
        call(single, showLoading ? BaseView::showLoading : null, showLoading ? BaseView::hideLoading : null, onSuccess);
    }

    protected void call(Completable completable, boolean showLoading, Action onComplete) {
        call(completable.toSingleDefault(true), showLoading, done -> onComplete.run());
    }

    /** The call framed by before / after on the view (either may be null), after running on the main thread. */
    protected <T> void call(Single<T> single, java.util.function.Consumer<V> before, java.util.function.Consumer<V> after,
                            Consumer<T> onSuccess) {
        if (before != null && view != null) {
            before.accept(view);
        }
        disposables.add(single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent((result, error) -> {
                    if (after != null && view != null) {
                        after.accept(view);
                    }
                })
                .subscribe(result -> {
                    if (view != null) {
                        onSuccess.accept(result);
                    }
                }, this::deliverError));
    }

    protected void deliverError(Throwable error) {
        if (view == null) {
            return;
        }
        if (error instanceof HttpException) {
            view.onError("Request failed", serverMessage((HttpException) error));
        } else if (error instanceof IOException) {
            view.onError("Network error", "The server can't be reached: " + error.getMessage());
        } else {
            view.onError("Error", String.valueOf(error.getMessage()));
        }
    }

    private static String serverMessage(HttpException error) {
        try {
            String body = error.response() == null || error.response().errorBody() == null
                    ? null : error.response().errorBody().string();
            return body == null || body.isEmpty() ? error.code() + " " + error.message() : body;
        } catch (IOException e) {
            return error.code() + " " + error.message();
        }
    }
}
