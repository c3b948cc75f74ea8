/*
 * Wraps channel requests to a carousel video service as RxJava 1 observables, each built from
 * buildCommonParams() plus a method name and request keys, with caller-supplied extra parameters
 * put last so they override earlier keys. Program lists live in a static map shared by all
 * instances. fetchServerChannelPrograms fills that map, and fetchCachedChannelPrograms revalidates
 * it against an estimate of server time. fetchTime takes that estimate from a static cached sample
 * or from fetchServerTime. fetchChannelPrograms chains the cache check ahead of the network call,
 * and clearCache resets both static caches.
 */
package com.mineza.lib.videoplayer.channel;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.mineza.lib.common.L;
import com.mineza.lib.common.PlatformType;
import com.mineza.lib.videoplayer.bean.ChannelBean;
import com.mineza.lib.videoplayer.bean.ChannelCategoryBean;
import com.mineza.lib.videoplayer.bean.ChannelDetailBean;
import com.mineza.lib.videoplayer.bean.ChannelProgramBean;
import com.mineza.lib.videoplayer.bean.ChannelRecommandBean;
import com.mineza.lib.videoplayer.bean.ChannelVideoBean;
import com.cyveto.fengmi.lib.base.model.entity.PageModel;
import com.mineza.lib.videoplayer.bean.StatusBean;
import com.mineza.lib.videoplayer.bean.TimeBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Relies on the inherited getRetrofit() and buildCommonParams(). The network-backed methods return
 * Retrofit observables, which send their request only when subscribed.
 */
public class ChannelRepository extends ApiClient {

    /**
     * Retrofit proxy for ChannelApi, built once per instance in the constructor and used by every
     * request method.
     */
    private ChannelApi api;

    public ChannelRepository() {
        // Falls back to the TV_CAROUSEL_INNER platform when none is given.
        this(PlatformType.TV_CAROUSEL_INNER);
    }

    public ChannelRepository(PlatformType platformType) {
        super(platformType);
        // Built after super(platformType) has run, from the inherited Retrofit instance.
        api = getRetrofit().create(ChannelApi.class);
    }

