/*
 * Hosts three tab fragments in one container and switches between them by hiding all but one.
 * onCreate first runs init, then either adds the home, sale and focus fragments with only home
 * visible, or, when the activity is recreated, looks up the restored fragments by tag. Each tab
 * button shows its fragment through show and then calls refresh on it.
 */
package com.lanmetec.mobile;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanmetec.mobile.bean.MyCollection;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MainActivity extends FragmentActivity {
    private FragmentHome fragmentHome;
    private FragmentSale fragmentSale;
    private FragmentFocus fragmentFocus;

    /**
     * What the screens rely on, done once per process: the collection registry and the image loader.
     */
    static void init(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // isInited serves as the once-only flag, so MyCollection.init also runs only on the first
        // call in a process.
        if (!imageLoader.isInited()) {
            MyCollection.init();
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(this);
        setContentView(R.layout.activity_main);

        // When the activity is recreated the fragment manager restores the fragments itself, and
        // adding them again would put duplicates in the container.
        if (savedInstanceState == null) {
            fragmentHome = new FragmentHome();
            fragmentSale = new FragmentSale();
            fragmentFocus = new FragmentFocus();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragmentHome, "home")
                    .add(R.id.fragment_container, fragmentSale, "sale")
                    .add(R.id.fragment_container, fragmentFocus, "focus")
                    .hide(fragmentSale)
                    .hide(fragmentFocus)
                    .commit();
        } else {
            // These tags must match the ones passed to add above.
            fragmentHome = (FragmentHome) getSupportFragmentManager().findFragmentByTag("home");
            fragmentSale = (FragmentSale) getSupportFragmentManager().findFragmentByTag("sale");
            fragmentFocus = (FragmentFocus) getSupportFragmentManager().findFragmentByTag("focus");
        }

        findViewById(R.id.tab_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(fragmentHome);
                fragmentHome.refresh();
            }
        });
        findViewById(R.id.tab_sale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(fragmentSale);
                fragmentSale.refresh();
            }
        });
        findViewById(R.id.tab_focus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(fragmentFocus);
                fragmentFocus.refresh();
            }
        });
    }

    private void show(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every tab other than the chosen one is hidden, so exactly one stays visible.
        for (Fragment tab : new Fragment[]{fragmentHome, fragmentSale, fragmentFocus}) {
            if (tab == fragment) {
                transaction.show(tab);
            } else {
                transaction.hide(tab);
            }
        }
        transaction.commit();
        // Applies the commit at once, so the switch is done before the click handler goes on to
        // call refresh.
        getSupportFragmentManager().executePendingTransactions();
    }
}
