/*
 * Sets up the category screen: it lays out a vertical list, shows a banner that falls back from
 * Facebook to AdMob to StartApp, and shows an interstitial. On first launch it copies a bundled
 * SQLite file out of the assets, and only then reads categories from it into a CategoryAdapter. A
 * tapped row starts Tvam_TagsActivity_TT with that category's id and title.
 */
package com.alrorel.hamsavahini.Tvam_HTG_TT;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdConfig;
import app.ads.InterstitialManager;
import app.core.common.categories.LayoutSettings;
import app.core.common.categories.adapter.CategoryAdapter;
import app.core.common.categories.database.DatabaseHelper;
import app.core.common.categories.model.Category;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.alrorel.hamsavahini.R;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;

import androidx.appcompat.app.AppCompatActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Tvam_MainActivity_TT extends AppCompatActivity implements CategoryAdapter.OnItemClickListener {

    public RecyclerView categoriesRecyclerView;
    public List<Category> categories;
    public CategoryAdapter categoryAdapter;
    /**
     * Built in onCreate; loadCategories reads from it, so it must be set before that call.
     */
    public DatabaseHelper database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LayoutSettings.isRtl) {
            // Right-to-left is set on the decor view before
            // setContentView, so the whole inflated layout follows it.
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.tvam_activitymain);
        // Ads are set up before the database work, so the banner and interstitial start even when
        // the asset copy fails.
        initBannerAds();

        DatabaseHelper.init(this);
        database = new DatabaseHelper(this);
        categoriesRecyclerView = findViewById(R.id.categories);
        categoriesRecyclerView.setHasFixedSize(true);
        // Vertical, and items are not reversed.
        categoriesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Copy the bundled database out of the assets on first launch
        if (!getApplicationContext().getDatabasePath("ooooodb.sqlite").exists()) {
            // The helper is closed and reopened for reading before the copy, and the bytes then go
            // to the file at DatabaseHelper.dbPath.
            database.close();
            database.getReadableDatabase();
            boolean copied;
            // try-with-resources closes both streams even when read or write throws, as well as
            // after the explicit closes below.
            try (InputStream myInput = getAssets().open("ooooodb.sqlite");
                OutputStream myOutput = new FileOutputStream(DatabaseHelper.dbPath + "ooooodb.sqlite")) {
                // Copies in 1024-byte chunks: a 2500-byte asset gives reads of 1024, 1024 and 452,
                // then read returns -1 and the loop stops.
                byte[] buffer = new byte[1024];
                while (true) {
                    int length = myInput.read(buffer);
                    if (length <= 0) {
                        break;
                    }
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
                myOutput.close();
                myInput.close();
                copied = true;
            } catch (Exception e) {
                e.printStackTrace();
                // Removing a half-written file means the exists check fails again on the next
                // launch, so the copy is retried then.
                deleteDatabase("ooooodb.sqlite");
                copied = false;
            }
            if (!copied) {
                // Returning here skips loadCategories, so the list has no adapter until a later
                // launch copies the file.
                return;
            }
        }
        loadCategories();

    }
    //Banner Ads
    public RelativeLayout adContainer, fallbackAdContainer;
    public AdView facebookBannerAd;
    public com.google.android.gms.ads.AdView adMobView;
    public void initBannerAds(){
        adContainer = findViewById(R.id.adView);
        // Banners are tried in this order, Facebook, then AdMob, then StartApp, and every one is
        // added to the same R.id.adView container.
        facebookBannerAd = new AdView(getApplicationContext(), AdConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
        adContainer.addView(facebookBannerAd);
        facebookBannerAd.loadAd();
        facebookBannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Looks up the same container as adContainer, so the AdMob view is added next to
                // the Facebook view rather than replacing it.
                fallbackAdContainer = findViewById(R.id.adView);
                adMobView = new com.google.android.gms.ads.AdView(getApplicationContext());
                adMobView.setAdUnitId(AdConfig.admobBannerAdId);
                adMobView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                fallbackAdContainer.addView(adMobView);

                // Request a Google Mobile Ads banner.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                adMobView.setAdListener(new com.google.android.gms.ads.AdListener() {

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Last fallback: a StartApp banner sized to its content and centred
                        // horizontally in the container.
                        RelativeLayout layout = findViewById(R.id.adView);
                        Banner startAppAd = new Banner(getApplicationContext());
                        RelativeLayout.LayoutParams bannerParameters =
                                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        layout.addView(startAppAd, bannerParameters);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }
                });
                adMobView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Runs on every onCreate, right after the banner setup.
        InterstitialManager.showInterstitial(getApplicationContext());

    }

    public void loadCategories(){
        categories = database.getCategories();

        categoryAdapter = new CategoryAdapter(this, categories);
        // Setting the listener to this activity routes row taps to onItemClick.
        categoryAdapter.clickListener = this;
        categoriesRecyclerView.setAdapter(categoryAdapter);
    }

    @Override
    public void onBackPressed()
    {
        // Only the default back behaviour runs, which finishes the activity.
        super.onBackPressed();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, Tvam_TagsActivity_TT.class);
        // position indexes the same categories list given to the adapter, so the row tapped and
        // the extras always match.
        intent.putExtra("id_cat", categories.get(position).id);
        intent.putExtra("title", categories.get(position).title);
        startActivityForResult(intent, 1);

    }
}
