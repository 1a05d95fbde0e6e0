/*
 * Feeds a list of Sale entries to a list view, one row per entry showing its picture and title.
 * Clicking a row starts SaleActivity with the entry's title, tag ids and picture URL under the
 * extra names SaleActivity reads.
 */
package com.lanmetec.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetec.mobile.bean.Sale;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SaleAdapter extends BaseAdapter {
    private Activity activity;
    private List<Sale> saleList;
    private LayoutInflater listContainer;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public SaleAdapter(Activity activity, List<Sale> saleList) {
        this.activity = activity;
        this.saleList = saleList;
        listContainer = LayoutInflater.from(activity.getApplicationContext());
        imageLoader = ImageLoader.getInstance();
        // Disk caching only, and decoding scaled down by a whole-number factor, which keeps
        // bitmaps small in a long list.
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

    @Override
    public int getCount() {
        return saleList.size();
    }

    @Override
    public Object getItem(int position) {
        return saleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no ids of their own, so the position serves as one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a missing one is inflated.
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.view_sale, null);
        }
        final Sale sale = saleList.get(position);
        // Runs on every bind, so a reused row's picture follows its new entry.
        imageLoader.displayImage(sale.getPic_url(), (ImageView) convertView.findViewById(R.id.sale_pic), options, new MyImageLoadingListener());
        ((TextView) convertView.findViewById(R.id.sale_title)).setText(sale.getTitle());
        // A new listener on each bind captures this position's sale, so a reused row never opens
        // its old entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SaleActivity.class);
                intent.putExtra("title", sale.getTitle());
                intent.putExtra("tag_ids", sale.getTag_ids());
                intent.putExtra("pic_url", sale.getPic_url());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
