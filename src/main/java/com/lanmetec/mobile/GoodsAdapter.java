/*
 * Shows a flat list of goods two per row, loading each good's first picture asynchronously and
 * wiring its detail, coupon and collect actions. getView maps row n to goods 2n and 2n+1. It keeps
 * a ViewHolder in each row's tag, so views are looked up only when a row is first inflated.
 * Tapping a good opens its detail page and tapping its coupon button shows its promotions, both
 * through SDK services run on the adapter's activity. The collect button sends an add request to
 * the server when a userId is stored in the loginInfo preferences and shows the login screen
 * otherwise; MyCollection is the shared set of collected ids read on every bind.
 */
package com.lanmetec.mobile;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.callback.FailureCallback;
import com.alibaba.sdk.android.openaccount.OauthService;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.PromotionService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;
import com.lanmetec.mobile.bean.GlobalVariable;
import com.lanmetec.mobile.bean.Goods;
import com.lanmetec.mobile.bean.MyCollection;

import java.util.List;

import org.apache.http.Header;

/**
 * The list is stored as passed, so later changes to it appear only after notifyDataSetChanged.
 */
public class GoodsAdapter extends BaseAdapter {

    /**
     * Read in pairs: the row count and every index in getView derive from its size.
     */
    private List<Goods> goodsList;
    private LayoutInflater listContainer;
    private Activity activity;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public GoodsAdapter(Activity activity, List<Goods> goodsList) {
        super();
        this.activity = activity;
        this.goodsList = goodsList;
        listContainer = LayoutInflater.from(activity.getApplicationContext());
        imageLoader = ImageLoader.getInstance();
        // The same drawable shows while loading, for an empty URI and on failure. Images are
        // cached on disk only. RGB_565 uses 2 bytes per pixel instead of 4. IN_SAMPLE_INT decodes
        // at a reduced size by an integer sampling factor.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.tiger) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.tiger) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.tiger) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)   // 设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }


    @Override
    public int getCount() {
        // Each row holds two goods, so a list of 7 gives 4 rows, the last with its left good alone.
        return (goodsList.size()+1)/2;
    }

    /**
     * Every row reports null here, since a row shows two goods; getView reaches them only through
     * goodsList.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Row p shows good 2p on the left and 2p+1 on the right; for example, row 3 shows indexes 6
     * and 7.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.view_goods_with_coupon, null);

            holder = new ViewHolder();

            holder.leftImageView = (ImageView) convertView.findViewById(R.id.left_goods_pic);
            holder.leftGoodsTitle = (TextView) convertView.findViewById(R.id.left_goods_title);
            holder.leftGoodsPrice = (TextView) convertView.findViewById(R.id.left_goods_price);
            holder.leftView = convertView.findViewById(R.id.left_goods_layout);
            holder.leftCouponButton = (LinearLayout) convertView.findViewById(R.id.left_coupon_button);
            holder.leftCouponText = (TextView) convertView.findViewById(R.id.left_coupon_text);
            holder.leftCollectButton = (LinearLayout) convertView.findViewById(R.id.left_collect_button);
            holder.leftCollectText = (TextView) convertView.findViewById(R.id.left_collect_text);

            holder.rightImageView = (ImageView) convertView.findViewById(R.id.right_goods_pic);
            holder.rightGoodsTitle = (TextView) convertView.findViewById(R.id.right_goods_title);
            holder.rightGoodsPrice = (TextView) convertView.findViewById(R.id.right_goods_price);
            holder.rightView = convertView.findViewById(R.id.right_goods_layout);
            holder.rightCouponButton = (LinearLayout) convertView.findViewById(R.id.right_coupon_button);
            holder.rightCouponText = (TextView) convertView.findViewById(R.id.right_coupon_text);
            holder.rightCollectButton = (LinearLayout) convertView.findViewById(R.id.right_collect_button);
            holder.rightCollectText = (TextView) convertView.findViewById(R.id.right_collect_text);

            // 设置tag
            convertView.setTag(holder);
        } else {
            // A recycled row reuses its holder, but every view in it is rebound below, since it
            // may have shown any other pair before.
            holder = (ViewHolder) convertView.getTag();
        }

        //左边的商品
        imageLoader.displayImage(goodsList.get(position * 2).getPics().split(",")[0], holder.leftImageView, options, new MyImageLoadingListener() );
        holder.leftGoodsTitle.setText(goodsList.get(position * 2).getTitle());
        holder.leftGoodsPrice.setText(goodsList.get(position * 2).getDiscount_price());
        // A new listener is made on each bind, carrying this good's open_iid, so a recycled row
        // never opens the good it showed before.
        GoodsClickListener listener1 = new GoodsClickListener();
        listener1.open_iid = goodsList.get(position * 2).getOpen_iid();
        holder.leftView.setOnClickListener(listener1);
        // getExist_coupon is a Boolean that may be null; null counts as no coupon, and the null
        // check comes first so the value is never unboxed while null.
        if (goodsList.get(position * 2).getExist_coupon() != null && goodsList.get(position * 2).getExist_coupon()) {
            holder.leftCouponText.setText("领券");
            CouponClickListener couponClickListener = new CouponClickListener();
            couponClickListener.open_iid = goodsList.get(position * 2).getOpen_iid();
            holder.leftCouponButton.setOnClickListener(couponClickListener);
        } else {
            holder.leftCouponText.setText("无券");
            // Clearing the listener matters on recycled rows, which may still hold a coupon
            // listener from a good that had one.
            holder.leftCouponButton.setOnClickListener(null);
        }

        // The collected state is decided from MyCollection on every bind, so a good collected
        // while its row was off screen comes back marked.
        if (MyCollection.has(goodsList.get(position * 2).getOpen_iid())) {
            holder.leftCollectText.setText("已收藏");
            holder.leftCollectButton.setOnClickListener(null);
        } else {
            holder.leftCollectText.setText("收藏");
            CollectClickListener collectClickListener = new CollectClickListener();
            collectClickListener.itemId = goodsList.get(position * 2).getOpen_iid();
            collectClickListener.itemType = goodsList.get(position * 2).getShop_type();
            // The listener keeps this row's button and text so it can mark them as collected once
            // the server answers.
            collectClickListener.collectButton = holder.leftCollectButton;
            collectClickListener.collectText = holder.leftCollectText;
            holder.leftCollectButton.setOnClickListener(collectClickListener);
        }

        // An odd trailing good leaves the right half of the last row empty.
        View rightColumn = (View) holder.rightView.getParent();
        // With 7 goods, row 3 gives 3*2+1 = 7 >= 7, so the right column hides and the method
        // returns before touching any right-hand view. INVISIBLE keeps the column's space in the
        // layout, unlike GONE.
        if (position * 2 + 1 >= goodsList.size()) {
            rightColumn.setVisibility(View.INVISIBLE);
            return convertView;
        }
        // A recycled row may have been hidden as a last row before, so it is made visible again on
        // each full bind.
        rightColumn.setVisibility(View.VISIBLE);

        //右边的商品
        imageLoader.displayImage(goodsList.get(position * 2 + 1).getPics().split(",")[0], holder.rightImageView, options, new MyImageLoadingListener());
        holder.rightGoodsTitle.setText(goodsList.get(position * 2 + 1).getTitle());
        holder.rightGoodsPrice.setText(goodsList.get(position * 2 + 1).getDiscount_price());
        GoodsClickListener listener2 = new GoodsClickListener();
        listener2.open_iid = goodsList.get(position * 2 + 1).getOpen_iid();
        holder.rightView.setOnClickListener(listener2);
        if (goodsList.get(position * 2 + 1).getExist_coupon() != null && goodsList.get(position * 2 + 1).getExist_coupon()) {
            holder.rightCouponText.setText("领券");
            CouponClickListener couponClickListener = new CouponClickListener();
            couponClickListener.open_iid = goodsList.get(position * 2 + 1).getOpen_iid();
            holder.rightCouponButton.setOnClickListener(couponClickListener);
        } else {
            holder.rightCouponText.setText("无券");
            holder.rightCouponButton.setOnClickListener(null);
        }

        if (MyCollection.has(goodsList.get(position * 2 + 1).getOpen_iid())) {
            holder.rightCollectText.setText("已收藏");
            holder.rightCollectButton.setOnClickListener(null);
        } else {
            holder.rightCollectText.setText("收藏");
            CollectClickListener collectClickListener = new CollectClickListener();
            collectClickListener.itemId = goodsList.get(position * 2 + 1).getOpen_iid();
            collectClickListener.itemType = goodsList.get(position * 2 + 1).getShop_type();
            collectClickListener.collectButton = holder.rightCollectButton;
            collectClickListener.collectText = holder.rightCollectText;
            holder.rightCollectButton.setOnClickListener(collectClickListener);
        }

        return convertView;
    }

    /**
     * Views found once per inflated row and kept in its tag, one set for each column.
     */
    class ViewHolder {
        public ImageView leftImageView;
        public TextView leftGoodsTitle;
        public TextView leftGoodsPrice;
        public View leftView;
        public LinearLayout leftCouponButton;
        public TextView leftCouponText;
        public LinearLayout leftCollectButton;
        public TextView leftCollectText;

        public ImageView rightImageView;
        public TextView rightGoodsTitle;
        public TextView rightGoodsPrice;
        public View rightView;
        public LinearLayout rightCouponButton;
        public TextView rightCouponText;
        public LinearLayout rightCollectButton;
        public TextView rightCollectText;
    }

    /**
     * Opens the detail page of the good with open_iid through the SDK item service, passing the
     * taoke pid and unionId set below.
     */
    class GoodsClickListener implements View.OnClickListener {

        private String open_iid;

        public void onClick(View v) {
            TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
            TaokeParams taokeParams = new TaokeParams();

            // 设置taoke参数
            taokeParams.pid = "YOUR_PID";
            taokeParams.unionId = "null";
            ItemService itemService = AlibabaSDK.getService(ItemService.class);
            itemService.showTaokeItemDetailByOpenItemId(activity, new TradeProcessCallback() {
                @Override
                public void onPaySuccess(TradeResult tradeResult) {
                    // 支付完成回调
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
                        // 查询订单失败，暂不处理
                    }
                }

            }, taeWebViewUiSettings, open_iid, 1, null, taokeParams);
        }

    }

