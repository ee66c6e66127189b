package com.gardenor.local_sdk.api.classic;

import android.os.Handler;
import android.os.Looper;

import com.basesdk.model.ApiRequestParams;
import com.basesdk.model.interfaces.INetwork;
import com.gardenor.local_sdk.api.base.SdkApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Asks the API off the main thread and delivers on the main thread. A successful answer is kept
 * per parameters, so an equal request later gets it without a new request.
 */
public enum ApiObservableCache {
    INSTANCE;

    private static final Scheduler MAIN_THREAD = Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    private final Map<ApiRequestParams, INetwork> mCache = new ConcurrentHashMap<>();

    public Observable<INetwork> localities(ApiRequestParams params) {
        return Observable.defer(() -> {
            INetwork cached = mCache.get(params);
            return cached != null ? Observable.just(cached)
                    : Observable.fromCallable(() -> SdkApi.INSTANCE.localities(params))
                    .doOnNext(network -> mCache.put(params, network))
                    .subscribeOn(Schedulers.io());
        }).observeOn(MAIN_THREAD);
    }
}
