/*
 * Robolectric tests that launch HomeActivity from the app's launcher intent and drive it by
 * clicking its views and advancing the paused main looper. They check results in the views, in the
 * "guruji" SharedPreferences, in private fields read by reflection, and in what the shadows
 * record: toasts, started activities and the soft keyboard. The small helpers build on each other:
 * ask idles after submitting, and tapDrawerItem opens the drawer with settle before each click.
 * Purchases go through the activity's startActivityForResult, and each test answers them with
 * receiveResult or a direct onActivityResult call. A static billing helper is cleared before every
 * test.
 */
package com.landator.SagesAdvice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.mopub.mobileads.MoPubInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Passed both to onRequestPermissionsResult and to grantPermissions, so the permission result
     * and the granted state name the same permission.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The keyboard assertions read the shadow of this manager, and ask and
     * hideSoftKeyboardHidesItFromTheFocusedView show the keyboard through it.
     */
    private final InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);

    @Before
    public void noBillingHelperYet() {
        // mHelper is static, so it can outlive the activity that set it. Clearing it keeps one
        // test's billing helper out of the next test's launch.
        HomeActivity.mHelper = null;
    }

    private HomeActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher entry stops pointing at HomeActivity, so every test
        // starts from the real entry point.
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views and
        // ads are in place before any click.
        return Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
    }

    private static void idleFor(long millis) {
        // Runs every main-looper task that falls due within the given time, including delayed
        // posts and animation steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Types the question with the field focused and the keyboard up, submits it, and waits out the delay and the zooms. */
    private void ask(HomeActivity activity, String question) {
        EditText field = activity.findViewById(R.id.EnterQuestion);
        field.setText(question);
        shadowOf(activity).setCurrentFocus(field);
        imm.showSoftInput(field, 0);
        activity.findViewById(R.id.BtnSubmit).performClick();
        // If the activity's delay or animations grow past 2000 ms, the answer is not yet shown
        // when callers assert on it.
        idleFor(2000);
    }

    /** Robolectric draws no frames, so the drawer slides only when computeScroll is called. */
    private static void settle(HomeActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Sixty steps of 16 ms give about 960 ms of simulated time, roughly one 60 fps frame per
        // step. That is enough for the drawer to finish opening or closing.
        for (int i = 0; i < 60; i++) {
            idleFor(16);
            drawer.computeScroll();
        }
    }

    private static boolean drawerOpen(HomeActivity activity) {
        // The drawer under test is the one on the end edge. isDrawerOpen stays false until it has
        // fully opened.
        return activity.<DrawerLayout>findViewById(R.id.drawer_layout).isDrawerOpen(Gravity.END);
    }

    private static void tapDrawerItem(HomeActivity activity, int item) {
        activity.findViewById(R.id.Menu).performClick();
        settle(activity);
        activity.findViewById(item).performClick();
        settle(activity);
    }

    private boolean removedAd() {
        // False when the flag was never written, which is the case for a fresh launch that has
        // bought nothing.
        return app.getSharedPreferences("guruji", Context.MODE_PRIVATE).getBoolean("RemovedAd", false);
    }

    private static void assertPurchaseItems(HomeActivity activity, int visibility) {
        // The remove-ad and restore-purchase items are expected to show and hide together.
        assertEquals(visibility, activity.findViewById(R.id.rl_removead).getVisibility());
        assertEquals(visibility, activity.findViewById(R.id.rl_resotrpurchase).getVisibility());
    }

    private static Object field(Object owner, String name) throws Exception {
        // Always looks the field up on HomeActivity. A null owner reads a static field, as hellos
        // and the RANDOM lookup do.
        Field field = HomeActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static MoPubInterstitial interstitial(HomeActivity activity) throws Exception {
        return (MoPubInterstitial) field(activity, "mInterstitial");
    }

    private static List<String> hellos() throws Exception {
        return Arrays.asList((String[]) field(null, "ADVICE"));
    }

    private static String answer(HomeActivity activity) {
        return activity.<TextView>findViewById(R.id.TxtAnswer).getText().toString();
    }

    private static void buyRemoveAd(HomeActivity activity) {
        tapDrawerItem(activity, R.id.rl_removead);
        ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        // 10001 is the request code the activity is expected to use for the remove-ad purchase.
        assertEquals(10001, purchase.requestCode);
        shadowOf(activity).receiveResult(purchase.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void startShowsTheHomeScreenWithAds() throws Exception {
        HomeActivity activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.Imagebubble).getVisibility());
        assertTrue(activity.findViewById(R.id.adview).getBackground() instanceof ColorDrawable);
        TextView title = activity.findViewById(R.id.TitleText);
        // A new TextView has the default typeface, so this shows the title got a custom one. The
        // next line shows the answer shares that same instance.
        assertNotSame(new TextView(activity).getTypeface(), title.getTypeface());
        assertSame(title.getTypeface(), activity.<TextView>findViewById(R.id.TxtAnswer).getTypeface());
        assertTrue(interstitial(activity).isReady());
        assertPurchaseItems(activity, View.VISIBLE);
    }

    @Test
    public void withAdRemovedNoInterstitialAndEveryQuestionIsAnswered() throws Exception {
        // commit() writes at once, so the flag is already set when onCreate reads it.
        app.getSharedPreferences("guruji", Context.MODE_PRIVATE).edit().putBoolean("RemovedAd", true).commit();
        HomeActivity activity = launch();
        assertPurchaseItems(activity, View.GONE);
        assertNull(interstitial(activity));
        // A null background means loadAd never ran on the banner.
        assertNull(activity.findViewById(R.id.adview).getBackground());
        // Four questions are asked because the fourth is the one that shows the interstitial when
        // ads are on. With ads removed, each one is answered and clears the field.
        for (int i = 1; i <= 4; i++) {
            ask(activity, "Question " + i);
            assertEquals("", activity.<EditText>findViewById(R.id.EnterQuestion).getText().toString());
        }
    }

    @Test
    public void askingAnswersWithAdviceAndAnEmptyQuestionIsRefused() throws Exception {
        HomeActivity activity = launch();
        ask(activity, "");
        // An empty question is refused with this snackbar, and the answer bubble stays hidden.
        assertEquals("please enter question",
                activity.<TextView>findViewById(com.google.android.material.R.id.snackbar_text).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.Imagebubble).getVisibility());

        ask(activity, "Will it rain?");
        // Submitting a question is expected to hide the keyboard that ask showed.
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertEquals("", activity.<EditText>findViewById(R.id.EnterQuestion).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Imagebubble).getVisibility());
        assertTrue(hellos().contains(answer(activity)));
    }

    @Test
    public void answerIsSizedByItsLength() throws Exception {
        HomeActivity activity = launch();
        List<String> hellos = hellos();
        Random random = (Random) field(null, "RANDOM");
        // Each row is {longest advice length, expected text size}, and each range starts one past
        // the previous row's limit: 0–13 gives 25, 14–23 gives 20, and 24 or more gives 14.
        int[][] lengthsAndSizes = {{13, 25}, {23, 20}, {Integer.MAX_VALUE, 14}}; // 14 on a screen 500 px wide or less
        for (int i = 0; i < lengthsAndSizes.length; i++) {
            int shortest = i == 0 ? 0 : lengthsAndSizes[i - 1][0] + 1;
            long seed = 0;
            while (true) {
                // new Random(seed).nextInt(size) repeats the first draw RANDOM will make after
                // setSeed(seed). The loop looks for the smallest seed whose advice length falls in
                // the row's range, so ADVICE must hold a string in every range.
                int length = hellos.get(new Random(seed).nextInt(hellos.size())).length();
                if (length >= shortest && length <= lengthsAndSizes[i][0]) break;
                seed++;
            }
            // Reseeds the activity's static RANDOM. This matches the search above only if the
            // answer is picked by a single nextInt over ADVICE's length.
            random.setSeed(seed);
            ask(activity, "How big?");
            // getTextSize is in pixels. These match the sp sizes at Robolectric's default density
            // of 1.
            assertEquals(lengthsAndSizes[i][1], activity.<TextView>findViewById(R.id.TxtAnswer).getTextSize(), 0.01f);
        }
    }

    @Test
    public void fourthQuestionShowsTheInterstitialThenTheAnswer() throws Exception {
        HomeActivity activity = launch();
        // The first three questions are answered normally. Clearing the answer means the check
        // below can only pass if a new answer arrives after the ad.
        for (int i = 1; i <= 3; i++) ask(activity, "Question " + i);
        activity.<TextView>findViewById(R.id.TxtAnswer).setText("");

        ask(activity, "Question 4");
        // the interstitial took the question: the field keeps it, and the answer comes once the ad is dismissed
        assertEquals("Question 4", activity.<EditText>findViewById(R.id.EnterQuestion).getText().toString());
        assertTrue(hellos().contains(answer(activity)));
        // Once dismissed, the interstitial is loaded again and the question counter starts over at
        // 0.
        assertTrue(interstitial(activity).isReady());
        assertEquals(0, (int) (Integer) field(activity, "Count"));
    }

    @Test
    public void menuButtonAndBackOpenAndCloseTheDrawer() {
        HomeActivity activity = launch();
        activity.findViewById(R.id.Menu).performClick();
        settle(activity);
        assertTrue(drawerOpen(activity));
        // A second tap on the menu button closes the open drawer instead of reopening it.
        activity.findViewById(R.id.Menu).performClick();
        settle(activity);
        assertFalse(drawerOpen(activity));

        activity.findViewById(R.id.Menu).performClick();
        settle(activity);
        // Back with the drawer open only closes the drawer. Back with it closed finishes the
        // activity.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawerOpen(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareOpensTheChooserWithTheAppLinkAndTheAnswerImage() throws Exception {
        HomeActivity activity = launch();
        tapDrawerItem(activity, R.id.rl_share);
        // Sharing closes the drawer before starting the chooser.
        assertFalse(drawerOpen(activity));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text carries the app's store link for this package id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.landator.SagesAdvice"));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        // The image Uri must resolve to readable content with at least one byte.
        assertTrue(app.getContentResolver().openInputStream(image).read() >= 0);
    }

    @Test
    public void removeAdBoughtHidesItemsAndStopsAds() throws Exception {
        HomeActivity activity = launch();
        buyRemoveAd(activity);
        assertTrue(ShadowToast.showedToast("Successfully Purchased"));
        // Both toasts are expected, told apart only by capitalisation.
        assertTrue(ShadowToast.showedToast("successfully purchased"));
        assertTrue(removedAd());
        assertPurchaseItems(activity, View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.adview).getVisibility());
        // Buying removes the ad that was ready. A new launch then creates no interstitial, because
        // the flag persists.
        assertFalse(interstitial(activity).isReady());
        assertNull(interstitial(launch()));
    }

    @Test
    public void removeAdCanceledChangesNothing() throws Exception {
        HomeActivity activity = launch();
        tapDrawerItem(activity, R.id.rl_removead);
        Intent purchase = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(purchase, Activity.RESULT_CANCELED, null);
        assertFalse(removedAd());
        assertPurchaseItems(activity, View.VISIBLE);
        assertTrue(interstitial(activity).isReady());
    }

    @Test
    public void restorePurchaseOfAnItemOwnedRemovesAds() {
        buyRemoveAd(launch());
        app.getSharedPreferences("guruji", Context.MODE_PRIVATE).edit().clear().commit();

        HomeActivity activity = launch();
        tapDrawerItem(activity, R.id.rl_resotrpurchase);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("Purchase Restored,Ad removed", ShadowToast.getTextOfLatestToast());
        assertTrue(removedAd());
        assertPurchaseItems(activity, View.GONE);
    }

    @Test
    public void resultsNoPurchaseWaitsForChangeNothing() {
        HomeActivity activity = launch();
        // No purchase is in flight yet, so this result is ignored.
        activity.onActivityResult(10001, Activity.RESULT_OK, null);

        tapDrawerItem(activity, R.id.rl_removead);
        // A request code other than 10001 is ignored even while a purchase is pending.
        activity.onActivityResult(42, Activity.RESULT_OK, null);
        activity.DestroyInApp();
        assertNull(HomeActivity.mHelper);
        // With mHelper gone, nothing remains to finish the pending purchase, so the flag and the
        // items stay as they were.
        activity.onActivityResult(10001, Activity.RESULT_OK, null);

        assertFalse(removedAd());
        assertPurchaseItems(activity, View.VISIBLE);
    }

    @Test
    public void permissionResultSharesTheAnswerImageOnlyWhenGranted() {
        HomeActivity activity = launch();
        // 11 is the storage permission request code. A denial shows a toast and starts nothing.
        activity.onRequestPermissionsResult(11, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please Enable permission first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).grantPermissions(STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The Pictures directory is created first so the activity can write the shared image into
        // it.
        pictures.mkdirs();
        activity.onRequestPermissionsResult(11, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        File image = new File(pictures, "LatestShare.png");
        assertTrue(image.length() > 0);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser's inner SEND intent streams the very file written under Pictures.
        assertEquals(image.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void hideSoftKeyboardHidesItFromTheFocusedView() {
        HomeActivity activity = launch();
        EditText field = activity.findViewById(R.id.EnterQuestion);
        shadowOf(activity).setCurrentFocus(field);
        imm.showSoftInput(field, 0);
        // The static helper hides the keyboard using the activity's focused view, which is why the
        // field is focused first.
        HomeActivity.hideSoftKeyboard(activity);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
