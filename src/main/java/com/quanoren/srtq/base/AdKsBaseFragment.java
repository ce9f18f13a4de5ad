/*
 * Runs one ad-watch round for a fragment, choosing between a Baidu interstitial and a Baidu reward
 * video, and moves through lists of ad slots when a load fails. requestRewardAd loads the slot
 * lists, resets the per-list indices and picks a path. Each path first registers the watch with
 * the server through CommonInterface, then loads the ad from the Baidu or Kuaishou SDK. A failed
 * load advances that list's index and retries the next slot, and the Baidu reward path moves on to
 * the Kuaishou reward list once its own list is used up. The inherited fields lookComplete,
 * userId, recordId and ecpm are shared by all callbacks, and the end of an ad is passed to
 * subclasses through the ksAdClose and popuAdClose hooks.
 */
package com.quanoren.srtq.base;

import android.content.pm.ActivityInfo;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.GsonUtils;
import com.quanoren.srtq.adutils.BaiDuAdUtils;
import com.quanoren.srtq.adutils.KsAdUtils;
import com.quanoren.srtq.http.CommonInterface;
import com.quanoren.srtq.http.MyModelRequestCallback;
import com.quanoren.srtq.modle.AdModel;
import com.quanoren.srtq.modle.AdWatchModle;
import com.quanoren.srtq.util.MyLog;
import com.quanoren.srtq.util.RDZToast;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Extends AdTxBaseFragment, from which it takes showLoading, dismissLoading, showAdAct, cancelAd
 * and the shared result fields; subclasses override the two empty close hooks to react when an ad
 * ends.
 */
public class AdKsBaseFragment extends AdTxBaseFragment {
    /**
     * Kuaishou reward ad taken from the first entry of a successful load; requestRewardAd clears
     * it so an ad from an earlier round is not reused.
     */
    protected KsRewardVideoAd mRewardVideoAd;
    /**
     * The four slot lists are null until requestRewardAd assigns them, and every request method
     * below reads them by the matching index.
     */
    protected ArrayList<AdModel> ksBonusAdList;
    protected ArrayList<AdModel> baiDuBonusAdList;
    public RewardVideoAd mBaiDuRewardVideoAd;
    protected KsInterstitialAd mKsInterstitialAd;
    protected int adSelIndex = 0;

    /**
     * Ad id of the popup slot last sent to getAdChaPingWatch; it is protected, so subclasses can
     * read it.
     */
    protected int currentPoPuAdId = 0;

    /**
     * Position in baiDuBonusAdList of the slot being tried; each Baidu reward failure adds one,
     * and reaching the list size hands over to the Kuaishou reward list.
     */
    private int baiDuAdIndex = 0;
    private int ksCurrentAdIndex = 0;//快手当前请求的广告索引
    private boolean hasRewardVideo = false;
    ExpressInterstitialAd expressInterstitialAd;

    ExpressInterstitialListener mExpressInterstitialListener;

    ArrayList<AdModel> poPuAdList;

    /**
     * When baiDuChaAdIndex reaches the size of this list, the popup attempt ends with no move to
     * another network.
     */
    ArrayList<AdModel> poPuBaiduAdList;

    private int baiDuChaAdIndex = 0;//百度插屏广告索引
    private int ksCurrentPopuIndex = 0;//快手当前popu广告索引


