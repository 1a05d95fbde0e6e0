/*
 * Shows a pull-to-refresh list of sale entries fetched from the server's "sale" endpoint as a JSON
 * array, parsed by Gson into Sale beans and shown through SaleAdapter. Nothing is fetched when the
 * view is created. The first refresh() call loads once, and later reloads come only from pulling
 * the list.
 */
package com.lanmetec.mobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.lanmetec.mobile.bean.GlobalVariable;
import com.lanmetec.mobile.bean.Sale;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

public class FragmentSale extends Fragment {
    private View view;
    private MaterialRefreshLayout materialRefreshLayout;
    private ListView saleListView;

    /**
     * Reset to false in onCreateView, so a recreated view loads again on the next refresh() call.
     */
    private Boolean isLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isLoaded = false;
        view = inflater.inflate(R.layout.fragment_sale, container, false);
        saleListView = (ListView) view.findViewById(R.id.sale_list);
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                asyncGetGoodsList();
            }
        });
        return view;
    }

    public void refresh() {
        if (!isLoaded) {
            // The flag is set before the request, so repeated calls while the request is pending
            // do nothing. It stays true even after a failure, leaving a pull as the only way to
            // retry.
            isLoaded = true;
            asyncGetGoodsList();
        }
    }

    private void asyncGetGoodsList() {
        AsyncHttpClient client = new AsyncHttpClient();
        // No timeout is set here, so the client's default applies. The callbacks return early once
        // the fragment is detached, because they need getActivity().
        client.get(GlobalVariable.serverSite + "sale", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                if (getActivity() == null) {
                    return;
                }
                materialRefreshLayout.finishRefresh();
                JSONArray saleJsonArray = null;
                try {
                    // A response that is not a JSON array leaves saleJsonArray null, which the
                    // check below turns into the same toast as a network failure.
                    saleJsonArray = new JSONArray(response);
                } catch (Exception e) {
                    // saleJsonArray stays null, and the branch below shows the toast
                }
                if (saleJsonArray == null) {
                    Toast.makeText(getActivity().getApplicationContext(), "读取特卖数据异常", Toast.LENGTH_SHORT).show();
                } else {
                    Gson gson = new Gson();
                    // Each success builds a new adapter and replaces the whole list instead of
                    // appending to it.
                    List<Sale> saleList = gson.fromJson(saleJsonArray.toString(), new TypeToken<List<Sale>>() {
                    }.getType());
                    SaleAdapter saleAdapter = new SaleAdapter(getActivity(), saleList);
                    saleListView.setAdapter(saleAdapter);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (getActivity() == null) {
                    return;
                }
                materialRefreshLayout.finishRefresh();
                Toast.makeText(getActivity().getApplicationContext(), "读取特卖数据异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page views are reported to Umeng analytics under "MainSale", paired with onPause.
        MobclickAgent.onPageStart("MainSale");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainSale");
    }
}