    /**
     * Adds one good to the signed-in user's collection on the server, or shows the login screen
     * when no user id is stored.
     */
    class CollectClickListener implements View.OnClickListener {

        private String itemId;
        /**
         * A null type is concatenated into the URL as the text "null".
         */
        private Short itemType;
        private LinearLayout collectButton;
        private TextView collectText;

        @Override
        public void onClick(View v) {
            // The userId is read on every click, so a login finished after the row was bound is
            // used at once.
            SharedPreferences loginInfo = activity.getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);
            String userId = loginInfo.getString("userId", "");
            // A missing key yields the empty default, so an absent id and a blank id both lead to
            // the login branch.
            if (userId != null && !userId.equals("")) {

                AsyncHttpClient client = new AsyncHttpClient();

                // For example, user 12, item abc and type 1 give serverSite +
                // "addcollection?user_id=12&item_id=abc&item_type=1".
                String url = GlobalVariable.serverSite + "addcollection" + "?user_id=" + userId + "&item_id=" + itemId + "&item_type=" + itemType;

                // AsyncHttpClient runs these callbacks on the thread that made the request, here
                // the UI thread, so they may touch views.
                client.get(url, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        // The row is marked at once, and the id is then recorded so that every
                        // later bind shows the same state.
                        Toast.makeText(activity.getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                        collectButton.setOnClickListener(null);
                        collectText.setText("已收藏");
                        MyCollection.add(itemId);
                        // Rows are bound again from the collection, since this row's views may show
                        // another good by now.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Nothing is changed on failure, so the button stays active and the user
                        // can tap again.
                        Toast.makeText(activity.getApplicationContext(), "收藏失败", Toast.LENGTH_SHORT).show();
                        error.printStackTrace();
                    }

                });
            } else {

                OpenAccountUIService openAccountUIService = AlibabaSDK.getService(OpenAccountUIService.class);
                AlibabaSDK.getService(OauthService.class).addAppCredential(4, "YOUR_APP_KEY", "YOUR_APP_SECRET");
                AlibabaSDK.getService(OauthService.class).addAppCredential(3, "YOUR_SECOND_APP_KEY", "");
                try {
                    // A successful login only stores the session; the good is not collected until
                    // the user taps collect again.
                    openAccountUIService.showLogin(activity,
                            new LoginCallback() {
                                @Override
                                public void onSuccess(OpenAccountSession session) {
                                    SharedPreferences preferences = activity.getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    // The same loginInfo keys the collect branch reads, so the
                                    // next tap goes straight to the server; commit writes
                                    // synchronously.
                                    editor.putString("userId", session.getUserId());
                                    editor.putString("authorizationCode", session.getAuthorizationCode());
                                    editor.putLong("loginTime", session.getLoginTime());
                                    editor.commit();
                                    // Ids recorded before this login are dropped, so rows bound
                                    // after it show no good as collected until it is added again.
                                    MyCollection.clear();
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                }
                            }
                    );
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Shows the promotions of the good with open_iid under the type "auction"; on failure a toast
     * shows the SDK's code followed by its message.
     */
    class CouponClickListener implements View.OnClickListener {

        private String open_iid;

        public void onClick(View v) {
            PromotionService promotionService = AlibabaSDK.getService(PromotionService.class);
            final String type = "auction";
            promotionService.showPromotions(activity, type,
                    open_iid,
                    new FailureCallback() {
                        @Override
                        public void onFailure(int i, String s) {
                            Toast.makeText(activity.getApplicationContext(), "失败 " + i + s, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