    /**
     * Starts a fresh round and must run before the other request methods, because it assigns the
     * slot lists and zeroes all four indices so retries start from each list's first slot.
     */
    public void requestRewardAd() {
        lookComplete = false;
        mRewardVideoAd = null;
        // "BONUS" slots feed the reward-video paths and "POPUP" slots feed the interstitial paths.
        ksBonusAdList = KsAdUtils.getKsAdAdModelList("BONUS");
        baiDuBonusAdList = BaiDuAdUtils.getBaiDuAdAdModelList("BONUS");
        poPuAdList = KsAdUtils.getKsAdAdModelList("POPUP");
        poPuBaiduAdList = BaiDuAdUtils.getBaiDuAdAdModelList("POPUP");
        baiDuAdIndex = 0;
        ksCurrentAdIndex = 0;
        baiDuChaAdIndex = 0;
        ksCurrentPopuIndex =0;
        showLoading();
        Random random=new Random();
        // nextInt(100) gives 0 to 99, so randomNum is 1 to 100 and each remainder 0 to 9 occurs
        // exactly ten times; sz <= 6 covers seven remainders, so the popup path is taken in 70 of
        // 100 cases and the reward path in 30. For example, randomNum 47 gives sz 7 and the reward
        // path.
        int randomNum = random.nextInt(100)+1;
        int sz = randomNum%10;//0-9个数字

        MyLog.i("随机数："+randomNum+"===="+sz);
        if (sz<=6){
            requestBaiDuAdChaPingWatch();
        }else {
            requestBaiDuAdWatch();
        }

    }

