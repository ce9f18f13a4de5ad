/*
 * Base fragment that fills a bottom banner container with a native ad, trying each Baidu position
 * configured for "BANNER" in turn and then each Ks position. requestKsBannerAd starts the chain:
 * it reloads both position lists, resets both indexes and calls loadBaiDuFeedAd. Each Baidu no-ad,
 * load failure or render failure advances baiDuFeedIndex and retries, and once the Baidu list is
 * used up, loadKsFeedAd walks the Ks list the same way. The first ad that renders replaces
 * whatever the container holds.
 */
package com.quanoren.srtq.base;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.quanoren.srtq.adutils.BaiDuAdUtils;
import com.quanoren.srtq.adutils.KSSdkInitUtil;
import com.quanoren.srtq.adutils.KsAdUtils;
import com.quanoren.srtq.http.CommonInterface;
import com.quanoren.srtq.http.MyModelRequestCallback;
import com.quanoren.srtq.modle.AdModel;
import com.quanoren.srtq.modle.BaseModle;
import com.quanoren.srtq.util.MyLog;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

public class AdTxBaseFragment extends BaseFragment {

    //广告id相关
    protected String ecpm = ""; //价格
    protected String request_id = "";
    protected String recordId = "";
    protected String userId = "";//用户id
    protected String transid = "";  //事务id
    protected String videoDuration = "";  //视频时长
    protected boolean lookComplete = false;//是否已经看完
    protected int adIndex = -1;
    protected String ecpmMsgAd = "";


    String editPosId;

    protected boolean mIsLoadAndShow;
    protected boolean mIsLoadSuccess;
    Handler handler = new Handler();


    /**
     * Must be set by a subclass before requestKsBannerAd runs; both render paths remove its
     * children and then add the ad view to it.
     */
    protected FrameLayout mBannerContainer;
    protected ArrayList<AdModel> ksBannerAdList; // 快手banner广告数据
    protected ArrayList<AdModel> baiDuBannerAdList; // 百度banner广告数据


    private int baiDuFeedIndex = 0;// 百度feed流广告数据请求索引
    private int ksFeedAdIndex = 0;// 快手feed流广告数据请求索引

    /**
     * A new manager is created for every Baidu position tried, replacing the previous one.
     */
    private BaiduNativeManager mBaiduNativeManager;//百度请求管理类

    @Override
    protected int provideContentViewId() {
        return 0;
    }



    /**
     * Empty here; subclasses override it.
     */
    protected void showAdAct(){
    }


    /**
     * 取消看广告
     */
    protected void cancelAd() {
        // The callback adds no handling of its own, so the result of the request is not acted on
        // here.
        CommonInterface.delAdWatch(new MyModelRequestCallback<BaseModle>() {

        });
    }


    // -----------------------------快手广告--------------------------


    /**
     * 请求底部banner广告，先百度后快手
     */
    protected void requestKsBannerAd() {
        // Both lists are fetched again on every call, so a new config set through setAdConfig
        // takes effect on the next request.
        ksBannerAdList = KsAdUtils.getKsAdAdModelList("BANNER");
        baiDuBannerAdList = BaiDuAdUtils.getBaiDuAdAdModelList("BANNER");
        // Resetting both indexes lets a repeated request start again from the first position of
        // each list.
        ksFeedAdIndex = 0;
        baiDuFeedIndex = 0;
        loadBaiDuFeedAd();
    }

