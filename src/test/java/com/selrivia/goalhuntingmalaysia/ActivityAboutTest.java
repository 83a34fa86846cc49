/*
 * Drives the About screen and the sample screen through Robolectric and checks what they show and
 * what their taps do. Each test builds a fresh activity with setup(), so the screen has been
 * created, started and resumed before any view is read. The WhatsApp test taps the same row twice:
 * once with no WhatsApp package known to the shadow package manager, then again after registering
 * the package and a chat activity that answers https VIEW intents. This checks the click on both
 * sides of the install check.
 */
package com.selrivia.goalhuntingmalaysia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class ActivityAboutTest extends AppTestBase {

    @Test
    public void showsVersionWithoutPhoneAndBackCloses() {
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        assertEquals(string(R.string.key_version_short) + " 1.0.0.3", text(about.getWindow().getDecorView(), R.id.l_AB_Version));
        // The About screen keeps the toolbar phone icon in its layout but hides it as INVISIBLE,
        // unlike the scanner screen, which sets it GONE.
        assertEquals(View.INVISIBLE, about.findViewById(R.id.img_toolbar_phone).getVisibility());
        about.findViewById(R.id.img_toolbar_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void whatsAppRowOpensTheChatOnlyWhenInstalled() {
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        about.findViewById(R.id.ll_AB_WhatsApp).performClick();
        assertEquals("Please install WhatsApp First.", ShadowToast.getTextOfLatestToast());
        // With no package installed, the tap only shows the toast and starts no activity.
        assertNull(shadowOf(about).getNextStartedActivity());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        ShadowPackageManager packages = shadowOf(about.getPackageManager());
        packages.installPackage(whatsApp);
        ComponentName chat = new ComponentName("com.whatsapp", "com.whatsapp.Chat");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // The chat activity gets a VIEW filter for https data, so an https VIEW intent aimed at
        // the package has a match in the shadow package manager.
        packages.addActivityIfNotPresent(chat);
        packages.addIntentFilterForActivity(chat, filter);

        about.findViewById(R.id.ll_AB_WhatsApp).performClick();
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("com.whatsapp", opened.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=+60100000000&text=", opened.getDataString());
    }

    @Test
    public void sampleScreenShowsItsLayout() {
        ActivitySample sample = Robolectric.buildActivity(ActivitySample.class).setup().get();
        // The sample layout's root is expected to be the TextView itself, as the first child of
        // the content frame.
        TextView label = (TextView) ((ViewGroup) sample.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(string(R.string.label_sample), label.getText().toString());
    }
}
