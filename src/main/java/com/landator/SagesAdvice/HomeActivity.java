/*
 * Answers a typed question with a randomly picked line of advice, animated into a speech bubble,
 * and shows a banner ad and a MoPub interstitial unless the user has bought ad removal. A submit
 * tap hides the keyboard and counts the question. It may then divert to an interstitial; otherwise
 * it posts a delayed animation that writes the advice. When an interstitial is dismissed, the
 * dismiss callback runs the same animation. A right-hand drawer offers sharing a screenshot of the
 * answer area, and buying or restoring ad removal through the static IabHelper, which is rebuilt
 * on every purchase tap. The shared preference flag RemovedAd is read at startup and on every
 * submit, and InAppSuccess and PurchaseRestore set it; onActivityResult hands billing results to
 * the helper while one exists.
 */
package com.landator.SagesAdvice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.landator.SagesAdvice.util.IabHelper;
import com.landator.SagesAdvice.util.IabResult;
import com.landator.SagesAdvice.util.Inventory;
import com.landator.SagesAdvice.util.Purchase;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import android.animation.Animator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements the interstitial listener so the MoPub load, show and dismiss callbacks land on this
 * activity and can reset the counter and deliver the held-back answer.
 */
public class HomeActivity extends AppCompatActivity implements MoPubInterstitial.InterstitialAdListener {

    EditText editText;
    TextView TxtAnswer,TitleText;
    TextView TxtShare,TxtRemoveAd,TxtRestorePurchase;
    Button BtnSubmit;
    /**
     * One shared generator for every advice pick, so repeated taps draw from a single sequence
     * instead of reseeding.
     */
    private static final Random RANDOM = new Random();
    ProgressBar progressBar;
    GifImageView GifImage;

    ImageView ImgBubble,MenuImage;
    RelativeLayout RelativeMain,relativeLayout,rl_share,rl_removead,rl_purchase_restored;
    private DrawerLayout mDrawerLayout;
    /**
     * Questions submitted since the last interstitial was shown; it is reset to zero only in
     * onInterstitialShown.
     */
    int Count;
    /**
     * Preference file "guruji", which holds the RemovedAd flag that every ad decision in this
     * class reads.
     */
    SharedPreferences sp;
    /**
     * Records which drawer entry started the billing flow: true for remove-ad, false for restore.
     */
    public static boolean isFromPurchase=false;
    /**
     * While false, a submit is refused with a toast before any other check runs.
     */
    boolean imageLoaded=true;
    /**
     * Screen width in physical pixels, not dp; used only to choose the text size for long answers.
     */
    int DeviceWidth=0;

    private static final String TAG = "sagas";
    /**
     * Static and public, so it outlives one activity instance; it is null until SetupInapp runs
     * and again after DestroyInApp.
     */
    public static IabHelper mHelper;
    /**
     * Product id for ad removal; the inventory listener below uses the same literal directly.
     */
    private static final String ITEM_SKU = "removeadvertise";






