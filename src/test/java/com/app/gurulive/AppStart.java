/*
 * Starts the launcher screen against the server at RetrofitClient.baseUrl and lets it run for
 * about two seconds. It then prints every shown text, walking the view tree, and draws the whole
 * window into a PNG. Each reply callback is posted to the main looper, so the screen only shows
 * server data once that looper is run.
 */
package com.app.gurulive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.gurulive.User.LoginActivity;
import com.squareup.picasso.PicassoProvider;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of the start (start.sh): starts the launcher screen against the stand-in
 * server, as a phone would, prints its texts and writes target/start.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Registers Picasso's content provider so Picasso has its context when a screen loads
        // images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Forty rounds give the screen about two seconds. The real sleep gives network threads
        // time to answer, and idleFor runs the reply callbacks they have posted to the main
        // looper.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, so the PNG holds the full window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }

    /**
     * Walks the tree depth-first and prints only TextViews that are shown, which includes
     * subclasses such as buttons and edit fields. ViewGroups are entered whatever their
     * visibility, because isShown already fails for any child of a hidden parent.
     */
    private void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView textView = (TextView) view;
            // Text and hint are joined in one pair of brackets. An empty field with the hint
            // "Email" prints "[Email]", and a label "Login" with no hint prints "[Login]".
            System.out.println("[" + textView.getText() + (textView.getHint() == null ? "" : textView.getHint()) + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
