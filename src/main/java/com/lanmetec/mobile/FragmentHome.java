/*
 * Shows the home screen: a goods list under a header that holds a looping banner, five tiles, an
 * optional menu image and three recommendation images, all filled from one JSON document.
 * onCreateView sizes the header from the screen width. It then renders any copy of that JSON saved
 * under "home" in the "pageData" preferences, and requests a fresh copy from the server.
 * refreshHomeData is also reached from pull-to-refresh, from the retry button and from refresh().
 * Each document that loadHomeData parses is saved back to preferences, rebuilds the MyCollection
 * set and clears firstRun. While firstRun is set and nothing is cached, a failed load replaces the
 * list with a retry layout.
 */
package com.lanmetec.mobile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;
import com.umeng.analytics.MobclickAgent;
import com.lanmetec.mobile.bean.Focus;
import com.lanmetec.mobile.bean.GlobalVariable;
import com.lanmetec.mobile.bean.Goods;
import com.lanmetec.mobile.bean.MyCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentHome extends Fragment {
    private View view;
    private LoopViewPager loopViewPager;
    private CircleIndicator circleIndicator;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private View homeHeaderView;
    private ListView homeGoodsListView;

    private MaterialRefreshLayout materialRefreshLayout;

    private String userId;

    /**
     * Stays true until loadHomeData parses a document. While it is true, refresh() always reloads,
     * and a failed load with no cached copy shows the retry layout instead of the list.
     */
    Boolean firstRun = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageLoader = ImageLoader.getInstance();
        // Header images are cached on disk but not in memory, and are decoded as RGB_565 with
        // power-of-two subsampling, which keeps each bitmap small; the tiles, menu and banner
        // pages all reuse these options.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        view = inflater.inflate(R.layout.fragment_home, container, false);
        homeGoodsListView = (ListView) view.findViewById(R.id.home_goods_list);
        // The header is inflated against the list only to get list layout params, with attach
        // false, and is then added as a header so it scrolls with the goods rows. On older
        // platform versions addHeaderView must come before setAdapter, which loadHomeData calls
        // later.
        homeHeaderView = inflater.inflate(R.layout.home_header, homeGoodsListView, false);
        homeGoodsListView.addHeaderView(homeHeaderView);

        // refreshLayout is the retry layout, whose field is declared near the end of the class. It
        // and materialRefreshLayout are toggled so that only one of them is visible.
        refreshLayout = (RelativeLayout) view.findViewById(R.id.home_refresh_layout);
        Button refreshButton = (Button) view.findViewById(R.id.refresh_home_button);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry button restores the list layout and calls autoRefresh, which starts a
                // refresh as if the user had pulled. The pull listener then calls refreshHomeData.
                materialRefreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                materialRefreshLayout.autoRefresh();
            }
        });

        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshHomeData();
            }
        });

        // Header heights are derived from the screen width so the header keeps fixed proportions.
        // The banner is 290/720 of the width and the recommendation area is 10/18 of it.
        // Multiplying before dividing avoids integer division to zero: on a 1080-pixel screen the
        // banner is 1080*290/720 = 435 px and the area is 1080*10/18 = 600 px.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // 设置头部 viewpager 的高度
        int layoutHeight = screenWidth * 290 / 720;
        loopViewPager = (LoopViewPager) homeHeaderView.findViewById(R.id.pager);
        ViewGroup.LayoutParams lp = loopViewPager.getLayoutParams();
        lp.width = screenWidth;
        lp.height = layoutHeight;
        loopViewPager.setLayoutParams(lp);

        //设置推荐区域的高度
        int recommendLayoutHeight = screenWidth * 10 / 18;
        LinearLayout recommendArae = (LinearLayout) homeHeaderView.findViewById(R.id.recommend_area);
        ViewGroup.LayoutParams lp2 = recommendArae.getLayoutParams();
        lp2.width = screenWidth;
        lp2.height = recommendLayoutHeight;
        recommendArae.setLayoutParams(lp2);

        // 获取当前登录的用户ID
        SharedPreferences preferences = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // refreshHomeData reads userId again, so a login that happens after the view was created
        // is still sent with the next request.
        userId = preferences.getString("userId", "");

        // A cached copy is shown at once so the page is not blank while the request below runs; a
        // successful response then replaces it.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("pageData", Context.MODE_PRIVATE);
        String homePageData = sharedPreferences.getString("home", "");
        if (!homePageData.equals("")) {
            loadHomeData(homePageData);
        }
        refreshHomeData();

        return view;
    }

    /**
     * Called from outside the fragment. It reloads only when MyCollection reports a change for the
     * home page or no document has loaded yet; otherwise it does nothing.
     */
    public void refresh() {
        if (MyCollection.isChangedForHome() || firstRun) {
            refreshHomeData();
        }
    }

    /**
     * Builds the URL from serverSite plus "home" and an optional user query, with a 5-second
     * timeout. For user "42" the URL is serverSite + "home?user_id=42"; with no stored user it is
     * serverSite + "home". Both callbacks return early once the fragment is detached, because
     * every later step needs getActivity().
     */
    private void refreshHomeData() {
        SharedPreferences preferences = getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", "");
        String urlParams = "";
        if (userId != null && !userId.equals("")) {
            urlParams = "?user_id=" + userId;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        client.get(GlobalVariable.serverSite + "home" + urlParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                if (getActivity() == null) {
                    return;
                }
                // Stops the spinner whether the refresh came from a pull, from the retry button or
                // from onCreateView.
                materialRefreshLayout.finishRefresh();
                loadHomeData(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (getActivity() == null) {
                    return;
                }
                materialRefreshLayout.finishRefresh();
                Toast.makeText(getActivity().getApplicationContext(), "读取首页数据异常", Toast.LENGTH_SHORT).show();
                // The retry layout replaces the list only on the first run and only when nothing
                // is cached; otherwise the content already on screen stays.
                SharedPreferences sp = getActivity().getSharedPreferences("pageData", Context.MODE_PRIVATE);
                String homePageDataSettled = sp.getString("home", "");
                if (firstRun) {
                    //第一次启动
                    if(homePageDataSettled.equals("")) {
                        materialRefreshLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /*
     {"focus":[],"use":[],"caidan":[],"rec1":[],"rec2":[],"collections":""}
     */
    public synchronized void loadHomeData(String homeData) {
        // Runs synchronized on this fragment. All six keys are read inside the try before any view
        // changes, because org.json's getJSONArray and getString throw JSONException for a missing
        // key. A malformed document or a missing key therefore lands in the catch with the screen
        // untouched.
        JSONArray rec1JsonArray = null;
        JSONArray rec2JsonArray = null;
        JSONArray focusJsonArray = null;
        JSONArray useJsonArray = null;
        JSONArray caidanJsonArray = null;
        String collectionStr = null;

        try {
            JSONObject jsonObject = new JSONObject(homeData);
            if (jsonObject.getJSONArray("focus") != null) {
                focusJsonArray = jsonObject.getJSONArray("focus");
            }
            if (jsonObject.getJSONArray("use") != null) {
                useJsonArray = jsonObject.getJSONArray("use");
            }
            if (jsonObject.getJSONArray("caidan") != null) {
                caidanJsonArray = jsonObject.getJSONArray("caidan");
            }
            if (jsonObject.getJSONArray("rec1") != null) {
                rec1JsonArray = jsonObject.getJSONArray("rec1");
            }
            if (jsonObject.getJSONArray("rec2") != null) {
                rec2JsonArray = jsonObject.getJSONArray("rec2");
            }
            if (jsonObject.getString("collections") != null) {
                collectionStr = jsonObject.getString("collections");
            }
        } catch (Exception e) {
            // A document that fails to parse is never saved, so the last good copy stays in
            // preferences. The retry layout appears only under the same first-run, no-cache
            // condition used for a network failure.
            Toast.makeText(getActivity().getApplicationContext(), "读取首页数据异常", Toast.LENGTH_SHORT).show();
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("pageData", Context.MODE_PRIVATE);
            String homePageData = sharedPreferences.getString("home", "");
            if (firstRun) {
                //第一次启动
                if(homePageData.equals("")) {
                    materialRefreshLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        // Reaching this point means every key was read. Clearing firstRun means later failures
        // keep the current content, and the list is shown again in case the retry layout was up.
        firstRun = false;
        materialRefreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);

        // The raw string is saved only after it passed the key checks; commit writes synchronously
        // before the views are rebuilt.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("pageData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("home", homeData);
        editor.commit();

        // The collection set is rebuilt from comma-separated ids: "12,34" adds "12" and "34",
        // while an empty string adds nothing. completeHome is called once the clear and the adds
        // are done.
        MyCollection.clear();
        if (collectionStr != null && !collectionStr.equals("")) {
            String[] collections = collectionStr.split(",");
            for (String collection : collections) {
                MyCollection.add(collection);
            }
        }
        MyCollection.completeHome();

        Gson gson = new Gson();
        // Each array is turned back into a string and parsed by Gson into Focus beans. Every load
        // builds a new MyAdapter, whose page cache starts empty.
        List<Focus> focusList = gson.fromJson(focusJsonArray.toString(), new TypeToken<List<Focus>>() {
        }.getType());
        loopViewPager = (LoopViewPager) homeHeaderView.findViewById(R.id.pager);
        loopViewPager.setAdapter(new MyAdapter(getActivity().getApplicationContext(), focusList));

        loopViewPager.setBoundaryCaching(true);
        circleIndicator = (CircleIndicator) homeHeaderView.findViewById(R.id.circleIndicator);
        circleIndicator.setViewPager(loopViewPager);


        //加载特卖
        List<Focus> useList = gson.fromJson(useJsonArray.toString(), new TypeToken<List<Focus>>() {
        }.getType());
        // The tiles are filled only when at least five entries arrive. Extra entries are ignored,
        // and with fewer entries the tiles keep whatever a previous load put there.
        if (useList != null && useList.size() >= 5) {
            ImageView useImage1 = (ImageView) homeHeaderView.findViewById(R.id.use_image1);
            ImageView useImage2 = (ImageView) homeHeaderView.findViewById(R.id.use_image2);
            ImageView useImage3 = (ImageView) homeHeaderView.findViewById(R.id.use_image3);
            ImageView useImage4 = (ImageView) homeHeaderView.findViewById(R.id.use_image4);
            ImageView useImage5 = (ImageView) homeHeaderView.findViewById(R.id.use_image5);
            TextView useText1 = (TextView) homeHeaderView.findViewById(R.id.use_text1);
            TextView useText2 = (TextView) homeHeaderView.findViewById(R.id.use_text2);
            TextView useText3 = (TextView) homeHeaderView.findViewById(R.id.use_text3);
            TextView useText4 = (TextView) homeHeaderView.findViewById(R.id.use_text4);
            TextView useText5 = (TextView) homeHeaderView.findViewById(R.id.use_text5);
            LinearLayout useLayout1 = (LinearLayout) homeHeaderView.findViewById(R.id.use_layout1);
            LinearLayout useLayout2 = (LinearLayout) homeHeaderView.findViewById(R.id.use_layout2);
            LinearLayout useLayout3 = (LinearLayout) homeHeaderView.findViewById(R.id.use_layout3);
            LinearLayout useLayout4 = (LinearLayout) homeHeaderView.findViewById(R.id.use_layout4);
            LinearLayout useLayout5 = (LinearLayout) homeHeaderView.findViewById(R.id.use_layout5);
            imageLoader.displayImage(useList.get(0).getPic_url(), useImage1, options, new MyImageLoadingListener());
            imageLoader.displayImage(useList.get(1).getPic_url(), useImage2, options, new MyImageLoadingListener());
            imageLoader.displayImage(useList.get(2).getPic_url(), useImage3, options, new MyImageLoadingListener());
            imageLoader.displayImage(useList.get(3).getPic_url(), useImage4, options, new MyImageLoadingListener());
            imageLoader.displayImage(useList.get(4).getPic_url(), useImage5, options, new MyImageLoadingListener());
            useText1.setText(useList.get(0).getTitle());
            useText2.setText(useList.get(1).getTitle());
            useText3.setText(useList.get(2).getTitle());
            useText4.setText(useList.get(3).getTitle());
            useText5.setText(useList.get(4).getTitle());

            // Each tile gets its own listener holding its entry, so a tap routes by that entry's
            // type.
            FocusClickListener focusClickListener1 = new FocusClickListener();
            focusClickListener1.focus = useList.get(0);
            useLayout1.setOnClickListener(focusClickListener1);

            FocusClickListener focusClickListener2 = new FocusClickListener();
            focusClickListener2.focus = useList.get(1);
            useLayout2.setOnClickListener(focusClickListener2);

            FocusClickListener focusClickListener3 = new FocusClickListener();
            focusClickListener3.focus = useList.get(2);
            useLayout3.setOnClickListener(focusClickListener3);

            FocusClickListener focusClickListener4 = new FocusClickListener();
            focusClickListener4.focus = useList.get(3);
            useLayout4.setOnClickListener(focusClickListener4);

            FocusClickListener focusClickListener5 = new FocusClickListener();
            focusClickListener5.focus = useList.get(4);
            useLayout5.setOnClickListener(focusClickListener5);
        }

        //加载菜单
        final List<Focus> caidanList = gson.fromJson(caidanJsonArray.toString(), new TypeToken<List<Focus>>() {
        }.getType());
        // Only the first menu entry is shown, and an empty list hides the menu area. caidanList is
        // final so the click handler can read it when tapped.
        if (caidanList != null && caidanList.size() > 0) {
            View caidanLayout = homeHeaderView.findViewById(R.id.caidan_layout);
            caidanLayout.setVisibility(View.VISIBLE);
            ImageView caidanImage = (ImageView) homeHeaderView.findViewById(R.id.caidan_image);
            String caidanUrl = caidanList.get(0).getPic_url();
            imageLoader.displayImage(caidanUrl, caidanImage, options, new MyImageLoadingListener());
            caidanImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), CaidanActivity.class);
                    intent.putExtra("title", caidanList.get(0).getTitle());
                    intent.putExtra("url", caidanList.get(0).getUrl());
                    startActivity(intent);
                }
            });
        } else {
            View caidanLayout = homeHeaderView.findViewById(R.id.caidan_layout);
            caidanLayout.setVisibility(View.GONE);
        }


        //加载推荐图
        List<Focus> recList = gson.fromJson(rec1JsonArray.toString(), new TypeToken<List<Focus>>() {
        }.getType());
        // Same rule as the tiles: the images are set only with at least three entries, and extra
        // entries are ignored.
        if (recList != null && recList.size() >= 3) {
            ImageView recImage1 = (ImageView) homeHeaderView.findViewById(R.id.recommend_img1);
            ImageView recImage2 = (ImageView) homeHeaderView.findViewById(R.id.recommend_img2);
            ImageView recImage3 = (ImageView) homeHeaderView.findViewById(R.id.recommend_img3);
            imageLoader.displayImage(recList.get(0).getPic_url(), recImage1, options, new MyImageLoadingListener());
            imageLoader.displayImage(recList.get(1).getPic_url(), recImage2, options, new MyImageLoadingListener());
            imageLoader.displayImage(recList.get(2).getPic_url(), recImage3, options, new MyImageLoadingListener());

            FocusClickListener focusClickListener1 = new FocusClickListener();
            focusClickListener1.focus = recList.get(0);
            recImage1.setOnClickListener(focusClickListener1);

            FocusClickListener focusClickListener2 = new FocusClickListener();
            focusClickListener2.focus = recList.get(1);
            recImage2.setOnClickListener(focusClickListener2);

            FocusClickListener focusClickListener3 = new FocusClickListener();
            focusClickListener3.focus = recList.get(2);
            recImage3.setOnClickListener(focusClickListener3);
        }

        //加载商品信息
        List<Goods> goodsList = gson.fromJson(rec2JsonArray.toString(), new TypeToken<List<Goods>>() {
        }.getType());

        // Setting a new adapter replaces all goods rows, while the header added in onCreateView
        // stays in place.
        FragmentHomeGoodsAdapter goodsAdapter = new FragmentHomeGoodsAdapter(getActivity(), goodsList, this);
        homeGoodsListView.setAdapter(goodsAdapter);

    }

    /**
     * Banner pager adapter that builds each page once and keeps it in viewMap by position.
     * destroyItem leaves pages in the container, so a visited page stays attached for the life of
     * this adapter.
     */
    private class MyAdapter extends PagerAdapter {

        private Context mContext;
        private List<Focus> focusList;
        private ArrayList<View> mAdView;
        /**
         * Maps position to page view; a position found here reuses its view instead of inflating a
         * new one.
         */
        private Map<Integer, View> viewMap;

        public MyAdapter(Context context, List<Focus> focusList) {
            this.mAdView = new ArrayList<View>();
            this.mContext = context;
            this.focusList = focusList;
            this.viewMap = new HashMap<Integer, View>();
        }

        @Override
        public int getCount() {
            return focusList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // matches the two.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // A cached page is removed and then re-added so that it sits in the container only
            // once, since destroyItem never detached it.
            if (viewMap.containsKey(position)) {
                mAdView.add(viewMap.get(position));
                container.removeView(viewMap.get(position));
                container.addView(viewMap.get(position));
                view = viewMap.get(position);
            } else {
                String imageUrl = focusList.get(position).getPic_url();
                LayoutInflater inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.header_viewpager, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.header_imageview);

                FocusClickListener focusClickListener = new FocusClickListener();
                focusClickListener.focus = focusList.get(position);
                imageView.setOnClickListener(focusClickListener);

                // Unlike the header images, a banner page loads without MyImageLoadingListener.
                ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
                mAdView.add(view);
                container.addView(view);
                viewMap.put(position, view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 页面缓存在 viewMap 中，不从容器移除
        }

        /**
         * Routes a banner tap the same way as the fragment-level FocusClickListener, except that
         * the intent is built from mContext and passes the entry's pic_url instead of sale_pic.
         */
        class FocusClickListener implements View.OnClickListener {

            private Focus focus;

            /**
             * Types 0 and 1 open SaleActivity with the title, tag ids and picture. Type 2 opens
             * the item's detail page through the trade SDK's ItemService with taoke parameters. A
             * null focus or any other type does nothing.
             */
            @Override
            public void onClick(View view) {
                //0，焦点会梦，1导购图，2天猫单品
                if (focus != null && (focus.getType() == 0 || focus.getType() == 1)) {
                    Intent intent = new Intent(mContext, SaleActivity.class);
                    intent.putExtra("title", focus.getTitle());
                    intent.putExtra("tag_ids", focus.getTag_ids());
                    intent.putExtra("pic_url", focus.getPic_url());
                    getActivity().startActivity(intent);
                } else if (focus != null && focus.getType() == 2) {
                    TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
                    TaokeParams taokeParams = new TaokeParams();
                    taokeParams.pid = "YOUR_TAOKE_PID";
                    taokeParams.unionId = "null";
                    ItemService itemService = AlibabaSDK.getService(ItemService.class);

                    // Neither callback acts on the outcome, so a failed or completed purchase
                    // leaves this screen unchanged.
                    itemService.showTaokeItemDetailByOpenItemId(getActivity(), new TradeProcessCallback() {

                        @Override
                        public void onFailure(int code, String msg) {
                            if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
                            }
                        }

                        @Override
                        public void onPaySuccess(TradeResult result) {

                        }
                    }, taeWebViewUiSettings, focus.getItem_id(), focus.getItem_type(), null, taokeParams);
                }
            }
        }
    }

    /**
     * Handles taps on the tiles and recommendation images. For types 0 and 1 it sends sale_pic as
     * the "pic_url" extra, where the banner listener sends pic_url.
     */
    class FocusClickListener implements View.OnClickListener {

        private Focus focus;

        @Override
        public void onClick(View view) {
            //0，焦点会梦，1导购图，2天猫单品
            if (focus != null && (focus.getType() == 0 || focus.getType() == 1)) {
                Intent intent = new Intent(getActivity().getApplicationContext(), SaleActivity.class);
                intent.putExtra("title", focus.getTitle());
                intent.putExtra("tag_ids", focus.getTag_ids());
                intent.putExtra("pic_url", focus.getSale_pic());
                startActivity(intent);
            } else if (focus != null && focus.getType() == 2) {
                TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
                TaokeParams taokeParams = new TaokeParams();
                taokeParams.pid = "YOUR_TAOKE_PID";
                taokeParams.unionId = "null";
                ItemService itemService = AlibabaSDK.getService(ItemService.class);

                itemService.showTaokeItemDetailByOpenItemId(getActivity(), new TradeProcessCallback() {

                    @Override
                    public void onFailure(int code, String msg) {
                        if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
                        }
                    }

                    @Override
                    public void onPaySuccess(TradeResult result) {

                    }
                }, taeWebViewUiSettings, focus.getItem_id(), focus.getItem_type(), null, taokeParams);
            }
        }
    }

    /**
     * Holds the retry button. It is visible only in place of materialRefreshLayout, after a first
     * load fails with no cached data.
     */
    private RelativeLayout refreshLayout;

    @Override
    public void onResume() {
        super.onResume();
        // Page views are reported to Umeng analytics under "MainHome", with onResume and onPause
        // marking start and end.
        MobclickAgent.onPageStart("MainHome");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainHome");
    }
}