    /**
     * 请求快手广告成功
     */
    private void requestKsAdSuccess(List<KsFeedAd> ads) {
        // The load callback can arrive after the screen has gone, and in that case nothing is
        // shown.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (ads == null || ads.isEmpty()) {
            return;
        }
        // Only the first ad is used, although loadKsFeedAd asks for three.
        KsFeedAd ksFeedAd = ads.get(0);
        ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                MyLog.i( "快手banner 广告点击回调");

            }

            @Override
            public void onAdShow() {
                MyLog.i( "快手banner 广告曝光回调");
            }

            @Override
            public void onDislikeClicked() {
                MyLog.i( "快手banner 广告不喜欢回调");

            }

            @Override
            public void onDownloadTipsDialogShow() {
                MyLog.i( "快手banner 广告展示下载合规弹窗");

            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                MyLog.i( "快手banner 广告关闭下载合规弹窗");
            }
        });
        ksFeedAd.setVideoPlayConfig(
                new KsAdVideoPlayConfig.Builder().
                        dataFlowAutoStart(true).
                        videoAutoPlayType(1)
                        .build());
        // The render outcome arrives through this listener. On success the container's views are
        // replaced by the feed view, again only while the activity is alive. A render failure is
        // only logged and does not move on to the next position.
        ksFeedAd.render(new KsFeedAd.AdRenderListener() {
            @Override
            public void onAdRenderSuccess(View view) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    MyLog.i( "快手banner 广告 渲染成功");
                    mBannerContainer.removeAllViews();
                    mBannerContainer.addView(ksFeedAd.getFeedView(getContext()));
                }
            }

            @Override
            public void onAdRenderFailed(int i, String s) {
                MyLog.i( "快手banner 广告 渲染失败");
            }
        });
    }


    // -----------------------------百度广告--------------------------

    private void loadBaiDuFeedAd() {
        // With no Baidu positions the Baidu step is skipped and the Ks list is tried directly.
        if (baiDuBannerAdList.size() > 0) {

            // baiDuFeedIndex is always within the list here: callers either reset it to 0 on a
            // non-empty list or check it against the size first.
            mBaiduNativeManager = new BaiduNativeManager(getActivity(), baiDuBannerAdList.get(baiDuFeedIndex).getPositionId());
            RequestParameters requestParameters = new RequestParameters.Builder().build();
            mBaiduNativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
                @Override
                public void onNativeLoad(List<ExpressResponse> list) {
                    MyLog.i( "百度feed流加载成功");
                    if (list != null && list.size() > 0) {
                        // Listeners are bound before render() so the render result decides between
                        // showing the ad and moving on.
                        bindExpressListeners(list.get(0));
                        list.get(0).render();
                    }
                }

                @Override
                public void onNoAd(int i, String s, ExpressResponse expressResponse) {
                    // Example with two Baidu positions and one Ks position: a no-ad at index 0
                    // moves to index 1. A second no-ad makes it 2, which equals the size, so
                    // loadKsFeedAd tries Ks index 0. A Ks error then makes that index 1, and the
                    // chain ends with a log line.
                    baiDuFeedIndex++;
                    MyLog.i( "百度feed流onNoAd：" + baiDuFeedIndex + "==总==" + baiDuBannerAdList.size());

                    if (baiDuFeedIndex >= baiDuBannerAdList.size()) {
                        loadKsFeedAd();
                    } else {
                        loadBaiDuFeedAd();
                    }

                }

                @Override
                public void onNativeFail(int i, String s, ExpressResponse expressResponse) {
                    // Same fallback as a no-ad.
                    baiDuFeedIndex++;
                    MyLog.i( "百度feed流onNativeFail：" + baiDuFeedIndex + "==总==" + baiDuBannerAdList.size());

                    if (baiDuFeedIndex >= baiDuBannerAdList.size()) {
                        loadKsFeedAd();
                    } else {
                        loadBaiDuFeedAd();
                    }
                }

                @Override
                public void onLpClosed() {

                }

                @Override
                public void onVideoDownloadFailed() {

                }

                @Override
                public void onVideoDownloadSuccess() {

                }
            });
        } else {
            loadKsFeedAd();
        }
    }


    private void loadKsFeedAd() {
        // An empty Ks list ends the chain without any log line or change to the container.
        if (ksBannerAdList.size() > 0) {
            // The position id must be a numeric string, or Long.parseLong throws
            // NumberFormatException.
            long positionId = Long.parseLong(ksBannerAdList.get(ksFeedAdIndex).getPositionId());

            MyLog.i( "快手底部banner广告数据 PositionId:" + positionId);
            KsScene mKsScene = KSSdkInitUtil.createKSSceneBuilder(positionId).adNum(3).build();
            KSSdkInitUtil.getLoadManager().loadConfigFeedAd(mKsScene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int i, String s) {
                    // Ks errors advance through the list the same way Baidu failures do; after the
                    // last one only a log line remains and the banner is left as it was.
                    ksFeedAdIndex++;
                    MyLog.i( "快手底部banner广告数据请求失败onError " + ksFeedAdIndex + "==总==" + ksBannerAdList.size());

                    if (ksFeedAdIndex >= ksBannerAdList.size()) {
                        MyLog.i( "底部信息流加载失败");
                    } else {
                        loadKsFeedAd();
                    }
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> list) {
                    // A successful load stops the chain, even if rendering later fails.
                    requestKsAdSuccess(list);
                }
            });

        }

    }


    /**
     * Only the render callbacks act: a render failure continues the fallback chain and a render
     * success places the ad. The other interaction callbacks are left empty.
     */
    private void bindExpressListeners(final ExpressResponse expressAd) {
        expressAd.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdExposed() {

            }

            @Override
            public void onAdRenderFail(View view, String s, int i) {
                // Moves on like a no-ad: the next Baidu position, then Ks.
                baiDuFeedIndex++;
                if (baiDuFeedIndex >= baiDuBannerAdList.size()) {
                    loadKsFeedAd();
                } else {
                    loadBaiDuFeedAd();
                }
            }

            @Override
            public void onAdRenderSuccess(View view, float v, float v1) {
                mBannerContainer.removeAllViews();
                // The ad fills the container width at a fixed height of 500 pixels, whatever size
                // the render callback reports.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        500);
                expressAd.bindInteractionActivity(getActivity());

                mBannerContainer.addView(expressAd.getExpressAdView(), params);
            }

            @Override
            public void onAdUnionClick() {

            }
        });
        // The privacy, dislike and close listeners are registered with empty bodies, so those
        // events are not handled here.
        expressAd.setAdPrivacyListener(new ExpressResponse.ExpressAdDownloadWindowListener() {
            @Override
            public void adDownloadWindowClose() {
            }

            @Override
            public void adDownloadWindowShow() {
            }

            @Override
            public void onADFunctionClick() {
            }

            @Override
            public void onADPermissionClose() {
            }

            @Override
            public void onADPermissionShow() {
            }

            @Override
            public void onADPrivacyClick() {
            }
        });

        expressAd.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
            @Override
            public void onDislikeItemClick(String reason) {

            }

            @Override
            public void onDislikeWindowClose() {

            }

            @Override
            public void onDislikeWindowShow() {

            }
        });


        expressAd.setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
            @Override
            public void onAdClose(ExpressResponse expressResponse) {
            }
        });
    }
}