    public Observable<List<ChannelBean>> fetchSubscribedChannels(String token, Map<String, String> otherParams) {
        HashMap<String, String> params = buildCommonParams();
        params.put("method", "fm.carousel.mysub");
        params.put("token", token);
        // Extra parameters are put after method and token, so a "token" or "method" key in
        // otherParams replaces the value set above; a null or empty map adds nothing.
        if (otherParams != null && otherParams.size() > 0) {
            for (Map.Entry<String, String> entry : otherParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // The filter drops responses that are null, carry null data or carry an empty list, so the
        // observable then completes without emitting rather than emitting an empty list; the
        // status code is never checked.
        return api.getChannelList(params)
                .filter(new Func1<StatusBean<List<ChannelBean>>, Boolean>() {
                    @Override
                    public Boolean call(StatusBean<List<ChannelBean>> listStatusBean) {
                        return listStatusBean != null && listStatusBean.getData() != null && listStatusBean.getData().size() > 0;
                    }
                })
                .map(new Func1<StatusBean<List<ChannelBean>>, List<ChannelBean>>() {
                    @Override
                    public List<ChannelBean> call(StatusBean<List<ChannelBean>> listStatusBean) {
                        return listStatusBean.getData();
                    }
                });
    }

    public Observable<PageModel<ChannelBean>> searchRecommendChannels(String token, Map<String, String> otherParams) {
        HashMap<String, String> params = buildCommonParams();
        params.put("method", "fm.carousel.searchrec");
        params.put("token", token);
        if (otherParams != null && otherParams.size() > 0) {
            for (Map.Entry<String, String> entry : otherParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // Maps a response to its page, or to null when the response or its data is null; unlike
        // searchChannels, the status code is not consulted.
        return api.getChannelPage(params)
                .map(new Func1<StatusBean<PageModel<ChannelBean>>, PageModel<ChannelBean>>() {
                    @Override
                    public PageModel<ChannelBean> call(StatusBean<PageModel<ChannelBean>> pageBeanStatusBean) {
                        if (pageBeanStatusBean != null && pageBeanStatusBean.getData() != null) {
                            return pageBeanStatusBean.getData();
                        } else {
                            return null;
                        }
                    }
                });
    }

    /**
     * 不做本地缓存
     */
    public Observable<StatusBean<String>> subscribeChannel(String token, String carId, String action, Map<String, String> otherParams) {
        // Sends carid and action with the token and hands back the raw StatusBean, leaving the
        // caller to read its status.
        HashMap<String, String> params = buildCommonParams();
        params.put("method", "fm.carousel.subscribe");
        params.put("carid", carId);
        params.put("action", action);
        params.put("token", token);
        if (otherParams != null && otherParams.size() > 0) {
            for (Map.Entry<String, String> entry : otherParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return api.getStatusString(params);
    }

    /**
     * 不做本地缓存
     */
    public Observable<PageModel<ChannelBean>> searchChannels(String key, Map<String, String> otherParams) {
        HashMap<String, String> params = buildCommonParams();
        params.put("method", "fm.tv.search");
        params.put("key", key);
        if (otherParams != null && otherParams.size() > 0) {
            for (Map.Entry<String, String> entry : otherParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // Only a status of 200 yields the page; any other status or a null response maps to null,
        // and a 200 response with null data also gives null.
        return api.getChannelPageAlt(params)
                .map(new Func1<StatusBean<PageModel<ChannelBean>>, PageModel<ChannelBean>>() {
                    @Override
                    public PageModel<ChannelBean> call(StatusBean<PageModel<ChannelBean>> pageBeanStatusBean) {
                        if (pageBeanStatusBean != null && pageBeanStatusBean.getStatus() == 200) {
                            return pageBeanStatusBean.getData();
                        } else {
                            return null;
                        }
                    }
                });
    }


    /**
     * Static and wrapped so single get and put calls are synchronized, so every ChannelRepository
     * instance shares it. It holds at most one channel, because the only put follows a clear.
     */
    private static Map<String, ChannelProgramBean<ChannelVideoBean>> programCache = Collections.synchronizedMap(new HashMap<String, ChannelProgramBean<ChannelVideoBean>>());

    public Observable<StatusBean<ChannelProgramBean<ChannelVideoBean>>> fetchServerChannelPrograms(final String carId) {
        L.e("----------getServerChannelPrograms-------->>");
        HashMap<String, String> params = buildCommonParams();
        params.put("method", "fm.carousel.videolist");
        params.put("carid", carId);
        return api.getProgramList(params)
                .doOnNext(new Action1<StatusBean<ChannelProgramBean<ChannelVideoBean>>>() {
                    @Override
                    public void call(StatusBean<ChannelProgramBean<ChannelVideoBean>> channelProgramBeanStatusBean) {
                        L.e("----------getServerChannelPrograms-数据------->>" + channelProgramBeanStatusBean);
                        ChannelProgramBean<ChannelVideoBean> data = null;
                        // Only a 200 response with non-null data is cached; anything else leaves
                        // the current cache as it was.
                        if (null != channelProgramBeanStatusBean && null != channelProgramBeanStatusBean.getData() && channelProgramBeanStatusBean.getStatus() == 200) {
                            data = channelProgramBeanStatusBean.getData();
                        }
                        if (null != data) {
                            // Clearing first drops other channels' programs, so the map keeps only
                            // the channel fetched last.
                            programCache.clear();
                            programCache.put(carId, data);
                        }
                    }
                });
    }

    public Observable<StatusBean<ChannelProgramBean<ChannelVideoBean>>> fetchCachedChannelPrograms(final String channelId) {
        L.e("----------getCacheChannelPrograms-------->>" + channelId);
        // The lookup runs when this method is called, not when the returned observable is
        // subscribed.
        final ChannelProgramBean<ChannelVideoBean> cachedPrograms = programCache.get(channelId);
        // A cached entry whose isLiving() is true is returned at once with no time check;
        // otherwise the entry is revalidated against server time, and a missing entry makes the
        // stream complete without emitting.
        if (null == cachedPrograms || !cachedPrograms.isLiving()) {
            // A failed time lookup becomes a null item, which the filter below drops, so this
            // branch ends empty instead of with an error.
            return fetchTime().onErrorResumeNext(new Func1<Throwable, Observable<? extends TimeBean>>() {
                @Override
                public Observable<? extends TimeBean> call(Throwable throwable) {
                    return Observable.just(null);
                }
            }).filter(new Func1<TimeBean, Boolean>() {
                @Override
                public Boolean call(TimeBean timeBean) {
                    return timeBean != null && timeBean.currentTime > 0 && timeBean.serverTime > 0;
                }
            }).flatMap(new Func1<TimeBean, Observable<ChannelProgramBean<ChannelVideoBean>>>() {
                @Override
                public Observable<ChannelProgramBean<ChannelVideoBean>> call(final TimeBean timeBean) {
                    // Reads the cache again inside the flatMap, so an entry stored by a server
                    // fetch after the first lookup is seen here.
                    return Observable.just(programCache.get(channelId))
                            .filter(new Func1<ChannelProgramBean<ChannelVideoBean>, Boolean>() {
                                @Override
                                public Boolean call(ChannelProgramBean<ChannelVideoBean> cachedPrograms) {
                                    return cachedPrograms != null && cachedPrograms.list != null && cachedPrograms.list.size() > 0;
                                }
                            })
                            .onErrorResumeNext(new Func1<Throwable, Observable<? extends ChannelProgramBean<ChannelVideoBean>>>() {
                                @Override
                                public Observable<? extends ChannelProgramBean<ChannelVideoBean>> call(Throwable throwable) {
                                    return Observable.just(null);
                                }
                            })
                            .flatMap(new Func1<ChannelProgramBean<ChannelVideoBean>, Observable<ChannelVideoBean>>() {
                                @Override
                                public Observable<ChannelVideoBean> call(ChannelProgramBean<ChannelVideoBean> cachedPrograms) {
                                    // Safe from null or empty lists because of the filter above;
                                    // with take(1) only the list's first program goes on.
                                    return Observable.from(cachedPrograms.list);
                                }
                            })
                            .take(1)
                            .onErrorResumeNext(new Func1<Throwable, Observable<? extends ChannelVideoBean>>() {
                                @Override
                                public Observable<? extends ChannelVideoBean> call(Throwable throwable) {
                                    return Observable.just(null);
                                }
                            })
                            //只取第一个节目判断有效性即可
                            .filter(new Func1<ChannelVideoBean, Boolean>() {
                                @Override
                                public Boolean call(ChannelVideoBean channelVideoBean) {
                                    // A missing time, a negative clock value or a program without
                                    // a positive start time is rejected, which leaves the stream
                                    // empty.
                                    if (timeBean == null || timeBean.serverTime < 0 || timeBean.currentTime < 0 || channelVideoBean == null || channelVideoBean.getStarttime() <= 0) {
                                        return false;
                                    }
                                    // Estimates current server time as the synced server time plus
                                    // local time elapsed since the sync; server 5,000 and local
                                    // 1,000 at sync with local now 1,300 gives 5,300.
                                    long serverTime = timeBean.serverTime - timeBean.currentTime + System.currentTimeMillis();
                                    // start of the current day, shifted by a fixed UTC+8 offset
                                    serverTime = serverTime - (serverTime + 28800000L) % (DateUtils.DAY_IN_MILLIS);
                                    // Endtime is in seconds, so it is scaled to milliseconds
                                    // before comparing. For example, serverTime 1,000,000,000,000
                                    // shifted by 28,800,000 ms leaves a remainder of 35,200,000
                                    // against a 86,400,000 ms day, so the day start is
                                    // 999,964,800,000. Only the first program is
                                    // checked, and it passes while it ends at or after that point.
                                    return channelVideoBean.getEndtime() * 1000L >= serverTime;
                                }
                            })
                            .onErrorResumeNext(new Func1<Throwable, Observable<? extends ChannelVideoBean>>() {
                                @Override
                                public Observable<? extends ChannelVideoBean> call(Throwable throwable) {
                                    return Observable.just(null);
                                }
                            })
                            .flatMap(new Func1<ChannelVideoBean, Observable<ChannelProgramBean<ChannelVideoBean>>>() {
                                @Override
                                public Observable<ChannelProgramBean<ChannelVideoBean>> call(ChannelVideoBean channelVideoBean) {
                                    // A null program can reach this point only from the error
                                    // fallback just above; it evicts this channel's entry and
                                    // passes null on, so the map below returns null.
                                    if (channelVideoBean == null) {
                                        if (programCache.containsKey(channelId)) {
                                            programCache.remove(channelId);
                                        }
                                        return Observable.just(null);
                                    }
                                    return Observable.just(programCache.get(channelId));
                                }
                            });
                }
            }).onErrorResumeNext(new Func1<Throwable, Observable<? extends ChannelProgramBean<ChannelVideoBean>>>() {
                @Override
                public Observable<? extends ChannelProgramBean<ChannelVideoBean>> call(Throwable throwable) {
                    return Observable.just(null);
                }
            }).map(new Func1<ChannelProgramBean<ChannelVideoBean>, StatusBean<ChannelProgramBean<ChannelVideoBean>>>() {
                @Override
                public StatusBean<ChannelProgramBean<ChannelVideoBean>> call(ChannelProgramBean<ChannelVideoBean> channelVideoBeanChannelProgramBean) {
                    // A non-empty list is wrapped in a new StatusBean with only its data set and
                    // its status left at the default. Null or empty lists give a null StatusBean,
                    // which fetchChannelPrograms skips.
                    if (channelVideoBeanChannelProgramBean == null || channelVideoBeanChannelProgramBean.list == null || channelVideoBeanChannelProgramBean.list.size() <= 0) {
                        return null;
                    }
                    StatusBean<ChannelProgramBean<ChannelVideoBean>> result = new StatusBean<ChannelProgramBean<ChannelVideoBean>>();
                    result.setData(channelVideoBeanChannelProgramBean);
                    return result;
                }
            });
        } else {
            // Fast path for a live cached channel: one synchronous emission wrapping the cached
            // object itself.
            StatusBean<ChannelProgramBean<ChannelVideoBean>> result = new StatusBean<ChannelProgramBean<ChannelVideoBean>>();
            result.setData(cachedPrograms);
            return Observable.just(result);
        }
    }

    public Observable<StatusBean<ChannelProgramBean<ChannelVideoBean>>> fetchChannelPrograms(final String channelId) {
        // concat subscribes to the server request only if the cache observable completes without a
        // matching item, because first() unsubscribes after its first match. If neither source
        // emits a StatusBean with non-null data, first(predicate) signals NoSuchElementException.
        return Observable.concat(fetchCachedChannelPrograms(channelId), fetchServerChannelPrograms(channelId)).first(new Func1<StatusBean<ChannelProgramBean<ChannelVideoBean>>, Boolean>() {
            @Override
            public Boolean call(StatusBean<ChannelProgramBean<ChannelVideoBean>> cache) {
                return cache != null && cache.getData() != null;
            }
        });
    }

    public void clearCache() {
        // Both caches are static, so this affects every instance: the next program request goes to
        // the server and the next time lookup refetches server time.
        if (programCache != null) {
            programCache.clear();
        }
        cachedTime = null;
    }

    public Observable<TimeBean> fetchServerTime() {
        HashMap<String, String> params = buildCommonParams();
        params.put("method", "fm.carousel.servertime");
        return api.getStatusStringAlt(params)
                .map(new Func1<StatusBean<String>, String>() {
                    @Override
                    public String call(StatusBean<String> stringStatusBean) {
                        // The server value is in seconds and becomes milliseconds by appending
                        // three zeros, so "1000000000" turns into 1,000,000,000,000. An empty or
                        // missing value falls back to the local clock, which makes the
                        // server/local offset roughly zero.
                        return stringStatusBean != null && !TextUtils.isEmpty(stringStatusBean.getData()) ? stringStatusBean.getData() + "000" : System.currentTimeMillis() + "";
                    }
                })
                .map(new Func1<String, Long>() {
                    @Override
                    public Long call(String s) {
                        // Non-numeric data makes parseLong throw NumberFormatException, which
                        // reaches the subscriber as an error.
                        return Long.parseLong(s);
                    }
                })
                .map(new Func1<Long, TimeBean>() {
                    @Override
                    public TimeBean call(Long aLong) {
                        // Pairs the server time with the local time it was read at; that pair is
                        // what fetchCachedTime later extrapolates from.
                        TimeBean timeBean = new TimeBean();
                        timeBean.currentTime = System.currentTimeMillis();
                        timeBean.serverTime = aLong;
                        cachedTime = timeBean;
                        L.e("----------获取服务器时间------>>>" + timeBean);
                        return timeBean;
                    }
                });
    }

    /**
     * Static, so one server-time sample is shared across instances; fetchServerTime replaces it
     * and fetchCachedTime advances it in place.
     */
    private static TimeBean cachedTime;

    public Observable<TimeBean> fetchTime() {
        // Prefers the extrapolated cached sample and requests server time only when no sample
        // exists or either of its values is not positive.
        return Observable.concat(fetchCachedTime(), fetchServerTime()).first(new Func1<TimeBean, Boolean>() {
            @Override
            public Boolean call(TimeBean timeBean) {
                return timeBean != null && timeBean.currentTime > 0 && timeBean.serverTime > 0;
            }
        });
    }

    public Observable<TimeBean> fetchCachedTime() {
        return Observable.create(new Observable.OnSubscribe<TimeBean>() {
            @Override
            public void call(Subscriber<? super TimeBean> subscriber) {
                L.e("----------获取缓存服务器时间------>>>" + String.valueOf(cachedTime));
                if (cachedTime != null) {
                    long currentTime = System.currentTimeMillis();
                    // Moves the sample forward by the local time elapsed since its last update:
                    // server 8,000 at local 2,000, read at local 2,500, becomes server 8,500 at
                    // local 2,500.
                    cachedTime.serverTime = currentTime - cachedTime.currentTime + cachedTime.serverTime;
                    cachedTime.currentTime = currentTime;
                }
                // Emits null when nothing is cached; fetchTime's predicate skips that value and
                // moves on to the server request.
                subscriber.onNext(cachedTime);
                subscriber.onCompleted();
            }
        });
    }

    public Observable<List<ChannelRecommandBean>> fetchRecommendChannels(Map<String, String> otherParams) {
        HashMap<String, String> params = buildCommonParams();
        params.put("method", "fm.tv.recommend");
        if (otherParams != null && otherParams.size() > 0) {
            for (Map.Entry<String, String> entry : otherParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // Passes the response data through as is, with no status check.
        return api.getRecommendList(params)
                .map(new Func1<StatusBean<List<ChannelRecommandBean>>, List<ChannelRecommandBean>>() {
                    @Override
                    public List<ChannelRecommandBean> call(StatusBean<List<ChannelRecommandBean>> listStatusBean) {
                        return listStatusBean.getData();
                    }
                });
    }

    public Observable<List<ChannelCategoryBean>> fetchChannelCategories(Map<String, String> otherParams) {
        HashMap<String, String> params = buildCommonParams();
        params.put("method", "fm.tv.clist");
        if (otherParams != null && otherParams.size() > 0) {
            for (Map.Entry<String, String> entry : otherParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return api.getCategoryPage(params)
                .map(new Func1<StatusBean<PageModel<ChannelCategoryBean>>, List<ChannelCategoryBean>>() {
                    @Override
                    public List<ChannelCategoryBean> call(StatusBean<PageModel<ChannelCategoryBean>> pageBeanStatusBean) {
                        // Only the page's list is returned, so paging fields are dropped; a
                        // non-200 status or a missing page yields null.
                        if (pageBeanStatusBean != null && pageBeanStatusBean.getStatus() == 200 && pageBeanStatusBean.getData() != null) {
                            return pageBeanStatusBean.getData().list;
                        } else {
                            return null;
                        }
                    }
                });
    }

    public Observable<PageModel<ChannelBean>> fetchChannelList(String cid, Map<String, String> otherParams) {
        HashMap<String, String> params = buildCommonParams();
        params.put("method", "fm.tv.list");
        // The cid argument is sent under "cid" here, while fetchChannelDetail sends its own cid
        // argument under "carid".
        params.put("cid", cid);
        if (otherParams != null && otherParams.size() > 0) {
            for (Map.Entry<String, String> entry : otherParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return api.getChannelPageSecond(params)
                .map(new Func1<StatusBean<PageModel<ChannelBean>>, PageModel<ChannelBean>>() {
                    @Override
                    public PageModel<ChannelBean> call(StatusBean<PageModel<ChannelBean>> pageBeanStatusBean) {
                        // Same status-200 rule as fetchChannelCategories, but the whole page is
                        // kept.
                        if (pageBeanStatusBean != null && pageBeanStatusBean.getStatus() == 200 && pageBeanStatusBean.getData() != null) {
                            return pageBeanStatusBean.getData();
                        } else {
                            return null;
                        }
                    }
                });
    }

    public Observable<ChannelDetailBean> fetchChannelDetail(String cid, Map<String, String> otherParams) {
        HashMap<String, String> params = buildCommonParams();
        params.put("method", "fm.carousel.detail");
        params.put("carid", cid);
        if (otherParams != null && otherParams.size() > 0) {
            for (Map.Entry<String, String> entry : otherParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return api.getChannelDetail(params)
                .map(new Func1<StatusBean<ChannelDetailBean>, ChannelDetailBean>() {
                    @Override
                    public ChannelDetailBean call(StatusBean<ChannelDetailBean> detailStatus) {
                        // Only a null response maps to null; the status is not checked, so a
                        // failed call still yields whatever data it carries.
                        if (detailStatus == null) {
                            return null;
                        }
                        return detailStatus.getData();
                    }
                });
    }

    public Observable<StatusBean<String>> pushVideo(String videoId) {
        HashMap<String, String> params = buildCommonParams();
        params.put("method", "fm.carousel.videopush");
        params.put("videoid", videoId);
        // Sends only the common parameters, method and videoid, takes no extra parameters, and
        // returns the raw status response.
        return api.getStatusStringSecond(params);
    }
}