    /**
     * The layout must be inflated before InitView, because InitView resolves every view with
     * findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp);


        InitView();

    }


    /**
     * Wires views, fonts, drawer actions, the submit flow and ads in one pass; the ad setup at the
     * end depends on sp being read first.
     */
    void InitView() {

        // Opened first because the ad and drawer decisions further down read RemovedAd from it.
        sp = getSharedPreferences("guruji", MODE_PRIVATE);

        // Loaded once from assets and applied to the answer, the title and all three drawer
        // labels.
        Typeface BradleyHandBold = Typeface.createFromAsset(getAssets(), "BradleyHandBold.ttf");

        editText = findViewById(R.id.EnterQuestion);
        BtnSubmit = findViewById(R.id.BtnSubmit);
        MenuImage = findViewById(R.id.Menu);
        GifImage = findViewById(R.id.GiFImage);
        RelativeMain = findViewById(R.id.LinearBelow);

        TitleText = findViewById(R.id.TitleText);

        TxtShare = findViewById(R.id.txtshare);
        TxtRemoveAd = findViewById(R.id.txtremovead);
        TxtRestorePurchase = findViewById(R.id.txtrestore);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        rl_removead = findViewById(R.id.rl_removead);
        rl_purchase_restored = findViewById(R.id.rl_resotrpurchase);

        TxtAnswer = findViewById(R.id.TxtAnswer);
        TxtAnswer.setTypeface(BradleyHandBold);

        ImgBubble = findViewById(R.id.Imagebubble);
        // Hidden until the first answer: the bubble only appears in the onStart callback of its
        // zoom animation.
        ImgBubble.setVisibility(View.GONE);


        rl_share = findViewById(R.id.rl_share);

        // Share action: closes the drawer, renders the answer area to a PNG in the cache directory
        // and offers it through a chooser with a promotional text.
        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(Gravity.END);

                // The background drawable is set just before the capture, so the PNG carries it
                // behind the text; the panel itself shows transparent again once the chooser has
                // started.
                RelativeMain.setBackgroundResource(R.drawable.background);
                Bitmap bitmap = screenShot(RelativeMain);

                // Fixed file name, so each share overwrites the previous image.
                File imageFile = new File(getCacheDir(), "LatestShare.png");
                // If writing fails, the stack trace is printed and the share still goes ahead with
                // whatever file is on disk.
                try {
                    OutputStream fout = new FileOutputStream(imageFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                    fout.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_SEND);
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read grant lets the receiving app open the content URI without any storage
                // permission.
                browserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // getUriForFile throws IllegalArgumentException unless a FileProvider is declared
                // with exactly this authority, the package name plus ".fileprovider".
                browserIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(HomeActivity.this, getPackageName() + ".fileprovider", imageFile));

                browserIntent.putExtra(Intent.EXTRA_TEXT, "Checkout this amazing app" + " \n " + " https://play.google.com/store/apps/details?id=com.landator.SagesAdvice");

                browserIntent.setType("image/png");

                startActivity(Intent.createChooser(browserIntent, "Share with"));

                // Runs straight after the chooser is launched, not after the user finishes
                // sharing; the captured bitmap already holds the background.
                RelativeMain.setBackgroundColor(Color.TRANSPARENT);

            }
        });

        MenuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleDrawer();

            }
        });


        TxtShare.setTypeface(BradleyHandBold);
        TxtRemoveAd.setTypeface(BradleyHandBold);
        TxtRestorePurchase.setTypeface(BradleyHandBold);


        // The overridden callbacks only forward to super, so the toggle adds no behaviour beyond
        // the defaults.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.menu, R.string.app_name, R.string.app_name) {

            /** Called when a drawer has settled in a completely closed state */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /** Called when a drawer has settled in a completely open state */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        // Restore runs the same setup and purchase flow as buying; an already-owned result from
        // the purchase listener is what turns it into PurchaseRestore.
        rl_purchase_restored.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromPurchase = false;
                mDrawerLayout.closeDrawer(Gravity.END);
                SetupInapp();
            }
        });


        // Remove-ad entry: closes the drawer and starts billing setup, which on success launches
        // the purchase flow.
        rl_removead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isFromPurchase = true;

                mDrawerLayout.closeDrawer(Gravity.END);
                SetupInapp();


            }
        });


        // Read once at startup: without the flag the interstitial is created and loaded; with it,
        // both purchase rows are hidden and no interstitial exists.
        if (!sp.getBoolean("RemovedAd", false)) {

            InitializeMoPub();

        } else {

            rl_removead.setVisibility(View.GONE);
            rl_purchase_restored.setVisibility(View.GONE);


        }
        // Registers the toggle so the drawer's open and close events reach it.
        mDrawerLayout.setDrawerListener(mDrawerToggle);


        relativeLayout = findViewById(R.id.activity_home);

        TitleText.setTypeface(BradleyHandBold);


        progressBar = findViewById(R.id.ImaeProgress);


        // Width in pixels from the default display. For example, a 480 px wide screen falls at or
        // under the 500 threshold and gets 14sp for long answers.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metricsB = new DisplayMetrics();
        display.getMetrics(metricsB);
        DeviceWidth = metricsB.widthPixels;




        // Submit flow: checks loading state and empty input, hides the keyboard, counts the
        // question, may show an interstitial, and otherwise schedules the animated answer and
        // clears the input.
        BtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                if(!imageLoaded)
                {
                    Toast.makeText(HomeActivity.this, "please wait while image loading", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the exact empty string is rejected; a question of only spaces is accepted.
                if (editText.getText().toString().equalsIgnoreCase("")) {

                    Snackbar.make(view, "please enter question", Snackbar.LENGTH_SHORT).show();

                } else {
                    View v = getCurrentFocus();
                    // Everything below, including counting and answering, runs only when some view
                    // holds focus; with no focused view, a tap does nothing.
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);


                        Count++;

                        // Re-read on every submit, so a purchase made during the session stops
                        // interstitials at once.
                        if (!sp.getBoolean("RemovedAd", false)) {


                            // Counts one to three answer directly. On the fourth, a ready
                            // interstitial is shown instead. If it is not ready, the answer goes
                            // ahead and Count keeps rising, so every later submit tries again.
                            if (Count > 3) {
                                if (mInterstitial != null && mInterstitial.isReady()) {
                                    mInterstitial.show();
                                    // Returning skips both the answer and the input clearing; the
                                    // answer is delivered from onInterstitialDismissed.
                                    return;
                                }
                                else if (mInterstitial == null)
                                    InitializeMoPub();
                            }
                        }



                        // The answer appears 500 ms after the tap, posted on the root layout's
                        // message queue.
                        relativeLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Chosen before the animations start, so the nested callback shows
                                // the same string that was picked here.
                                final String s = randomAdvice();
                                // Clears the previous answer so old text is not visible while the
                                // bubble zooms in.
                                TxtAnswer.setText("");


                                // Chained animations: the bubble zooms in over 400 ms, and when
                                // that ends the text view zooms in over 200 ms; the new text is
                                // set at the start of that second zoom.
                                YoYo.with(Techniques.ZoomIn)
                                        .duration(400)
                                        .onStart(new YoYo.AnimatorCallback() {
                                            @Override
                                            public void call(Animator animator) {
                                                ImgBubble.setVisibility(View.VISIBLE);
                                            }
                                        })
                                        .onEnd(new YoYo.AnimatorCallback() {
                                            @Override
                                            public void call(Animator animator) {

                                                YoYo.with(Techniques.ZoomIn)
                                                        .duration(200)
                                                        .onStart(new YoYo.AnimatorCallback() {
                                                            @Override
                                                            public void call(Animator animator) {

                                                                TxtAnswer.setText(s);

                                                                // Sizes by length. "Choose Love" has 11 characters
                                                                // and gets 25sp; "Peace is the Answer" has 19 and
                                                                // gets 20sp; anything over 23 gets 14sp or 16sp
                                                                // depending on screen width.
                                                                if(TxtAnswer.getText().length()<=13){
                                                                    TxtAnswer.setTextSize(25);
                                                                }

                                                                else if(TxtAnswer.getText().length()<=23){
                                                                    TxtAnswer.setTextSize(20);
                                                                }
                                                                else
                                                                {

                                                                    if(DeviceWidth<=500)
                                                                    {
                                                                        TxtAnswer.setTextSize(14);

                                                                    }
                                                                    else
                                                                        TxtAnswer.setTextSize(16);


                                                                }

                                                            }
                                                        }).playOn(TxtAnswer);

                                            }
                                        }).playOn(ImgBubble);
                            }
                        }, 500);

                        // Cleared immediately on the tap, before the delayed answer appears.
                        editText.setText("");

                    }


                }


            }
        });



        // The completion callback is empty, so nothing waits on initialization before the banner
        // request below.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adview);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is requested only without the flag; when the flag is set, it is left unloaded
        // here.
        if (!sp.getBoolean("RemovedAd", false))
            mAdView.loadAd(adRequest);

    }


    /**
     * The caller must ensure a view has focus: getCurrentFocus returns null otherwise, and the
     * chained call throws a NullPointerException.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }




    /**
     * Acts only on the drawer anchored at the end edge, the same one the menu, share and purchase
     * actions close.
     */
    public void toggleDrawer() {
        if (!mDrawerLayout.isDrawerOpen(Gravity.END))
            mDrawerLayout.openDrawer(Gravity.END);
        else
            mDrawerLayout.closeDrawer(Gravity.END);
    }

    public boolean isDrawerOpen() {
        if (!mDrawerLayout.isDrawerOpen(Gravity.END))
            return false;

        else
            return true;
    }


    /**
     * Back closes an open drawer first; only when the drawer is closed does it finish the
     * activity.
     */
    @Override
    public void onBackPressed() {

        if (!isDrawerOpen())
            finish();
        else
            toggleDrawer();
    }





    /**
     * Persists ad removal and tears down every ad surface at once. It differs from PurchaseRestore
     * only in the toast text.
     */
    public void InAppSuccess() {

        Toast.makeText(this, "Successfully Purchased", Toast.LENGTH_SHORT).show();
        SharedPreferences.Editor edDitor = sp.edit();
        edDitor.putBoolean("RemovedAd", true);
        // apply writes asynchronously, but the in-memory preference is updated at once, so the
        // next submit already sees the flag.
        edDitor.apply();

        // The field is not cleared after destroy; later submits never reach it, because they check
        // the flag first.
        if (mInterstitial != null)
            mInterstitial.destroy();

        // Hides the banner and both purchase rows so they cannot be used again in this session.
        findViewById(R.id.adview).setVisibility(View.GONE);
        rl_removead.setVisibility(View.GONE);
        rl_purchase_restored.setVisibility(View.GONE);

    }

    public void PurchaseRestore() {
        Toast.makeText(this, "Purchase Restored,Ad removed", Toast.LENGTH_SHORT).show();
        SharedPreferences.Editor edDitor = sp.edit();
        edDitor.putBoolean("RemovedAd", true);
        edDitor.apply();

        if (mInterstitial != null)
            mInterstitial.destroy();

        findViewById(R.id.adview).setVisibility(View.GONE);
        rl_removead.setVisibility(View.GONE);
        rl_purchase_restored.setVisibility(View.GONE);
    }


    /**
     * Pool for randomAdvice. One line, "Open your heart to who you really are", appears twice and
     * is therefore drawn twice as often as each other line.
     */
    private static final String[] ADVICE = new String[]{
            "Create a space for yourself where you can spend peaceful time daily",
            "Time to respect yourself enough to make a change",
            "Time to value yourself enough to make a change",
            "Once you connect with Love within, you can accomplish anything",
            "Create the energy of what you want within and see it unfold without",
            "The Abundance of the Universe is ALWAYS with you!",
            "Open yourself to receive the Love and support surrounding you",
            "Let go of the fear you have around that",
            "Open your heart to who you really are",
            "Perfection is a perception. Visualize all as perfect and enjoy the journey",
            "Instead of driving for perfection, drive for what makes you happiest",
            "Your perception/filter of the world controls your experience of the world",
            "Ask for a new perception to see the situation differently",
            "Tune into Spirit and you will see there are no limits",
            "The Universe is a limitless, magical place. Trust in it",
            "Realize you have a significant role within this Creation",
            "Your innate gifts are miraculous. Believe in them",
            "Find a way to use your gifts more",
            "Find a way to follow your heart. It’s crucial for you now",
            "You aren’t listening to own your inner guidance.\u00a0Listen!",
            "Listen to your inner guidance, it is speaking to you",
            "Peace is the Answer",
            "Love is the Answer",
            "You are your own Guru. Trust your inner voice",
            "Seek higher consciousness. Your soul knows the way",
            "You are an incredible Being of Light. Shine",
            "Let go of your inner conflict",
            "Let go of your anger",
            "Let go of the pain, it’s holding you back",
            "Let go of worry. It causes you pain",
            "Don’t worry about that. It will work itself out",
            "Success is right around the corner",
            "Your blessing is near",
            "What you wish for is manifesting now",
            "Success will come from this",
            "Don’t make it harder than it is",
            "You are making things too complicated",
            "Get clear about what you really want",
            "When you don’t know what you want, the Universe can’t provide it",
            "Your true feelings aren’t matching your actions. Be honest",
            "A Miracle is upon you",
            "You are blessed beyond this world! Be grateful for what you have",
            "The more you value you yourself, the more you are valued",
            "When you truly believe, the universe goes into action",
            "Work on being authentic with yourself and others",
            "Work on Trust",
            "Work on Faith in yourself and the Universe",
            "Work on fully Loving yourself",
            "Your ego is what is in the way",
            "Meditate on who you really are. Request to see the truth",
            "Meditate on Inner Peace",
            "Find and reconnect with your inner light and passion",
            "Take time in nature, so your innate nature has a chance to emerge",
            "Your inner light has dimmed. Reconnect with your passion and joy",
            "You are not living your passion. Find a way to pursue it",
            "Until you do what you came here for you will not feel fulfilled",
            "When you use your gifts, your magic shines. Shine!",
            "Don’t let anyone get in the way of your Dream",
            "Many may not see the world the way you do. Think of it as your gift",
            "Allow your inner Love to be seen",
            "Allow your voice to be heard. Speak your truth",
            "Open your heart to who you really are",
            "The world has blessings beyond measure for those willing to receive them",
            "Your joy knows no bounds. Spread it around the world!",
            "Love is your gift, open your heart and share it with the world",
            "Compassion is your gift, remember to have compassion for yourself",
            "Have courage to share your authentic self and gifts with the world!",
            "Fear only resides in your thoughts. Choose a new belief",
            "Raise your consciousness to allow new perceptions",
            "Bliss surrounds you. Be present so you can see it",
            "Connect with the light of joy within you. It is ready to blossom",
            "Repeating a pattern means you have more to learn there",
            "What is the lesson you need to learn from this?",
            "When you are ready, a higher path reveals itself. Choose it",
            "Choose Love",
            "Choose Peace",
            "Step away from the chaos. It is hurting you",
            "You are a sensitive Being. Be kind and gentle with yourself",
            "Please allow more time for yourself and what you love",
            "Please allow more time for yourself to reconnect with your light",
            "What you seek is within you, shine a light on that part of you",
            "When you don’t know which way to go, go within",
            "You must follow your passion and your gifts now!",
            "Don’t allow the illusion of fear to stop you",
            "Find the path around the perceived obstacles. It exists",
            "You need not convince others of your truth, you need only live it",
            "Check your ego now, don’t let it sabotage your creation",
            "Don’t allow anyone to cast a shadow on your brilliant light",
            "Light is always present even in the darkest of places. Find it",
            "Find ways to laugh and play daily. Your Spirit needs this now",
            "Find the lesson you are meant to learn from this, then transcend it",
            "Transcend out of any toxic patterns is what is needed now",
            "Time to move out of the unconscious repetitive cycles of your life",
            "Your journey is filled with light, time to let go of the darkness",
            "Face your sadness directly and tell it it is now free to go",
            "Time to reclaim your life, your purpose, your joy!",
            "Life is out of balance, stop and listen to what it’s trying to teach you",
            "Create balance between heart and mind",
            "Mindless acts create mindless results. Be more mindful",
            "Connect with the song of your Spirit daily!",
            "To create deeper connections, be more authentically you",
            "Don’t let this get the best of you. Rise above it. Find a new perception",
            "You have so much joy inside of you. Stop worrying and let it shine!",
            "Seek inspiration in new places, things, experiences!",
            "Moments of unclarity are times to go deeper within for answers",
            "You are on the right path, follow your inner guidance",
            "Find ways to be more present in your life",
            "If it doesn’t feel right, it isn’t. No matter how perfect it appears",
            "To attain abundance, be grateful for abundance that already surrounds you"
    };


    /**
     * nextInt returns an index from zero up to length minus one, so every array slot is reachable
     * and the result is never out of bounds.
     */
    private String randomAdvice() {
        return ADVICE[RANDOM.nextInt(ADVICE.length)];
    }


    /**
     * Builds a new helper on every call and starts asynchronous setup; the purchase flow is
     * launched only from the success branch of that callback.
     */
    void SetupInapp() {


        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        mHelper = new IabHelper(this, base64EncodedPublicKey);


        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {

                // A failed setup is only logged, so the user sees no message.
                if (!result.isSuccess()) {
                    Log.d("", "In-app Billing setup failed: " + result);
                } else {

                    Log.d("", "In-app Billing is set up OK");
                    RemoveAdvertise();
                }

            }
        });
    }





    private void RemoveAdvertise() {

        // Request code 10001 is the same value onActivityResult checks; the purchase outcome is
        // delivered to mPurchaseFinishedListener.
        mHelper.launchPurchaseFlow(this, ITEM_SKU, 10001, mPurchaseFinishedListener, "com.landator.cupidknows.removeads");
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    private IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        // Any successful query grants ad removal without inspecting the inventory; a failed query
        // does nothing.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            if (result.isFailure()) {
                return;
            } else {
                InAppSuccess();
            }
        }
    };


    // Called when consumption is complete
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // A successful consume grants ad removal; a failed consume is ignored.
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            if (result.isSuccess()) {
                InAppSuccess();


            }
        }
    };



    /**
     * Disposes the static helper and nulls it, after which onActivityResult stops forwarding
     * results.
     */
    public void DestroyInApp() {
        if (mHelper != null)
            mHelper.dispose();
        mHelper = null;

    }


    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Response 7 is the billing "item already owned" code, so the restore path ends here;
        // other failures are silent, and success grants removal.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            if (result.isFailure()) {

                //Already Purchased

                if (result.getResponse() == 7) {

                    PurchaseRestore();

                }


                return;


            } else {
                InAppSuccess();
            }

        }
    };


    /**
     * Forwards results to the billing helper; only results it does not claim go to the default
     * handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // With no helper, the method returns without calling super, so the result is dropped.
        if (mHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {

            // -1 is Activity.RESULT_OK and 10001 is the purchase request code, so a completed
            // purchase grants removal here as well.
            if( requestCode==10001 && resultCode==-1)
            {
                Toast.makeText(this, "successfully purchased", Toast.LENGTH_SHORT).show();
                InAppSuccess();
            }

            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 11 runs a second share path that writes to public storage.
        if (requestCode == 11) {
            // Re-checks the permission itself instead of reading grantResults; if it is still
            // denied, only a toast is shown.
            if (ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(this, "Please Enable permission first", Toast.LENGTH_LONG).show();
            } else {

                RelativeMain.setBackgroundResource(R.drawable.background);

                Bitmap bitmap = screenShot(RelativeMain);

                // Saved under the shared Pictures directory with the same fixed name, overwriting
                // any earlier file.
                String mPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + "LatestShare.png";

                File imageFile = new File(mPath);

                try {
                    OutputStream fout = new FileOutputStream(imageFile);

                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                    fout.flush();
                    fout.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }


                Uri path = Uri.parse("file://" + imageFile.getPath());
                Intent emailIntent1 = new Intent(Intent.ACTION_SEND);
                emailIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                emailIntent1.putExtra(Intent.EXTRA_STREAM, path);

                emailIntent1.putExtra(Intent.EXTRA_TEXT, "Checkout this amazing app" + " \n " + " https://play.google.com/store/apps/details?id=com.landator.SagesAdvice");

                emailIntent1.setType("image/png");

                startActivity(Intent.createChooser(emailIntent1, "Share with"));

                RelativeMain.setBackgroundColor(Color.TRANSPARENT);
            }

        }

    }


    /**
     * Renders the view into a new ARGB_8888 bitmap the size of the view, children included.
     */
    public Bitmap screenShot(View view) {
        // The view must already be laid out: createBitmap throws IllegalArgumentException for a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        Log.e("Loaded", "Loaded");
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        Log.e("Failed", "failed");

    }

    /**
     * Resetting here means three more answered submits are needed before the next interstitial.
     */
    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

        Count = 0;
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    /**
     * Delivers the answer the submit held back, using the same delay, animation and sizing as the
     * submit path, then loads the next interstitial.
     */
    @Override
    public void onInterstitialDismissed(final MoPubInterstitial interstitial) {

        relativeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                final String s = randomAdvice();
                TxtAnswer.setText("");


                YoYo.with(Techniques.ZoomIn)
                        .duration(400)
                        .onStart(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                ImgBubble.setVisibility(View.VISIBLE);
                            }
                        })
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {

                                YoYo.with(Techniques.ZoomIn)
                                        .duration(200)
                                        .onStart(new YoYo.AnimatorCallback() {
                                            @Override
                                            public void call(Animator animator) {
                                                TxtAnswer.setText(s);


                                                if(TxtAnswer.getText().length()<=13){
                                                    TxtAnswer.setTextSize(25);
                                                }

                                                else if(TxtAnswer.getText().length()<=23){
                                                    TxtAnswer.setTextSize(20);
                                                }
                                                else
                                                {

                                                    if(DeviceWidth<=500)
                                                    {
                                                        TxtAnswer.setTextSize(14);

                                                    }
                                                    else
                                                        TxtAnswer.setTextSize(16);


                                                }

                                            }
                                        }).playOn(TxtAnswer);

                            }
                        }).playOn(ImgBubble);
            }
        }, 500);


        // Starts the next load right away, so an interstitial can be ready by the next fourth
        // submit.
        mInterstitial.load();


    }


    /**
     * Null when ad removal was already set at startup, or until the first InitializeMoPub call.
     */
    private MoPubInterstitial mInterstitial;

    /**
     * Creates the interstitial, registers this activity for its callbacks and starts loading; it
     * is called at startup and again from submit when the field is null.
     */
    void InitializeMoPub() {

        mInterstitial =new MoPubInterstitial(this,"YOUR_MOPUB_AD_UNIT_ID");
        mInterstitial.setInterstitialAdListener(this);
        mInterstitial.load();
        mInterstitial.setTesting(false);
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial before the activity is torn down.
        if (mInterstitial != null)
            mInterstitial.destroy();
        super.onDestroy();
    }




    /**
     * On a successful query, consumes the stored "removeadvertise" purchase;
     * mConsumeFinishedListener then grants removal if the consume succeeds.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {

            Log.d("", "Query inventory finished.");
            if (result.isFailure()) {
                return;
            } else {
                Log.d("", "Query inventory was successful.");

                mHelper.consumeAsync(inventory.getPurchase("removeadvertise"), mConsumeFinishedListener);
            }
        }
    };



}
