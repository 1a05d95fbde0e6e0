/*
 * Shows the logged-in user's collected goods in a pull-to-refresh list, or a login prompt when no
 * user id is stored. A successful login through the SDK account UI saves the session's user id,
 * authorization code and login time under "loginInfo", clears MyCollection and calls refresh.
 * refresh reads the stored id and fetches from the server on its first run, and after that only
 * when MyCollection reports a change. Each response is reordered to match the local collection
 * order and wrapped in a new CollectionAdapter, which calls refresh back after a removal. onResume
 * and onPause mark page start and end for analytics.
 */
package com.lanmetec.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.openaccount.OauthService;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.lanmetec.mobile.bean.CollectGoods;
import com.lanmetec.mobile.bean.GlobalVariable;
import com.lanmetec.mobile.bean.MyCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class FragmentFocus extends Fragment{
	
	/**
	 * The root view, which refresh and the response handlers use to find layouts; refresh
	 * therefore needs onCreateView to have run.
	 */
	private View view;
	
	private MaterialRefreshLayout materialRefreshLayout;
	/**
	 * Set only by refresh and read when building the fetch URL, so it stays null until refresh
	 * first runs.
	 */
	private String userId;
	private ListView collectionListView;
	
	/**
	 * Makes the first refresh with a stored id always fetch; later refreshes fetch only when
	 * MyCollection.isChangedForFocus() is true.
	 */
	private Boolean firstLoad = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// 页面渲染
		view = inflater.inflate(R.layout.fragment_focus, container, false);

		// 页面控件初始化与监听器设置
		collectionListView = (ListView)view.findViewById(R.id.collection_list);
		
		materialRefreshLayout = (MaterialRefreshLayout)view.findViewById(R.id.refresh);
		// Pulling to refresh fetches unconditionally and skips the change check in refresh.
		materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener(){
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout){
				asyncGetCollections();
			}
		});
		
		Button loginButton = (Button)view.findViewById(R.id.login_button);
		loginButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				OpenAccountUIService openAccountUIService = AlibabaSDK.getService(OpenAccountUIService.class);
				
				// The OAuth app credentials are registered on every tap, before the login UI is
				// shown.
				AlibabaSDK.getService(OauthService.class).addAppCredential(4, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
				AlibabaSDK.getService(OauthService.class).addAppCredential(3, "YOUR_WEIBO_APP_KEY", "");
				try {
					openAccountUIService.showLogin(getActivity(), new LoginCallback() {
						public void onSuccess(OpenAccountSession session) {
							//  在这里处理用户登录成功
							SharedPreferences pref =  getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = pref.edit();
							editor.putString("userId", session.getUserId());
							editor.putString("authorizationCode", session.getAuthorizationCode());
							editor.putLong("loginTime", session.getLoginTime());
							editor.commit();
							// Clearing the local collection discards the previous user's list
							// before refresh runs for the new id.
							MyCollection.clear();
							refresh();
						}

						public void onFailure(int code, String msg) {
						}
					});
				} catch (Exception e) {
				}
			}
		});
		return view;
	}
	
	public void refresh(){	
		SharedPreferences pref =  getActivity().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		// The empty default means no login is stored and selects the not-logged-in branch.
		userId = pref.getString("userId", "");
		if (!userId.equals("")){
			// In the logged-in branch only the login prompt is hidden; the list and empty layouts
			// keep whatever the last response set.
			RelativeLayout notLoginLayout = (RelativeLayout)view.findViewById(R.id.not_login_layout);
			notLoginLayout.setVisibility(View.GONE);
			if(firstLoad){
				asyncGetCollections();
				firstLoad = false;
			} else if (MyCollection.isChangedForFocus()){
				asyncGetCollections();
			}
		}else{
			// Not logged in: the list and the empty-state layout are hidden and only the login
			// prompt shows.
			materialRefreshLayout.setVisibility(View.GONE);
			RelativeLayout noCollectionLayout = (RelativeLayout)view.findViewById(R.id.no_collection_layout);
			noCollectionLayout.setVisibility(View.GONE);
			RelativeLayout notLoginLayout = (RelativeLayout)view.findViewById(R.id.not_login_layout);
			notLoginLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void asyncGetCollections(){
		AsyncHttpClient client = new AsyncHttpClient();
		// Asks the server for the user's collected goods, which the response handler parses as a
		// JSON array.
		String url = GlobalVariable.serverSite + "mycollection?user_id=" + userId;
		client.get(url, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response){
				// The response can arrive after the fragment is detached; getActivity() is then
				// null, and all view work, completeFocus and finishRefresh are skipped.
				if (getActivity() == null){
					return;
				}
				Gson gson = new Gson();
				List<CollectGoods> collectGoodsList;
				try {
					// Malformed JSON is passed to onFailure with a null body, so the user sees the
					// same toast and the spinner stops.
					collectGoodsList = gson.fromJson(response, new TypeToken<List<CollectGoods>>(){}.getType());
				} catch (JsonSyntaxException e) {
					onFailure(statusCode, headers, null, e);
					return;
				}
				// An empty result shows the no-collection layout; the existing adapter is left on
				// the hidden list.
				if (collectGoodsList.size() <= 0){
					materialRefreshLayout.setVisibility(View.GONE);
					RelativeLayout noCollectionLayout = (RelativeLayout)view.findViewById(R.id.no_collection_layout);
					noCollectionLayout.setVisibility(View.VISIBLE);
				} else{
					RelativeLayout noCollectionLayout = (RelativeLayout)view.findViewById(R.id.no_collection_layout);
					noCollectionLayout.setVisibility(View.GONE);
					materialRefreshLayout.setVisibility(View.VISIBLE);
					// 按本地收藏顺序排列服务器返回的商品
					List<CollectGoods> newCollectGoodsList = new ArrayList<CollectGoods>();
					// Server items are keyed by open_iid, and a duplicate id keeps the last one.
					// Walking the local id list then sets the order and drops ids missing on
					// either side. For example, server [B, A, C] with local [A, B] gives [A, B].
					Map<String, CollectGoods> collectGoodsMap = new HashMap<String, CollectGoods>();
					for(CollectGoods collectGoods: collectGoodsList){
						collectGoodsMap.put(collectGoods.getOpen_iid(), collectGoods);
					}
					for(String open_iid: MyCollection.getCollectionList()){
						if (collectGoodsMap.containsKey(open_iid)){
							newCollectGoodsList.add(collectGoodsMap.get(open_iid));
						}
					}
					// A new adapter is built on every load and given this fragment, so a removal
					// can call refresh.
					CollectionAdapter collectionAdapter = new CollectionAdapter(getActivity(), newCollectGoodsList, userId, FragmentFocus.this);
					collectionListView.setAdapter(collectionAdapter);
				}
				// Runs after every parsed response, whether empty or not, before the spinner is
				// stopped.
				MyCollection.completeFocus();
				materialRefreshLayout.finishRefresh();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e){
				if (getActivity() == null){
					return;
				}
				// Only the spinner stops; the list keeps its previous content.
				materialRefreshLayout.finishRefresh();
				Toast.makeText(getActivity().getApplicationContext(), "读取收藏数据异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name "MainFocus" must match the one in onPause so analytics pairs the start and
		// end.
		MobclickAgent.onPageStart("MainFocus");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainFocus");
	}
}