    /**
     * 百度的
     */
    public void requestBaiDuAdWatch() {
        // An empty Baidu reward list goes straight to the Kuaishou reward list; otherwise the
        // server registers the watch for the current slot before any SDK load.
        if (baiDuBonusAdList.size() > 0) {
            CommonInterface.getAdWatch(baiDuBonusAdList.get(baiDuAdIndex).getAdId(), new MyModelRequestCallback<AdWatchModle>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onMySuccess(final AdWatchModle modle) {
                    super.onMySuccess(modle);
                    // A detached fragment ignores the result, since getBaiduRecord hands
                    // getActivity to the SDK.
                    if (getActivity() != null) {
                        // The server's userId and recordId are passed by getBaiduRecord to the SDK
                        // as the user id and extra info of the reward.
                        userId = modle.getData().getUserId();
                        recordId = modle.getData().getRecordId();
                        MyLog.i("百度激励视频getAdWatch：" + userId + "====" + recordId);
                        getBaiduRecord();
                    }
                }

                @Override
                public void onError(Exception e) {
                    // A server error ends the round here without trying further slots or the
                    // Kuaishou list.
                    super.onError(e);
                    dismissLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            requestKsAdWatch();
        }
    }

    private void getBaiduRecord() {
        // Uses the slot at baiDuAdIndex and the userId and recordId just stored, so it only works
        // after a successful getAdWatch. load only requests the ad; CustomRewardListener shows it
        // once the video is downloaded.
        mBaiDuRewardVideoAd = new RewardVideoAd(getActivity(), baiDuBonusAdList.get(baiDuAdIndex).getPositionId(), new CustomRewardListener());
        mBaiDuRewardVideoAd.setUserId(userId);//奖励信息设置
        mBaiDuRewardVideoAd.setExtraInfo(recordId);//扩展参数设置，值需要自行设置
        RequestParameters requestParameters = new RequestParameters.Builder()
                .build();
        mBaiDuRewardVideoAd.setRequestParameters(requestParameters);//设置广告请求的参数（除应用id、广告位id外）
        mBaiDuRewardVideoAd.load();
    }

    public void requestKsAdWatch() {
        // When this list is empty, the reward attempt ends by hiding the loading view.
        if (ksBonusAdList.size() > 0) {
            CommonInterface.getAdWatch(ksBonusAdList.get(ksCurrentAdIndex).getAdId(), new MyModelRequestCallback<AdWatchModle>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onMySuccess(final AdWatchModle modle) {
                    super.onMySuccess(modle);
                    if (getActivity() != null) {
                        userId = modle.getData().getUserId();
                        recordId = modle.getData().getRecordId();
                        setKsAdConfig();
                    }
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    dismissLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            dismissLoading();
        }
    }

    private void setKsAdConfig() {
        getKsAdBonusView(ksCurrentAdIndex);
    }

    private void getKsAdBonusView(int index) {
        //给回调传递自定义参数
        Map<String, String> map = new HashMap<>();
        // The map travels with the scene as reward callback extra data, carrying the server's user
        // id and record id.
        map.put("thirdUserId", userId);
        map.put("extraData", recordId);
        String posid = ksBonusAdList.get(index).getPositionId();
        MyLog.i("快手激励视频BONUS广告！" + posid + "==userId==" + userId + "=recordId==" + recordId + Thread.currentThread().getName());
        // Long.parseLong throws NumberFormatException unless the position id is a decimal long, so
        // Kuaishou position ids must be numeric.
        KsScene scene = new KsScene.Builder(Long.parseLong(posid))
                .rewardCallbackExtraData(map).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                MyLog.i("快手激励视频BONUS广告请求失败" + code + ";" + msg);
                //展示广告error
                ksCurrentAdIndex++;
                if (ksCurrentAdIndex >= ksBonusAdList.size()) {
                    dismissLoading();
                } else {
                    requestKsAdWatch();
                }
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                dismissLoading();
                rewardVideoSuccess(list);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                dismissLoading();
                MyLog.i("快手激励视频广告数据请求且资源缓存成功！" + list.size());
            }
        });
    }


    //拉起广告
    private void rewardVideoSuccess(List<KsRewardVideoAd> list) {
        // Only the first ad in the list is used; a null or empty list, or a detached fragment,
        // leaves nothing shown.
        if (getActivity() != null) {
            dismissLoading();
            if (list != null && !list.isEmpty()) {
                MyLog.i("快手激励视频广告数据请求成功！" + list.size());
                mRewardVideoAd = list.get(0);
                MyLog.i("快手激励视频广告数据 ==============");
                MyLog.i("快手广告信息：" + mRewardVideoAd.toString());
                MyLog.i("快手广告信息 ecpm：" + mRewardVideoAd.getECPM());
                MyLog.i("快手广告信息：Material type:" + mRewardVideoAd.getMaterialType());
                MyLog.i("快手广告信息：Interaction type:" + mRewardVideoAd.getInteractionType());
                // The eCPM is kept as a string in the inherited ecpm field, with a readable
                // message, before showAdAct and the SDK show call.
                ecpm = "" + mRewardVideoAd.getECPM();
                ecpmMsgAd = "快手 激励视频广告奖励 ecpm：" + ecpm;
                showAdAct();
                showAd();
            }
        }
    }

    /**
     * 显示广告内容
     */
    private void showAd() {
        // 1 竖屏，2 横屏
        int orientation = getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 1 : 2;
        // The orientation comes from the activity's requested orientation: only
        // SCREEN_ORIENTATION_PORTRAIT gives 1, and any other value, unspecified included, gives 2
        // and a landscape player.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(orientation == 2)
                .build();
        showRewardVideoAd(videoPlayConfig);
    }

    private void showRewardVideoAd(KsVideoPlayConfig videoPlayConfig) {
        // The ad must also report isAdEnable; otherwise nothing is shown and lookComplete is
        // cleared.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    MyLog.i("快手激励视频广告点击");
                }

                @Override
                public void onPageDismiss() {
                    // A dismiss before onVideoPlayEnd or onRewardVerify has set lookComplete
                    // counts as cancelled, and ksAdClose runs on every dismiss, watched or not.
                    if (!lookComplete) {
                        cancelAd();
                    }
                    ksAdClose();
                    MyLog.i("快手激励视频广告关闭");
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // A play error is treated as not watched: the ad is cancelled and a centred
                    // toast tells the user.
                    lookComplete = false;
                    if (!lookComplete) {
                        cancelAd();
                    }
                    MyLog.i("快手激励视频广告播放出错");
                    RDZToast.showToastCenter("激励视频广告播放出错!");
                }

                @Override
                public void onVideoPlayEnd() {
                    // Either the end of playback or onRewardVerify marks the watch complete, and
                    // onVideoPlayStart clears it, so only a dismiss after one of those skips
                    // cancelAd.
                    lookComplete = true;
                    MyLog.i("快手激励视频广告播放完成");
                }

                @Override
                public void onVideoPlayStart() {
                    lookComplete = false;
                    MyLog.i("快手激励视频广告播放开始");
                }

                @Override
                public void onVideoSkipToEnd(long playDuration) {
                }

                @Override
                public void onRewardVerify(Map<String, Object> extraInfo) {
                }

                @Override
                public void onRewardVerify() {
                    lookComplete = true;
                    MyLog.i("快手激励视频广告获取激励");
                }

                @Override
                public void onExtraRewardVerify(int i) {
                }

                @Override
                public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                    MyLog.i("激励视频广告分阶段获取激励 taskType：" + taskType);
                    MyLog.i("激励视频广告分阶段获取激励 currentTaskStatus：" + currentTaskStatus);

                }
            });
            mRewardVideoAd.showRewardVideoAd(getActivity(), videoPlayConfig);
        } else {
            lookComplete = false;
        }
    }

    /**
     * Hook for subclasses. It runs when the Kuaishou reward page closes, when Baidu verifies a
     * reward, and when a Baidu reward video closes before that.
     */
    protected void ksAdClose() {

    }

    protected void popuAdClose() {

    }

    /**
     * Baidu reward video callbacks for the slot at baiDuAdIndex; both failure callbacks share one
     * retry rule, and success shows the ad as soon as the video is downloaded.
     */
    class CustomRewardListener implements RewardVideoAd.RewardVideoAdListener {

        @Override
        public void onVideoDownloadSuccess() {
            dismissLoading();
            // The SDK's eCPM level is stored as the ecpm string, then the ad is shown and
            // showAdAct reports it.
            ecpm = mBaiDuRewardVideoAd.getECPMLevel() + "";
            MyLog.i("百度激励视频：onVideoDownloadSuccess" + ecpm + "=====" + mBaiDuRewardVideoAd.getECPMLevel());
            mBaiDuRewardVideoAd.show();
            showAdAct();
        }

        @Override
        public void onVideoDownloadFailed() {
            MyLog.i("百度激励视频：onVideoDownloadFailed");

            // After the last Baidu slot fails, the attempt falls back to the Kuaishou reward list,
            // whose index requestRewardAd reset to 0. With two slots, a failure at 0 retries slot
            // 1, and a failure at 1 gives 2 and switches networks.
            baiDuAdIndex++;
            if (baiDuAdIndex >= baiDuBonusAdList.size()) {
                requestKsAdWatch();
            } else {
                requestBaiDuAdWatch();
            }
        }

        @Override
        public void playCompletion() {
        }

        @Override
        public void onRewardVerify(boolean rewardVerify) {
            MyLog.i("百度激励视频：onRewardVerify" + rewardVerify);
            // Baidu marks completion and calls ksAdClose at reward verify; a close before it calls
            // ksAdClose with lookComplete false.
            lookComplete = true;
            // The loading view is hidden here as well, in case it is still shown when the reward
            // arrives.
            dismissLoading();
            ksAdClose();
        }

        @Override
        public void onAdSkip(float v) {
            MyLog.i("百度激励视频：onAdSkip");
        }

        @Override
        public void onAdLoaded() {
            MyLog.i("百度激励视频：onAdLoaded");
            dismissLoading();
        }

        @Override
        public void onAdShow() {
            MyLog.i("百度激励视频：onAdShow");
            dismissLoading();
        }

        @Override
        public void onAdClick() {
            MyLog.i("百度激励视频：onAdClick");
        }

        @Override
        public void onAdClose(float v) {
            MyLog.i("百度激励视频：onAdClose");
            if (!lookComplete) {
                ksAdClose();
            }
        }

        @Override
        public void onAdFailed(String s) {
            MyLog.i("百度激励视频：onAdFailed");
            // Same retry rule as onVideoDownloadFailed, applied to a failed ad request.
            baiDuAdIndex++;
            if (baiDuAdIndex >= baiDuBonusAdList.size()) {
                requestKsAdWatch();
            } else {
                requestBaiDuAdWatch();
            }
        }
    }

    /**
     * Baidu popup path: records the slot's ad id in currentPoPuAdId, registers the popup watch
     * with the server, then loads the interstitial. An empty list only hides the loading view.
     */
    public void requestBaiDuAdChaPingWatch() {
        if (poPuBaiduAdList.size() > 0) {
            currentPoPuAdId = poPuBaiduAdList.get(baiDuChaAdIndex).getAdId();
            CommonInterface.getAdChaPingWatch(currentPoPuAdId, new MyModelRequestCallback<AdWatchModle>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onMySuccess(final AdWatchModle modle) {
                    super.onMySuccess(modle);
                    MyLog.i("百度popu watch返回值：" + GsonUtils.toJson(modle));
                    // A detached fragment skips the load, since the interstitial is built with
                    // getActivity.
                    if (getActivity() != null) {
                        loadBaiDuChaPinAd();
                    }
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    dismissLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            dismissLoading();
        }
    }

    private void loadBaiDuChaPinAd() {
        // A new listener is built for each slot; its failure callbacks read and advance
        // baiDuChaAdIndex, so the next request uses the next slot.
        mExpressInterstitialListener = new ExpressInterstitialListener() {
            /**
             * 广告请求成功回调
             */
            public void onADLoaded() {
                MyLog.i("百度广告：onADLoaded");
            }

            /**
             * 广告点击回调
             */
            public void onAdClick() {
                MyLog.i("百度广告：onAdClick");

            }

            /**
             * 广告关闭回调
             */
            public void onAdClose() {
                MyLog.i("百度广告：onAdClose");
                // Closing the popup is passed to subclasses through popuAdClose.
                popuAdClose();
            }

            /**
             * 广告请求失败回调
             */
            public void onAdFailed(int errorCode, String msg) {
                MyLog.i("百度广告：onAdFailed，当前：" + baiDuChaAdIndex + "==总=" + poPuBaiduAdList.size());
                // onAdFailed and onNoAd both move to the next popup slot and register the watch
                // again; once the index reaches the list size, only the loading view is hidden.
                baiDuChaAdIndex++;
                if (baiDuChaAdIndex >= poPuBaiduAdList.size()) {
                    dismissLoading();
                } else {
                    requestBaiDuAdChaPingWatch();
                }
            }

            /**
             * 无广告返回
             */
            public void onNoAd(int errorCode, String msg) {
                MyLog.i("百度广告：onNoAd，当前：" + baiDuChaAdIndex + "==总=" + poPuBaiduAdList.size());
                baiDuChaAdIndex++;
                if (baiDuChaAdIndex >= poPuBaiduAdList.size()) {
                    dismissLoading();
                } else {
                    requestBaiDuAdChaPingWatch();
                }
            }

            /**
             * 广告曝光回调
             */
            public void onADExposed() {
                MyLog.i("百度广告：onADExposed");
                dismissLoading();
            }

            /**
             * 广告曝光失败回调
             */
            public void onADExposureFailed() {
                MyLog.i("百度广告：onADExposureFailed");
            }

            /**
             * 视频广告资源请求成功
             */
            public void onAdCacheSuccess() {
                MyLog.i("百度广告：开始显示=============");
                // The interstitial is shown only once its resources are cached, not at onADLoaded;
                // the loading view is hidden at exposure.
                expressInterstitialAd.show();
                showAdAct();
            }

            /**
             * 视频资源未下载成功
             */
            public void onAdCacheFailed() {
                MyLog.i("百度广告：onAdCacheFailed");
            }

            /**
             * 视频下载成功
             */
            public void onVideoDownloadSuccess() {
                MyLog.i("百度广告：onVideoDownloadSuccess");
            }

            /**
             * 视频下载未成功
             */
            public void onVideoDownloadFailed() {
                MyLog.i("百度广告：onVideoDownloadFailed");
            }

            /**
             * LandingPage页面关闭
             */
            public void onLpClosed() {
                MyLog.i("百度广告：onLpClosed");
            }
        };
        MyLog.i("加载百度弹窗POPUP广告：" + poPuBaiduAdList.get(baiDuChaAdIndex).getPositionId());
        // Uses the slot at baiDuChaAdIndex; the size checks in requestBaiDuAdChaPingWatch and in
        // the failure callbacks keep it in range.
        expressInterstitialAd = new ExpressInterstitialAd(getActivity(), poPuBaiduAdList.get(baiDuChaAdIndex).getPositionId());
        expressInterstitialAd.setLoadListener(mExpressInterstitialListener);
        expressInterstitialAd.load();

    }

    /**
     * Kuaishou popup path, in the same two steps as the Baidu one: server watch for the slot at
     * ksCurrentPopuIndex, then an SDK interstitial load. It does not check for an empty
     * poPuAdList, so the index must be in range when called.
     */
    private void loadKsChaPingAds() {
        currentPoPuAdId = poPuAdList.get(ksCurrentPopuIndex).getAdId();
        CommonInterface.getAdChaPingWatch(currentPoPuAdId, new MyModelRequestCallback<AdWatchModle>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onMySuccess(final AdWatchModle modle) {
                super.onMySuccess(modle);
                MyLog.i("快手popu watch返回值：" + GsonUtils.toJson(modle));
                loadKsChaPingAd();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                dismissLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void loadKsChaPingAd() {
        String posId = poPuAdList.get(ksCurrentPopuIndex).getPositionId();
        MyLog.i("加载快手弹窗POPUP广告开启请求，positionId："+ksCurrentPopuIndex+"==总=="+poPuAdList.size());
        // As with the reward scene, the position id must parse as a long.
        KsScene scene = new KsScene.Builder(Long.parseLong(posId)).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int i, String s) {
                // A failure advances to the next popup slot and repeats the server watch; past the
                // end, only the loading view is hidden.
                ksCurrentPopuIndex++;
                MyLog.i("加载快手弹窗POPUP广告onError，"+ksCurrentPopuIndex+"==总=="+poPuAdList.size());
                if (ksCurrentPopuIndex >= poPuAdList.size()) {
                    dismissLoading();
                } else {
                    loadKsChaPingAds();
                }
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                dismissLoading();
                // Only the first interstitial is kept, and a default play config is passed to the
                // show call.
                if (list != null && !list.isEmpty()) {
                    MyLog.i("插屏POPUP广告请求成功");
                    mKsInterstitialAd = list.get(0);
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().build();
                    showInterstitialAd(config);
                }
            }

            @Override
            public void onRequestResult(int resultCode) {
                //请求结果返回
            }
        });
    }

    //显示广告内容
    private void showInterstitialAd(KsVideoPlayConfig config) {
        // Of the interaction callbacks, only onAdShow and onAdClosed act: the first reports the
        // display through showAdAct, the second tells subclasses through popuAdClose, and
        // onPageDismiss only logs.
        if (mKsInterstitialAd != null) {
            mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    MyLog.i("插屏广告点击");
                }

                @Override
                public void onVideoPlayStart() {
                    MyLog.i("插屏广告播放开始");
                }


                @Override
                public void onPageDismiss() {
                    MyLog.i("插屏广告关闭");
                }


                @Override
                public void onVideoPlayError(int code, int extra) {
                    MyLog.i("插屏广告播放出错");
                }


                @Override
                public void onVideoPlayEnd() {
                    MyLog.i("插屏广告播放完成");
                }

                @Override
                public void onAdShow() {
                    MyLog.i("插屏广告曝光");
                    showAdAct();
                }

                @Override
                public void onAdClosed() {
                    MyLog.i("用户点击插屏关闭按钮");
                    popuAdClose();
                }
                @Override
                public void onSkippedAd() {
                    MyLog.i("插屏广告播放跳过");
                }


            });
            mKsInterstitialAd.showInterstitialAd(getActivity(), config);
        }
    }
}
