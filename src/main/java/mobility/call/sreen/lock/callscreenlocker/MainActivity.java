/*
 * Sets up the main screen as a material navigation drawer with a cover image, a settings section,
 * three sections that open store pages for other apps, and a bottom section that opens the
 * publisher's store listing. Each store link first tries the market scheme and falls back to the
 * web address when no installed activity can open it. Before the drawer's own creation runs,
 * onCreate starts the StartApp ad SDK and asks it for a custom splash screen.
 */
package mobility.call.sreen.lock.callscreenlocker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;

public class MainActivity extends MaterialNavigationDrawer {


    @Override
    public void init(Bundle savedInstanceState) {

        requestNewInterstitial();

        this.setDrawerHeaderImage(R.mipmap.pic_cover);
        disableLearningPattern();

        // The settings fragment is added first, so it is the section the back pattern returns to.
        addSection(newSection(getString(R.string.tab_1).toUpperCase(), new SettingFragment()));

        Intent intentApplock;
        try {
            intentApplock = new Intent(Intent.ACTION_VIEW);
            // The market scheme opens the Play Store app; the https address below is the web form
            // of the same page, used when no app takes the market scheme.
            intentApplock.setData(Uri.parse("market://details?id=com.example.applocker"));
            // resolveActivity returns null when nothing can open the market link. Throwing here
            // sends that case to the same catch as a real ActivityNotFoundException, so the web
            // address is used instead.
            if (intentApplock.resolveActivity(getPackageManager()) == null) {
                throw new android.content.ActivityNotFoundException();
            }
        } catch (android.content.ActivityNotFoundException anfe) {
            intentApplock = new Intent(Intent.ACTION_VIEW);
            intentApplock.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.applocker"));
        }

        // The section holds the intent itself, so the store page opens when the section is picked
        // rather than here.
        addSection(newSection(getString(R.string.ads_applock), R.mipmap.ic_applock, intentApplock));


        Intent intentPhotoFrame;
        try {
            intentPhotoFrame = new Intent(Intent.ACTION_VIEW);
            intentPhotoFrame.setData(Uri.parse("market://details?id=com.love.frame.loveframe.loveframegrid"));
            if (intentPhotoFrame.resolveActivity(getPackageManager()) == null) {
                throw new android.content.ActivityNotFoundException();
            }
        } catch (android.content.ActivityNotFoundException anfe) {
            intentPhotoFrame = new Intent(Intent.ACTION_VIEW);
            intentPhotoFrame.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.love.frame.loveframe.loveframegrid"));
        }

        addSection(newSection(getString(R.string.ads_photo_frame), R.mipmap.ic_gallery, intentPhotoFrame));

        Intent intentWifiHospot;
        try {
            intentWifiHospot = new Intent(Intent.ACTION_VIEW);
            intentWifiHospot.setData(Uri.parse("market://details?id=com.example.wifihotspot"));
            if (intentWifiHospot.resolveActivity(getPackageManager()) == null) {
                throw new android.content.ActivityNotFoundException();
            }
        } catch (android.content.ActivityNotFoundException anfe) {
            intentWifiHospot = new Intent(Intent.ACTION_VIEW);
            intentWifiHospot.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.wifihotspot"));
        }

        addSection(newSection(getString(R.string.ads_wifi), R.mipmap.ic_wifi, intentWifiHospot));

        Intent intentMobilityStudio;
        try {
            intentMobilityStudio = new Intent(Intent.ACTION_VIEW);
            // A search query lists every app from the publisher, not one app's page; the http
            // fallback below opens the web form of the same listing.
            intentMobilityStudio.setData(Uri.parse("market://search?q=pub:EXAMPLE+PUBLISHER"));
            if (intentMobilityStudio.resolveActivity(getPackageManager()) == null) {
                throw new android.content.ActivityNotFoundException();
            }
        } catch (android.content.ActivityNotFoundException anfe) {
            intentMobilityStudio = new Intent(Intent.ACTION_VIEW);
            intentMobilityStudio.setData(Uri.parse("http://play.google.com/store/apps/developer?id=EXAMPLE+PUBLISHER"));
        }

        addBottomSection(newSection("© " + getString(R.string.publisher_name).toUpperCase(), intentMobilityStudio));


        // BACKPATTERN_BACK_TO_FIRST makes back return to the first section, the settings.
        setBackPattern(MaterialNavigationDrawer.BACKPATTERN_BACK_TO_FIRST);
    }

    private void requestNewInterstitial() {

        new AdRequest.Builder().build();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK is started and the splash requested before super.onCreate, so both are in place
        // before the drawer's setup begins.
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
        // USER_DEFINED theme with setCustomScreen tells the splash to use the app's own splash
        // layout instead of a built-in theme.
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()

                        .setTheme(SplashConfig.Theme.USER_DEFINED)

                        .setCustomScreen(R.layout.splash)

        );
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
