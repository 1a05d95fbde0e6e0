/*
 * Binds a list of collected goods to ListView rows, showing each item's picture, title and price.
 * Tapping the row or its picture opens the item's detail page through the trade SDK. The remove
 * button asks for confirmation, then sends a removal request to the server. getView reuses rows
 * through ViewHolder tags and attaches new listeners on every call, each carrying that row's
 * open_iid and mall flag. After a successful removal the adapter updates MyCollection and calls
 * refresh on the owning FragmentFocus, which builds a new adapter whenever it reloads.
 */
package com.lanmetec.mobile;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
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
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;
import com.lanmetec.mobile.bean.CollectGoods;
import com.lanmetec.mobile.bean.GlobalVariable;
import com.lanmetec.mobile.bean.MyCollection;

import java.util.List;

import org.apache.http.Header;

public class CollectionAdapter extends BaseAdapter{
	private Activity activity;
	/**
	 * Used as given and indexed by position in getView, so its order is the display order and its
	 * size is the row count.
	 */
	private List<CollectGoods> collectGoodsList;
	/**
	 * Placed into the removal URL; when it is null or empty the remove button does nothing.
	 */
	private String userId;
	/**
	 * Receives refresh after a removal succeeds, so the list can be rebuilt from the server.
	 */
	private FragmentFocus fragmentFocus;
	
	private LayoutInflater listContainer;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public  CollectionAdapter(final Activity activity, List<CollectGoods> collectGoodsList, String userId, FragmentFocus fragmentFocus){
		this.activity = activity;
		this.collectGoodsList = collectGoodsList;
		this.userId = userId;
		this.fragmentFocus = fragmentFocus;
		
		listContainer = LayoutInflater.from(activity.getApplicationContext());
		
		imageLoader = ImageLoader.getInstance();
		// The tiger drawable stands in while loading, for an empty URI and on failure. Images are
		// cached on disk only. RGB_565 uses 2 bytes per pixel instead of 4, and IN_SAMPLE_INT
		// scales images down by integer factors to limit bitmap memory.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.tiger)
				.showImageForEmptyUri(R.drawable.tiger)
				.showImageOnFail(R.drawable.tiger)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}

	@Override
	public int getCount() {
		return collectGoodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row, so one is inflated and its children are cached
		// in a ViewHolder tag; recycled rows skip findViewById.
		if (convertView == null){
			convertView = listContainer.inflate(R.layout.view_collection, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView)convertView.findViewById(R.id.collection_pic);
			viewHolder.goodsTitle = (TextView)convertView.findViewById(R.id.collection_title);
			viewHolder.goodsPrice = (TextView)convertView.findViewById(R.id.collection_price);
			viewHolder.collectionMainLayout = (LinearLayout)convertView.findViewById(R.id.collection_main_layout);
			viewHolder.imageLayout = (LinearLayout)convertView.findViewById(R.id.image_layout);
			viewHolder.removeCollectionButton = (LinearLayout)convertView.findViewById(R.id.remove_collection_button);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		//显示Image
		imageLoader.displayImage(collectGoodsList.get(position).getPic_url(),viewHolder.imageView,options,new MyImageLoadingListener());
		//显示TextView
		viewHolder.goodsTitle.setText(collectGoodsList.get(position).getTitle());
		viewHolder.goodsPrice.setText(collectGoodsList.get(position).getPrice_wap());
		//显示详情
		GoodsClickListener goodsClickListener = new GoodsClickListener();
		// New listeners are built on every call because rows are recycled; each one captures this
		// position's open_iid, so a reused row never acts on the item it showed before.
		goodsClickListener.open_iid = collectGoodsList.get(position).getOpen_iid();
		viewHolder.collectionMainLayout.setOnClickListener(goodsClickListener);
		viewHolder.imageLayout.setOnClickListener(goodsClickListener);
		
		//收藏按钮
		RemoveCollectionClickListener removeCollectionClickListener = new RemoveCollectionClickListener();
		removeCollectionClickListener.itemId = collectGoodsList.get(position).getOpen_iid();
		// Mall items are sent as item_type 1 and all others as 0.
		if (collectGoodsList.get(position).getMall()){
			removeCollectionClickListener.itemType = 1;
		} else{
			removeCollectionClickListener.itemType = 0;
		}
		viewHolder.removeCollectionButton.setOnClickListener(removeCollectionClickListener);
		
		return convertView;
	}
	
	/**
	 * Holds the child views of one inflated row and is stored as that row's tag.
	 */
	class ViewHolder {
		public ImageView imageView;
		public TextView goodsTitle;
		public TextView goodsPrice;
		public LinearLayout collectionMainLayout;
		public LinearLayout imageLayout;
		public LinearLayout removeCollectionButton;
	}
	
	/**
	 * Opens the detail page for open_iid, which getView sets before attaching the listener.
	 */
	class GoodsClickListener implements View.OnClickListener{
		private String open_iid;
		@Override
		public void onClick(View v) {
			TaeWebViewUiSettings taeWebViewUiSettings = new TaeWebViewUiSettings();
			TaokeParams taokeParams = new TaokeParams();
			taokeParams.pid = "YOUR_TAOKE_PID";
			taokeParams.unionId = "null";
			ItemService itemService = AlibabaSDK.getService(ItemService.class);
			// Shows the item by its open item id inside the SDK web view, passing the taoke
			// parameters built above.
			itemService.showTaokeItemDetailByOpenItemId(activity, new TradeProcessCallback(){
				public void onPaySuccess(TradeResult tradeResult) {
				}

				public void onFailure(int code,String msg) {
					if (code == ResultCode.QUERY_ORDER_RESULT_EXCEPTION.code)
						return;
				}
			}, taeWebViewUiSettings, open_iid, 1, null, taokeParams);
		}
	}
	
	/**
	 * Removes one collected item; getView fills itemId and itemType before attaching the listener.
	 */
	class RemoveCollectionClickListener implements View.OnClickListener{
		private String itemId;
		private Short itemType; 
		
		@Override
		public void onClick(View v) {
			// Without a stored user id the tap is ignored and no dialog appears.
			if(userId != null && !userId.equals("")){
				AlertDialog.Builder builder = new AlertDialog.Builder(activity)
						.setTitle("确定删除？")
						.setMessage("确定从收藏列表中删除该商品吗？");
				
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						AsyncHttpClient client = new AsyncHttpClient();
						// For example, userId "u1", itemId "42" and a mall item give serverSite +
						// "removecollection?user_id=u1&item_id=42&item_type=1".
						String url = GlobalVariable.serverSite + "removecollection?user_id=" + userId + "&item_id=" + itemId + "&item_type=" + itemType;
						client.get(url, new AsyncHttpResponseHandler(){
							@Override
							public void onSuccess(int statusCode, Header[] headers, String response){
								Toast.makeText(activity.getApplicationContext(), "取消成功", Toast.LENGTH_SHORT).show();
								// The local collection changes only after the server confirms, so
								// a failed request leaves MyCollection and the shown list as they
								// were.
								MyCollection.remove(itemId);
								fragmentFocus.refresh();
							}
							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
								// Failure only shows a toast and logs the error; the row stays in
								// the list.
								Toast.makeText(activity.getApplicationContext(), "取消失败", Toast.LENGTH_SHORT).show();
								error.printStackTrace();
							}
						});
					}
				});
				// Cancel closes the dialog without sending anything.
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
					}
				});
				builder.create().show();
			}
		}
	}
}
