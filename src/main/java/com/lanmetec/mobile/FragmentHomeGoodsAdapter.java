/*
 * Shows a list of goods two per row and connects each cell's buttons to the Alibaba trade and
 * account services. getView fills both halves of a recycled row from the shared goodsList. For
 * each cell it creates a fresh listener that holds that good's id. Each listener first reads the
 * stored userId from the loginInfo preferences. With a userId it opens the item page, opens the
 * coupon page or sends a collection request; without one it only shows the login screen, stores
 * the session, clears MyCollection and asks FragmentHome to refresh.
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

public class FragmentHomeGoodsAdapter extends BaseAdapter {
    private LayoutInflater listContainer;           //视图容器
    /**
     * The constructor keeps the caller's list reference, and getView indexes it directly, so any
     * change to it must be followed by notifyDataSetChanged before the list redraws.
     */
    private List<Goods> goodsList;
    private Activity activity;
    /**
     * Its refresh is called after each successful login from any of the three listeners.
     */
    private FragmentHome fragmentHome;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public FragmentHomeGoodsAdapter(Activity activity, List<Goods> goodsList, FragmentHome fragmentHome){
        this.activity = activity;
        this.goodsList = goodsList;
        this.fragmentHome = fragmentHome;
        listContainer = LayoutInflater.from(activity.getApplicationContext());
        imageLoader = ImageLoader.getInstance();
        // One drawable is used for loading, an empty URI and a failed load. Images are cached on
        // disk but not in memory, decoded as RGB_565 (2 bytes per pixel instead of 4 for
        // ARGB_8888) and subsampled by a whole-number factor to cut memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.tiger)
                .showImageForEmptyUri(R.drawable.tiger)
                .showImageOnFail(R.drawable.tiger)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    /**
     * Holds the sixteen views of one row, eight per column. They are looked up once when the row
     * is inflated and reused through the view tag, so recycled rows skip findViewById.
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

    @Override
    public int getCount(){
        // Two goods per row, rounded up: 5 goods give (5+1)/2 = 3 rows, 4 goods give 2 rows, and
        // an empty list gives 0.
        return (goodsList.size()+1)/2;
    }

    @Override
    public Object getItem(int position){
        // Rows have no single backing object; clicks are handled by the listeners attached to each
        // cell in getView.
        return null;
    }

    @Override
    public long getItemId(int position){
        return 0;
    }

    /**
     * Row itemID shows good 2*itemID on the left and good 2*itemID+1 on the right, so row 2 shows
     * goods 4 and 5. Each image URL is the first entry of the good's comma-separated pics string.
     * Every text and listener is set on every call, including null listeners, because a recycled
     * row still carries the state of the row it showed before.
     */
    @Override
    public View getView(int itemID, View convertView, ViewGroup parent){
        ViewHolder listItemView = null;
        // A row is inflated and its views looked up only when the list offers no recycled row;
        // otherwise the holder comes back from the tag set below.
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.view_goods_with_coupon, null);
            listItemView = new ViewHolder();
            listItemView.leftImageView = (ImageView)convertView.findViewById(R.id.left_goods_pic);
            listItemView.leftGoodsTitle = (TextView)convertView.findViewById(R.id.left_goods_title);
            listItemView.leftGoodsPrice = (TextView)convertView.findViewById(R.id.left_goods_price);
            listItemView.leftView = convertView.findViewById(R.id.left_goods_layout);
            listItemView.leftCouponButton = (LinearLayout)convertView.findViewById(R.id.left_coupon_button);
            listItemView.leftCouponText = (TextView)convertView.findViewById(R.id.left_coupon_text);
            listItemView.leftCollectButton = (LinearLayout)convertView.findViewById(R.id.left_collect_button);
            listItemView.leftCollectText = (TextView)convertView.findViewById(R.id.left_collect_text);

            listItemView.rightImageView = (ImageView)convertView.findViewById(R.id.right_goods_pic);
            listItemView.rightGoodsTitle = (TextView)convertView.findViewById(R.id.right_goods_title);
            listItemView.rightGoodsPrice = (TextView)convertView.findViewById(R.id.right_goods_price);
            listItemView.rightView = convertView.findViewById(R.id.right_goods_layout);
            listItemView.rightCouponButton = (LinearLayout)convertView.findViewById(R.id.right_coupon_button);
            listItemView.rightCouponText = (TextView)convertView.findViewById(R.id.right_coupon_text);
            listItemView.rightCollectButton = (LinearLayout)convertView.findViewById(R.id.right_collect_button);
            listItemView.rightCollectText = (TextView)convertView.findViewById(R.id.right_collect_text);

            convertView.setTag(listItemView);
        }else {
            listItemView = (ViewHolder) convertView.getTag();
        }

        // 图片
        imageLoader.displayImage(goodsList.get(itemID*2).getPics().split(",")[0], listItemView.leftImageView, options, new MyImageLoadingListener());
        // 商品名称
        listItemView.leftGoodsTitle.setText(goodsList.get(itemID*2).getTitle());
        // 商品价格
        listItemView.leftGoodsPrice.setText(goodsList.get(itemID*2).getDiscount_price());
        // 商品点击事件
        GoodsClickListener goodsClickListener = new GoodsClickListener();
        // A new listener per bind captures this good's open_iid and replaces whatever listener the
        // recycled cell held.
        goodsClickListener.open_iid = goodsList.get(itemID*2).getOpen_iid();
        listItemView.leftView.setOnClickListener(goodsClickListener);
        // 是否有优惠券，处理优惠券点击事件，该事件用于跳转到优惠券
        if (goodsList.get(itemID*2).getExist_coupon() != null && goodsList.get(itemID*2).getExist_coupon()) {
            // Reached only when exist_coupon is non-null and true; a null value goes to the
            // no-coupon branch instead of failing on unboxing.
            listItemView.leftCouponText.setText("领券");
            CouponClickListener couponClickListener = new CouponClickListener();
            couponClickListener.open_iid = goodsList.get(itemID*2).getOpen_iid();
            listItemView.leftCouponButton.setOnClickListener(couponClickListener);
        } else {
            listItemView.leftCouponText.setText("无券");
            // Clearing the listener stops a recycled cell from opening the coupons of the good it
            // showed earlier.
            listItemView.leftCouponButton.setOnClickListener(null);
        }
        // 是否已收藏，已收藏无法点击
        if (MyCollection.has(goodsList.get(itemID*2).getOpen_iid())) {
            listItemView.leftCollectText.setText("已收藏");
            // A collected good gets no listener, so its button cannot send a second collection
            // request.
            listItemView.leftCollectButton.setOnClickListener(null);
        } else {
            listItemView.leftCollectText.setText("收藏");
            CollectClickListener collectClickListener = new CollectClickListener();
            // itemId and itemType become query parameters of the collection request; a null
            // shop_type is concatenated into the URL as the text null.
            collectClickListener.itemId = goodsList.get(itemID*2).getOpen_iid();
            collectClickListener.itemType = goodsList.get(itemID*2).getShop_type();
            // The cell's own views are kept so the server reply can mark them collected straight
            // away.
            collectClickListener.collectButton = listItemView.leftCollectButton;
            collectClickListener.collectText = listItemView.leftCollectText;
            listItemView.leftCollectButton.setOnClickListener(collectClickListener);
        }

        // 商品个数为奇数时，最后一行右边为空
        View rightColumn = (View) listItemView.rightView.getParent();
        // The last row of an odd-length list has no right good. With 5 goods, row 2 gives 2*2+1 =
        // 5 >= 5, so the right column (the parent of rightView) is hidden and the method returns
        // before touching the right-hand goods.
        if (itemID*2+1 >= goodsList.size()) {
            // INVISIBLE rather than GONE keeps the column's space in the layout.
            rightColumn.setVisibility(View.INVISIBLE);
            return convertView;
        }
        // Needed because a recycled row may have been hidden while it showed an odd final row.
        rightColumn.setVisibility(View.VISIBLE);

        // 图片
        imageLoader.displayImage(goodsList.get(itemID*2+1).getPics().split(",")[0], listItemView.rightImageView, options, new MyImageLoadingListener());
        // 商品名称
        listItemView.rightGoodsTitle.setText(goodsList.get(itemID*2+1).getTitle());
        // 商品价格
        listItemView.rightGoodsPrice.setText(goodsList.get(itemID*2+1).getDiscount_price());
        // 商品点击事件
        GoodsClickListener goodsClickListener2 = new GoodsClickListener();
        // The right half repeats the left-half steps with index 2*itemID+1, which the check above
        // keeps inside the list.
        goodsClickListener2.open_iid = goodsList.get(itemID*2+1).getOpen_iid();
        listItemView.rightView.setOnClickListener(goodsClickListener2);
        // 是否有优惠券，处理优惠券点击事件，该事件用于跳转到优惠券
        if (goodsList.get(itemID*2+1).getExist_coupon() != null && goodsList.get(itemID*2+1).getExist_coupon()) {
            listItemView.rightCouponText.setText("领券");
            CouponClickListener couponClickListener = new CouponClickListener();
            couponClickListener.open_iid = goodsList.get(itemID*2+1).getOpen_iid();
            listItemView.rightCouponButton.setOnClickListener(couponClickListener);
        } else {
            listItemView.rightCouponText.setText("无券");
            listItemView.rightCouponButton.setOnClickListener(null);
        }
        // 是否已收藏，已收藏无法点击
        if (MyCollection.has(goodsList.get(itemID*2+1).getOpen_iid())) {
            listItemView.rightCollectText.setText("已收藏");
            listItemView.rightCollectButton.setOnClickListener(null);
        } else {
            listItemView.rightCollectText.setText("收藏");
            CollectClickListener collectClickListener = new CollectClickListener();
            collectClickListener.itemId = goodsList.get(itemID*2+1).getOpen_iid();
            collectClickListener.itemType = goodsList.get(itemID*2+1).getShop_type();
            collectClickListener.collectButton = listItemView.rightCollectButton;
            collectClickListener.collectText = listItemView.rightCollectText;
            listItemView.rightCollectButton.setOnClickListener(collectClickListener);
        }
        return convertView;
    }

    class GoodsClickListener implements View.OnClickListener {
        /**
         * Open item id passed to the item detail call, set by getView before the listener is
         * attached.
         */
        private String open_iid;

        /**
         * An empty or missing userId in loginInfo means not logged in. Only a logged-in tap opens
         * the item; otherwise the tap just shows the login screen, and the user has to tap again
         * after logging in.
         */
        @Override
        public void onClick(View v) {
            // 检查是否已经登陆，未登陆调用SDK登录接口，已登陆直接进行代码跳转
            SharedPreferences sharedPreferences = activity.getSharedPreferences("loginInfo", activity.MODE_PRIVATE);
            String userId = sharedPreferences.getString("userId", "");
            if (userId != null && !userId.equals("")) {
                // 跳转到淘宝商品页
                TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
                TaokeParams taokeParams = new TaokeParams();
                taokeParams.pid = "TAOKE_PID_PLACEHOLDER";
                taokeParams.unionId = "null";
                ItemService itemService = AlibabaSDK.getService(ItemService.class);
                // Opens the item detail by open id with the settings and params built above. The
                // callback acts on neither payment success nor failure, so the user sees nothing
                // from this code either way.
                itemService.showTaokeItemDetailByOpenItemId(activity, new TradeProcessCallback() {
                    @Override
                    public void onPaySuccess(TradeResult tradeResult) {

                    }
                    @Override
                    public void onFailure(int code, String msg) {
                        if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code) {
                            // 淘客打开情况：跳转手淘成功，但是找不到打开情况
                        }
                    }
                }, taeWebViewUiSettings, open_iid, 1, null, taokeParams);
            } else {
                OpenAccountUIService openAccountUIService = AlibabaSDK
                        .getService(OpenAccountUIService.class);
                // Both app credentials are registered with OauthService on every tap that finds no
                // user, before showLogin is called.
                AlibabaSDK.getService(OauthService.class).addAppCredential(4, "APP_KEY_PLACEHOLDER", "APP_SECRET_PLACEHOLDER");
                AlibabaSDK.getService(OauthService.class).addAppCredential(3, "APP_KEY_PLACEHOLDER_2", "");
                // Any exception thrown while opening the login screen is caught and ignored, and
                // the tap then has no effect.
                try {
                    openAccountUIService.showLogin(activity, new LoginCallback() {
                        @Override
                        public void onFailure(int code, String message) {

                        }
                        @Override
                        public void onSuccess(OpenAccountSession session) {
                            // On success the session's userId, authorization code and login time
                            // go into loginInfo. commit writes synchronously, so the next tap on
                            // any listener already sees the userId.
                            SharedPreferences sp = activity.getSharedPreferences("loginInfo", activity.MODE_PRIVATE);
                            SharedPreferences.Editor spe = sp.edit();
                            spe.putString("userId", session.getUserId());
                            spe.putString("authorizationCode", session.getAuthorizationCode());
                            spe.putLong("loginTime", session.getLoginTime());
                            spe.commit();
                            // MyCollection is cleared before FragmentHome.refresh, so rows are not
                            // marked collected from the state held before this login.
                            MyCollection.clear();
                            fragmentHome.refresh();
                        }
                    });
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Uses the same login check and login flow as GoodsClickListener. When logged in, it opens the
     * promotions for open_iid with type auction and shows a toast if that call fails.
     */
    class CouponClickListener implements View.OnClickListener {
        private String open_iid;

        @Override
        public void onClick(View v) {
            // 检查是否已经登陆，未登陆调用SDK登录接口，已登陆直接进行代码跳转
            SharedPreferences sharedPreferences = activity.getSharedPreferences("loginInfo", activity.MODE_PRIVATE);
            String userId = sharedPreferences.getString("userId", "");
            if (userId != null && !userId.equals("")) {
                // 跳转到优惠券页
                PromotionService promotionService = AlibabaSDK.getService(PromotionService.class);
                String type = "auction";
                promotionService.showPromotions(activity, type, open_iid, new FailureCallback() {
                    @Override
                    public void onFailure(int i, String s) {
                        // Code and message are joined with no separator, so code 10 with message
                        // abc shows 失败 10abc.
                        String err = "失败 " + i + s;
                        Toast.makeText(activity.getApplicationContext(), err, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                OpenAccountUIService openAccountUIService = AlibabaSDK
                        .getService(OpenAccountUIService.class);
                AlibabaSDK.getService(OauthService.class).addAppCredential(4, "APP_KEY_PLACEHOLDER", "APP_SECRET_PLACEHOLDER");
                AlibabaSDK.getService(OauthService.class).addAppCredential(3, "APP_KEY_PLACEHOLDER_2", "");
                try {
                    openAccountUIService.showLogin(activity, new LoginCallback() {
                        @Override
                        public void onFailure(int code, String message) {

                        }
                        @Override
                        public void onSuccess(OpenAccountSession session) {
                            // Stores the session the same way as the goods listener, so all three
                            // listeners read one login state.
                            SharedPreferences sp = activity.getSharedPreferences("loginInfo", activity.MODE_PRIVATE);
                            SharedPreferences.Editor spe = sp.edit();
                            spe.putString("userId", session.getUserId());
                            spe.putString("authorizationCode", session.getAuthorizationCode());
                            spe.putLong("loginTime", session.getLoginTime());
                            spe.commit();
                            MyCollection.clear();
                            fragmentHome.refresh();
                        }
                    });
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Adds one good to the user's collection on the server and marks its cell collected once the
     * server answers.
     */
    class CollectClickListener implements View.OnClickListener {
        private String itemId;
        private Short itemType;
        private LinearLayout collectButton;
        private TextView collectText;

        @Override
        public void onClick(View v) {
            // 检查是否已经登陆，未登陆调用SDK登录接口，已登陆直接进行代码跳转
            SharedPreferences sharedPreferences = activity.getSharedPreferences("loginInfo", activity.MODE_PRIVATE);
            String userId = sharedPreferences.getString("userId", "");
            if (userId != null && !userId.equals("")) {
                // 收藏
                AsyncHttpClient client = new AsyncHttpClient();
                // Built from GlobalVariable.serverSite. User 7, item 42 and type 1 give serverSite
                // + addcollection?user_id=7&item_id=42&item_type=1.
                String url = GlobalVariable.serverSite + "addcollection?user_id=" + userId + "&item_id=" + itemId + "&item_type=" + itemType;
                client.get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // The reply body is not inspected. The cell is updated in place, the id is
                        // added to MyCollection, and notifyDataSetChanged rebinds the rows so
                        // every cell reads the collected state from MyCollection.
                        Toast.makeText(activity.getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                        collectButton.setOnClickListener(null);
                        collectText.setText("已收藏");
                        MyCollection.add(itemId);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // On failure the cell keeps its listener and text, so the user can tap
                        // again to retry.
                        Toast.makeText(activity.getApplicationContext(), "收藏失败", Toast.LENGTH_SHORT).show();
                        error.printStackTrace();
                    }
                });
            } else {
                OpenAccountUIService openAccountUIService = AlibabaSDK
                        .getService(OpenAccountUIService.class);
                // Not logged in: runs the same login flow as the other two listeners, after which
                // the tap must be repeated to send the request.
                AlibabaSDK.getService(OauthService.class).addAppCredential(4, "APP_KEY_PLACEHOLDER", "APP_SECRET_PLACEHOLDER");
                AlibabaSDK.getService(OauthService.class).addAppCredential(3, "APP_KEY_PLACEHOLDER_2", "");
                try {
                    openAccountUIService.showLogin(activity, new LoginCallback() {
                        @Override
                        public void onFailure(int code, String message) {

                        }
                        @Override
                        public void onSuccess(OpenAccountSession session) {
                            SharedPreferences sp = activity.getSharedPreferences("loginInfo", activity.MODE_PRIVATE);
                            SharedPreferences.Editor spe = sp.edit();
                            spe.putString("userId", session.getUserId());
                            spe.putString("authorizationCode", session.getAuthorizationCode());
                            spe.putLong("loginTime", session.getLoginTime());
                            spe.commit();
                            MyCollection.clear();
                            fragmentHome.refresh();
                        }
                    });
                } catch (Exception e) {

                }
            }
        }
    }
}
