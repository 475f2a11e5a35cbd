/*
 * Shows the sticker packs passed in the host activity's intent as a vertical list, and puts ads in
 * front of two actions: opening a pack's detail screen and sending a pack to WhatsApp.
 * onCreateView copies the ad settings from mainapp2's static fields and preloads AdMob, Facebook
 * Audience Network and AdColony ads. It then places a banner from the network chosen by a string
 * code and builds the RecyclerView. A list click counts taps and, on set counts, calls showint;
 * showint shows an interstitial from the chosen network or calls replaceScreen, which opens
 * StickerPackDetailsActivity and requests the next ads. The add button runs a reward flow chosen
 * by iklan_reward_on before it starts the add-pack intent. onResume re-requests the AdColony
 * interstitial when needed and starts a background task that marks each pack's whitelist state;
 * onPause cancels that task.
 */
package com.valvofen.sticker_wa_ml_lucu.stickerstore;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.adcolony.sdk.AdColonyZone;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.valvofen.sticker_wa_ml_lucu.R;
import com.valvofen.sticker_wa_ml_lucu.activities.mainapp2;
import com.valvofen.sticker_wa_ml_lucu.stickermaker.ItemClickListener;
import com.valvofen.sticker_wa_ml_lucu.utils.ConnectionDetector;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickerFragment extends Fragment implements ItemClickListener {
    /**
     * Upper bound on preview columns per row; recalculateColumnCount takes the smaller of this and
     * what fits on screen.
     */
    private static final int STICKER_PREVIEW_DISPLAY_LIMIT = 5;
    /**
     * Intent extra key under which the host activity's intent must carry an ArrayList of
     * StickerPack; onCreateView reads it.
     */
    public static final String EXTRA_STICKER_PACK_LIST_DATA = "sticker_pack_list";
    private ArrayList<StickerPack> stickerPackList;
    private LinearLayoutManager packLayoutManager;
    private StickerPackListAdapter allStickerPacksListAdapter;
    private RecyclerView packRecyclerView;
    /**
     * Kept so onPause can cancel it; onResume replaces it with a new task each time.
     */
    private WhiteListCheckAsyncTask whiteListCheckAsyncTask;
    private AdView bannerAdView;
    View rootView;
    private LinearLayout layAlasIklan;
    private TextView key1;
    ConnectionDetector connectionDetector;
    /**
     * These initializers copy mainapp2's current values when the fragment object is built, so
     * later reassignments of those static fields do not reach this instance.
     */
    private String APP_ID = mainapp2.appid_adcolony;
    private String ZONE_ID = mainapp2.interstitial_adcolony;
    private String iklaninton = mainapp2.iklan_interstitial_on;
    private final String TAG = "AdColonyDemo";
    /**
     * AdColony banner view, stored by bannerListener when a banner request fills. The AdMob banner
     * in onCreateView is a local variable with the same name that shadows this field there.
     */
    private AdColonyAdView adView;
    /**
     * AdColony interstitial, stored by interstitialListener.onRequestFilled and null until the
     * first fill; showint, the add button's mode "1" and onResume all test it.
     */
    private AdColonyInterstitial ad;

    /**
     * Request code passed to startActivityForResult; onActivityResult only acts on results with
     * this code.
     */
    public static final int ADD_PACK = 200;
    /**
     * String mode codes: iklanbanneron picks the banner network in onCreateView, and
     * iklan_reward_on picks the reward flow in onAddButtonClickedListener.
     */
    String iklanbanneron=mainapp2.iklan_banner_on, iklan_reward_on= mainapp2.iklan_on, BannerID=mainapp2.banner
            ,IntersID=mainapp2.inters, VideoID=mainapp2.reward;
    Context activity;
    /**
     * Parsed from mainapp2 strings in onCreateView, so those strings must hold plain integers or
     * Integer.parseInt throws NumberFormatException.
     */
    int BannerAdDisplay, InterstialAdDisplay, BannerAdFirst, InterstialAdFirst;
    LinearLayout adContainer;
    private ImageView ImageOverlayadview;
    /**
     * Set false in onCreateView and onResume, and true in onStop, onPause and onDestroy.
     */
    boolean isActivityLeft;
    /**
     * AdMob rewarded video used by the add button in mode "2"; onCreateView starts its first load.
     */
    com.google.android.gms.ads.reward.RewardedVideoAd videoAd;
    SharedPreferences sharedpreferences;
    ProgressDialog pDialog;
    com.google.android.gms.ads.AdView mAdView;
    public static final String mypreference = "myprefadmob";
    com.google.android.gms.ads.InterstitialAd interstitial, interstitials;
    private InterstitialAd fbinters;
    private AdView fbadview;
    private RewardedVideoAd fbreward;
    private String adcolonibanner=mainapp2.banner_adcolony;
    /**
     * Each list click sets whichActivitytoStart to 1, and replaceScreen does its work only when it
     * is 1; clickcount counts clicks for this fragment object's life, and pos keeps the last
     * clicked position for showint's calls to replaceScreen.
     */
    int whichActivitytoStart=0, clickcount=0, pos;
    private LinearLayout bannerContainer;
    private AdColonyInterstitial ad2;
    private InterstitialAd interstitialAdFB;
    private AdColonyAdOptions adOptions;
    /**
     * interstitialListener feeds ad; bannerListener feeds the adView field and layAlasIklan;
     * listener5 is not assigned here.
     */
    private AdColonyInterstitialListener interstitialListener,listener5;
    private AdColonyAdViewListener bannerListener;

    /**
     * Builds the view, preloads ads and fills the list; the ad networks are all set up before the
     * list is built, and the list needs the intent extra to be present.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stickers, container, false);
        super.onCreate(savedInstanceState);
        sharedpreferences = getActivity().getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        isActivityLeft = false;
        activity = getContext();
        connectionDetector = new ConnectionDetector(getContext());
        connectionDetector.isConnectingToInternet();
        BannerAdDisplay = Integer.parseInt(mainapp2.bannerdisplay);
        InterstialAdDisplay = Integer.parseInt(mainapp2.intertialdisplay);
        BannerAdFirst = Integer.parseInt(mainapp2.banneradfirst);
        InterstialAdFirst = Integer.parseInt(mainapp2.intadfirst);
        // One builder serves both the rewarded video load here and the AdMob banner load below, so
        // each gets a request from the same builder.
        AdRequest.Builder adRequest = new AdRequest.Builder();
        videoAd = MobileAds.getRewardedVideoAdInstance(getContext());
        videoAd.loadAd(VideoID, adRequest.build());
        MobileAds.initialize(getContext(), IntersID);
        interstitial = new com.google.android.gms.ads.InterstitialAd(getContext());
        interstitial.setAdUnitId(IntersID);
        interstitial.loadAd(new AdRequest.Builder().build());
        // Local AdMob banner; it is only added to the layout when iklanbanneron is "2".
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getContext());
        adView.setAdUnitId(BannerID);
        layAlasIklan = rootView.findViewById(R.id.lnAlasIklan);
        LinearLayout bannerAdContainer = rootView.findViewById(R.id.banner_container);
        ImageOverlayadview = rootView.findViewById(R.id.Image_overlayadview);
        // The Facebook objects are made on every create: fbinters loads at once below, fbreward
        // only loads when the add button runs mode "3", and fbadview only loads when the banner
        // mode is "3".
        fbinters = new InterstitialAd(activity, mainapp2.id_fb_intertitial);
        fbreward = new RewardedVideoAd(activity, mainapp2.id_iklan_Fb_reward);
        fbadview = new AdView(activity, mainapp2.id_fb_banner, AdSize.BANNER_HEIGHT_50);
        key1=rootView.findViewById(R.id.key1); key1.setText(mainapp2.keyword1);

        System.out.println( " bannerad : "+mainapp2.bannerdisplay);System.out.println( " intadfirs : "+mainapp2.intadfirst);System.out.println( " ibanneradfirs : "+mainapp2.banneradfirst);

        // This listener only logs, so a loaded or dismissed Facebook interstitial never opens a
        // screen by itself.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }



        };
        fbinters.loadAd(fbinters.buildLoadAdConfig().withAdListener(interstitialAdListener).build());


        //adcolony
        AdColonyAppOptions app_options =
                new AdColonyAppOptions()
                        .setUserID(    "unique_user_id" )
                        .setKeepScreenOn( true );
        // AdColony is configured with the app id and both zones here, before onResume's
        // interstitial request and before requestBannerAd below.
        AdColony.configure( getActivity(), app_options, APP_ID, ZONE_ID,adcolonibanner);
        AdColonyUserMetadata userMetadata = new AdColonyUserMetadata()
                .setUserAge( 26 )
                .setUserEducation( "bachelors_degree" )
                .setUserGender( "male" );
        // adOptions is shared: requestBannerAd swaps it for default options and replaceScreen
        // rebuilds it, so onResume's request uses whichever value was set last.
        adOptions = new AdColonyAdOptions().enableConfirmationDialog(true).enableResultsDialog(true).setUserMetadata(userMetadata);
        //Listener for AdColony interstitial ad.

        interstitialListener = new AdColonyInterstitialListener() {
            @Override public void onRequestFilled( AdColonyInterstitial interstial)
            {
                ad = interstial;
                Log.d(TAG,"onRequestFilled");
                //Ad passed in is available.  This ad object can be used to show the ad or check its details.
            }
            @Override public void onRequestNotFilled( AdColonyZone zone)
            {
                Log.d(TAG,"onRequestNotFilled");
                //Ad request was not filled
            }
            @Override public void onOpened( AdColonyInterstitial ad)
            {
                Log.d(TAG,"onOpened");
            }
            @Override public void onExpiring( AdColonyInterstitial ad)
            {
                //Request a new ad if ad is expiring.
                AdColony.requestInterstitial( ZONE_ID, this, adOptions );
                Log.d(TAG,"onExpiring");



            }};

        // When a banner fills, the view is added to layAlasIklan and kept in the adView field so a
        // later create can remove it.
        bannerListener = new AdColonyAdViewListener()
        {
            @Override public void onRequestFilled( AdColonyAdView ad)
            {
                System.out.println("filled");
                layAlasIklan.addView( ad );
                StickerFragment.this.adView = ad;
                //Ad passed in is available.  This ad view can be used to display the ad.
            }
            @Override public void onRequestNotFilled( AdColonyZone zone)
            {
                super.onRequestNotFilled(zone);
                System.out.println("not failed");
            }
            @Override public void onOpened( AdColonyAdView ad)
            {
                super.onOpened(ad);
                System.out.println("open");

            }
            @Override public void onClosed( AdColonyAdView ad)
            {
                super.onClosed(ad);
                System.out.println("close");
            }
            @Override public void onClicked( AdColonyAdView ad)
            {
                super.onClicked(ad);
                System.out.println("click");
            }
            @Override public void onLeftApplication( AdColonyAdView ad)
            {
                super.onLeftApplication(ad);
                System.out.println("lef aplication");

            }};

        // Setting any click listener makes the overlay clickable, so taps on it are consumed here
        // and do nothing.
        ImageOverlayadview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // Banner mode: "1" asks AdColony for a banner, "2" adds the AdMob smart banner to
        // layAlasIklan, "3" adds the Facebook banner to banner_container, "4" does nothing here,
        // and any other value only logs. Modes "1" to "3" hide starappbanner with INVISIBLE, so it
        // still takes up its space.
        if(iklanbanneron.equals("1")){
            // iklan adcolony
            rootView.findViewById(R.id.starappbanner).setVisibility(View.INVISIBLE);
            // Removes the stored AdColony banner before a new request adds another one to the same
            // container.
            if(layAlasIklan.getChildCount() > 0)
                layAlasIklan.removeView(this.adView);
            requestBannerAd();

        }else if(iklanbanneron.equals("2")){ //iklan admob
            // iklan admob
            rootView.findViewById(R.id.starappbanner).setVisibility(View.INVISIBLE);
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            layAlasIklan.addView(adView);
            adView.loadAd(adRequest.build());
        }else if(iklanbanneron.equals("3")) {
            bannerAdContainer.addView(fbadview);
            rootView.findViewById(R.id.starappbanner).setVisibility(View.INVISIBLE);
            fbadview.loadAd();
        }else if(iklanbanneron.equals("4")) {
            //iklan startapp
        }else {
            System.out.println("not load ads");
        }
        packRecyclerView = rootView.findViewById(R.id.sticker_pack_list);
        Intent intent = getActivity().getIntent();
        // Null if the extra is missing; onResume calls stickerPackList.size() and toArray, so the
        // host activity must always supply it.
        stickerPackList = intent.getParcelableArrayListExtra(EXTRA_STICKER_PACK_LIST_DATA);
        showStickerPackList(stickerPackList);

        return rootView;
    }

    /**
     * Gates navigation by click count. Clicks 1, 4, 7, 11, 15, 20 and 25 call showint; every other
     * count, including each click after the 25th, goes straight to replaceScreen. For example, the
     * 3rd click opens the pack and the 4th tries an interstitial. When showint does show an ad,
     * this click does not call replaceScreen.
     */
    @Override
    public void onClick(View view, int position) { //aksi pas list di klik
        clickcount++;
        pos=position;
        whichActivitytoStart=1;
        System.out.println("jumlah clickcount:"+clickcount);
        if(clickcount==1){
            showint();
            System.out.println("show int");
        }else if(clickcount==4){
            showint();
        }else if(clickcount==7){
            showint();
        } else if(clickcount==11){
            showint();
            System.out.println("show int 4");
        }else if(clickcount==15){
            showint();
            System.out.println("show int 4");
        }else if(clickcount==20){
            showint();
            System.out.println("show int 4");
        }else if(clickcount==25){
            showint();
            System.out.println("show int 4");
        }else {
            replaceScreen(pos);
            System.out.println("replacescreen");
        }
    }

    /**
     * The adapter gets the add-button listener, and this fragment receives row clicks through
     * onClick.
     */
    private void showStickerPackList(List<StickerPack> stickerPackList) {
        allStickerPacksListAdapter = new StickerPackListAdapter(stickerPackList, onAddButtonClickedListener);
        packRecyclerView.setAdapter(allStickerPacksListAdapter);
        packLayoutManager = new LinearLayoutManager(getActivity());
        packLayoutManager.setOrientation( RecyclerView.VERTICAL );

        packRecyclerView.setLayoutManager(packLayoutManager);
        // The listener is never removed, so the column count is recalculated on every layout pass
        // of the list.
        packRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this::recalculateColumnCount);
        allStickerPacksListAdapter.setClickListener(this);//nama const aksi klik
    }

    /**
     * Fits preview images to the width of the first visible row. For example, a 600 px row with
     * 120 px previews gives 5, which the limit keeps at 5; a 300 px row gives 2; a 50 px row gives
     * 0, which max raises to 1. If the first visible row has no bound view holder yet, nothing
     * changes.
     */
    private void recalculateColumnCount() {
        final int previewSize = getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        int firstVisibleItemPosition = packLayoutManager.findFirstVisibleItemPosition();
        StickerPackListAdapter.ViewHolder viewHolder = (StickerPackListAdapter.ViewHolder) packRecyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
        if (viewHolder != null) {
            final int max = Math.max(viewHolder.imageRowView.getMeasuredWidth() / previewSize, 1);
            int numColumns = Math.min(STICKER_PREVIEW_DISPLAY_LIMIT, max);
            allStickerPacksListAdapter.setMaxNumberOfStickersInARow(numColumns);
        }
    }

    /**
     * Builds WhatsApp's enable-sticker-pack intent for the tapped pack, then starts it right away
     * or after an ad, depending on iklan_reward_on.
     */
    private final StickerPackListAdapter.OnAddButtonClickedListener onAddButtonClickedListener = new StickerPackListAdapter.OnAddButtonClickedListener() {
        @Override
        public void onAddButtonClicked(StickerPack stickerPack) {
            Intent intent = new Intent(); //action dklik begin
            intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
            // The id, provider authority and name identify the pack to the app that receives the
            // intent.
            intent.putExtra("sticker_pack_id", stickerPack.identifier);
            intent.putExtra("sticker_pack_authority", "com.valvofen.sticker_wa_ml_lucu.stickercontentprovider");
            intent.putExtra("sticker_pack_name", stickerPack.name);
            Toast.makeText(getContext(),"Please Wait: 3 Second",Toast.LENGTH_LONG).show();
            // Mode "2" (AdMob): each click sets a new listener in place of the old one, and only a
            // completed video starts the intent. If no video is loaded, this click only starts a
            // load; the empty onRewardedVideoAdLoaded does not show it, so the user has to tap
            // again.
            if(iklan_reward_on.equals("2")){
                videoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {

                    }

                    @Override
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {

                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {

                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        addStickerPackToWhatsApp(intent);
                    }
                });

                if (videoAd.isLoaded()) {
                    videoAd.show();
                } else {
                    videoAd.loadAd(VideoID,
                            new AdRequest.Builder().build());
                }
            }else if (iklan_reward_on.equals("1")) {
                // In mode "1", this branch shows the AdColony interstitial when one is ready, and
                // offers the pack to WhatsApp either way.
                if (ad != null) {
                    ad.show();
                } else {
                    Log.d(TAG,"iklan gagal dimuat");
                }
                addStickerPackToWhatsApp(intent);
            }else if(iklan_reward_on.equals("3")){
                // Mode "3" (Facebook): a new listener is made on each click; it shows the video
                // once it loads and starts the intent only when the video completes. A load error
                // only logs, so no intent starts on that path.
                if (fbreward != null) {
                    com.facebook.ads.RewardedVideoAdListener rewardedVideoAdListener =new com.facebook.ads.RewardedVideoAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Rewarded video ad failed to load
                            Log.e(TAG, "Rewarded video ad failed to load: " + adError.getErrorMessage());
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Rewarded video ad is loaded and ready to be displayed
                            fbreward.show();
                            Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Rewarded video ad clicked
                            Log.d(TAG, "Rewarded video ad clicked!");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Rewarded Video ad impression - the event will fire when the
                            // video ad experience is actually started
                            Log.d(TAG, "Rewarded video ad impression logged!");
                        }

                        @Override
                        public void onRewardedVideoCompleted() {
                            // Video completed: give the reward here.
                            Log.d(TAG, "Rewarded video completed!");
                            addStickerPackToWhatsApp(intent);
                        }

                        @Override
                        public void onRewardedVideoClosed() {
                            // The Rewarded Video ad was closed - this can occur during the video
                            // by closing the app, or closing the end card.
                            Log.d(TAG, "Rewarded video ad closed!");
                        }
                    };
                    fbreward.loadAd(fbreward.buildLoadAdConfig()
                            .withAdListener(rewardedVideoAdListener)
                            .build());
                } else {
                    Log.d(TAG, "iklan fbads gagal cuk");
                }
            } else if (iklan_reward_on.equals("4")){
                // Mode "4" (StartApp): a new ad object per click. The intent starts when the video
                // completes, and also when no ad is received, so the pack is still offered when
                // there is no ad.
                StartAppAd rewardedVideo = new StartAppAd(getContext());
                rewardedVideo.setVideoListener(new VideoListener() {
                    @Override
                    public void onVideoCompleted() {
                        addStickerPackToWhatsApp(intent);
                    }
                });
                rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
                    @Override
                    public void onReceiveAd(com.startapp.sdk.adsbase.Ad receivedAd) {
                        // Display the received ad
                        rewardedVideo.showAd();
                    }

                    @Override
                    public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad failedAd) {
                        addStickerPackToWhatsApp(intent);
                    }
                });

            }else {
                // With no reward mode, the intent starts at once.
                addStickerPackToWhatsApp(intent);
            }
        }
    };

    /**
     * Starts the add-pack intent. If no app handles the action, a toast says the pack was not added.
     */
    private void addStickerPackToWhatsApp(Intent intent) {
        try {
            // The result comes back to onActivityResult with the ADD_PACK request code.
            startActivityForResult(intent, ADD_PACK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only a cancelled ADD_PACK result is handled. If the result has no data, the not-added dialog
     * is shown; if it has data, no message is shown here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PACK) {
            if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    data.getStringExtra("validation_error");
                } else {
                    StickerPackNotAddedMessageFragment stickerPackNotAddedMessageFragment = new StickerPackNotAddedMessageFragment();
                    stickerPackNotAddedMessageFragment.show(getFragmentManager(), "sticker_pack_not_added");
                }
            }
        }
    }

    /**
     * Dialog for a pack that was not added; OK closes it, and the neutral button opens WhatsApp's
     * Play Store page through launchWhatsAppPlayStorePage.
     */
    public static final class StickerPackNotAddedMessageFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.add_pack_fail_prompt_update_whatsapp)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dismiss();
                        }
                    })
                    .setNeutralButton(R.string.add_pack_fail_prompt_update_play_link, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            launchWhatsAppPlayStorePage();
                        }
                    })
                    .create();
        }

        /**
         * Picks the Play Store page from the WhatsApp apps that are installed: with both installed
         * it opens the developer page, with one it opens that app's page, and with neither it does
         * nothing. Nothing happens when the dialog has no activity.
         */
        private void launchWhatsAppPlayStorePage() {
            final Activity activity = getActivity();
            if (activity != null) {
                final PackageManager packageManager = activity.getPackageManager();
                final boolean consumerAppIsInstalled = WhitelistCheck.isPackageInstalled(WhitelistCheck.CONSUMER_WHATSAPP_PACKAGE_NAME, packageManager);
                final boolean smbAppIsInstalled = WhitelistCheck.isPackageInstalled(WhitelistCheck.SMB_WHATSAPP_PACKAGE_NAME, packageManager);
                if (consumerAppIsInstalled && smbAppIsInstalled) {
                    launchPlayStoreWithUri("https://play.google.com/store/apps/developer?id=WhatsApp+Inc.");
                } else if (consumerAppIsInstalled) {
                    launchPlayStoreWithUri("http://play.google.com/store/apps/details?id=" + WhitelistCheck.CONSUMER_WHATSAPP_PACKAGE_NAME);
                } else if (smbAppIsInstalled) {
                    launchPlayStoreWithUri("http://play.google.com/store/apps/details?id=" + WhitelistCheck.SMB_WHATSAPP_PACKAGE_NAME);
                }
            }
        }

        private void launchPlayStoreWithUri(String uri) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            // Limits the intent to the Play Store app; if it is not installed, startActivity
            // throws ActivityNotFoundException and a toast is shown instead.
            intent.setPackage("com.android.vending");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getActivity(), R.string.cannot_find_play_store, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivityLeft = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new AdColony interstitial is only requested when none is cached or the cached one has
        // expired. interstitialListener stores the result in ad.
        if(ad==null || ad.isExpired() ){
            AdColony.requestInterstitial(ZONE_ID,interstitialListener,adOptions);
        }

        isActivityLeft = false;
        // A fresh task is needed on each resume because an AsyncTask can run only once; the array
        // holds the same StickerPack objects as the list.
        whiteListCheckAsyncTask = new WhiteListCheckAsyncTask(this);
        whiteListCheckAsyncTask.execute(stickerPackList.toArray(new StickerPack[stickerPackList.size()]));
    }
    @Override
    public void onPause() {
        super.onPause();
        isActivityLeft = true;
        // A cancelled AsyncTask does not call onPostExecute, so the adapter is not updated once
        // the fragment pauses.
        if (whiteListCheckAsyncTask != null && !whiteListCheckAsyncTask.isCancelled()) {
            whiteListCheckAsyncTask.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        isActivityLeft = true;
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }

        super.onDestroy();
    }

    /**
     * Holds the fragment only through a WeakReference, so a running task does not keep a destroyed
     * fragment in memory.
     */
    static class WhiteListCheckAsyncTask extends AsyncTask<StickerPack, Void, List<StickerPack>> {
        private final WeakReference<StickerFragment> stickerFragmentWeakReference;

        WhiteListCheckAsyncTask(StickerFragment stickerFragment) {
            this.stickerFragmentWeakReference = new WeakReference<>(stickerFragment);
        }

        @Override
        protected final List<StickerPack> doInBackground(StickerPack... stickerPackArray) {
            final StickerFragment stickerFragment = stickerFragmentWeakReference.get();
            if (stickerFragment == null) {
                return Arrays.asList(stickerPackArray);
            }
            for (final StickerPack stickerPack : stickerPackArray) {
                stickerPack.setIsWhitelisted(WhitelistCheck.isWhitelisted(stickerFragment.getActivity(), stickerPack.identifier));
            }
            return Arrays.asList(stickerPackArray);
        }

        @Override
        protected void onPostExecute(List<StickerPack> stickerPackList) {
            final StickerFragment stickerFragment = stickerFragmentWeakReference.get();
            if (stickerFragment != null) {
                stickerFragment.allStickerPacksListAdapter.setStickerPackList(stickerPackList);
                stickerFragment.allStickerPacksListAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Does work only when a list click set whichActivitytoStart to 1. It reloads the AdMob and
     * Facebook interstitials for later gated clicks, opens the detail screen for the clicked pack,
     * then configures AdColony again and requests its next interstitial.
     */
    private void replaceScreen(int clickposition) {
      if(whichActivitytoStart==1){
        // A new AdMob interstitial object takes the place of the field that showint tests with
        // isLoaded.
        interstitial = new com.google.android.gms.ads.InterstitialAd(getContext());
        interstitial.setAdUnitId(IntersID);
        interstitial.loadAd(new AdRequest.Builder().build());

          InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
              @Override
              public void onInterstitialDisplayed(Ad ad) {
                  Log.e(TAG, "Interstitial ad displayed.");
              }

              @Override
              public void onInterstitialDismissed(Ad ad) {
                  Log.e(TAG, "Interstitial ad dismissed.");
              }

              @Override
              public void onError(Ad ad, AdError adError) {
                  Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
              }

              @Override
              public void onAdLoaded(Ad ad) {
                  Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
              }

              @Override
              public void onAdClicked(Ad ad) {
                  Log.d(TAG, "Interstitial ad clicked!");
              }

              @Override
              public void onLoggingImpression(Ad ad) {
                  Log.d(TAG, "Interstitial ad impression logged!");
              }
          };


          fbinters.loadAd(fbinters.buildLoadAdConfig().withAdListener(interstitialAdListener).build());


       // clickposition must be a valid index in stickerPackList; get throws
       // IndexOutOfBoundsException otherwise.
       StickerPack stickerPack = stickerPackList.get(clickposition);
        Intent intent = new Intent(getActivity(), StickerPackDetailsActivity.class);
        intent.putExtra("show_up_button", true);
        intent.putExtra("sticker_pack", stickerPack);

            startActivity(intent);


            AdColonyAppOptions app_options =
                    new AdColonyAppOptions()
                            .setUserID(    "unique_user_id" )
                            .setKeepScreenOn( true );
            // This configure call also passes StickerPackDetailsActivity's static ids, so one
            // setup covers the zones of both screens.
            AdColony.configure( getActivity(), app_options, APP_ID, ZONE_ID,adcolonibanner, StickerPackDetailsActivity.APP_IDs,StickerPackDetailsActivity.ZONE_ID_Reward, StickerPackDetailsActivity.adcolonibanner);
            AdColonyUserMetadata userMetadata = new AdColonyUserMetadata()
                    .setUserAge( 26 )
                    .setUserEducation( "bachelors_degree" )
                    .setUserGender( "male" );
            adOptions = new AdColonyAdOptions().enableConfirmationDialog(true).enableResultsDialog(true).setUserMetadata(userMetadata);

            // Requests the next AdColony interstitial for the following gated click.
            // interstitialListener stores it in ad.
            AdColony.requestInterstitial(ZONE_ID,interstitialListener,adOptions);

        }

    }
    /**
     * Shows the interstitial for iklaninton: "2" AdMob if loaded, "1" AdColony if ad is set, "3"
     * Facebook if loaded; if the chosen ad is not ready, replaceScreen opens the pack instead.
     * Mode "4" shows a StartApp ad without navigating, and any other value goes straight to
     * replaceScreen.
     */
    public void showint(){
        if (iklaninton.equals("2")) {
            if(interstitial.isLoaded()){
                interstitial.show();
                Log.d("TAG", "inters1");
            }else {
                replaceScreen(pos);
                Log.d("TAG", "intertitial gagal");
            }
        } else if(iklaninton.equals("1")) {
            if (ad != null) {
                ad.show();
                Log.d("TAG", "show iklan adcolony");
            }else {
                replaceScreen(pos);
            }
        } else if (iklaninton.equals("3")) {
            if (fbinters.isAdLoaded()) {
                fbinters.show();
                Log.d("TAG", "show iklan fb");
            }else{
                replaceScreen(pos);
            }
        }else if (iklaninton.equals("4")) {
            StartAppAd.showAd(getContext());
        }else{
            Log.d("TAG", "iklan gagal cuk");
            replaceScreen(pos);
        }
    }
    /**
     * Replaces the shared adOptions with default options and asks AdColony for a banner in the
     * adcolonibanner zone; bannerListener adds the result to layAlasIklan.
     */
    private void requestBannerAd() {
        adOptions = new AdColonyAdOptions();
        AdColony.requestAdView( adcolonibanner, bannerListener, AdColonyAdSize.BANNER, adOptions );
    }
}
