/*
 * Shows a sale page: a title and picture from the starting intent, then a list of goods fetched
 * from the backend by the intent's tag ids. The request goes through android-async-http, and its
 * success handler parses the body as a JSON array, maps it to Goods with Gson and hands the list
 * to a GoodsAdapter.
 */
package com.lanmetec.mobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmetec.mobile.bean.GlobalVariable;
import com.lanmetec.mobile.bean.Goods;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

public class SaleActivity extends Activity {
    private ListView goodsListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 可由推送通知直接打开
        MainActivity.init(this);
        setContentView(R.layout.activity_sale);
        goodsListView = (ListView) findViewById(R.id.sale_goods_list);
        ((TextView) findViewById(R.id.sale_title)).setText(getIntent().getStringExtra("title"));
        // The same placeholder covers loading, a missing URL and a failure; RGB_565 uses two bytes
        // per pixel instead of the four of ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.tiger)
                .showImageForEmptyUri(R.drawable.tiger)
                .showImageOnFail(R.drawable.tiger)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("pic_url"),
                (ImageView) findViewById(R.id.sale_pic), options, new MyImageLoadingListener());

        AsyncHttpClient client = new AsyncHttpClient();
        // serverSite ends in "/", so the path follows it directly.
        client.get(GlobalVariable.serverSite + "salegoods?tag_ids=" + getIntent().getStringExtra("tag_ids"), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                JSONArray goodsJsonArray;
                try {
                    // A body that is not a JSON array ends here with the error toast, and the list
                    // keeps no adapter.
                    goodsJsonArray = new JSONArray(response);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "读取特卖数据异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The TypeToken gives Gson the list's element type, which generics erasure would
                // otherwise hide.
                List<Goods> goodsList = new Gson().fromJson(goodsJsonArray.toString(), new TypeToken<List<Goods>>() {
                }.getType());
                goodsListView.setAdapter(new GoodsAdapter(SaleActivity.this, goodsList));
            }
        });
    }
}
