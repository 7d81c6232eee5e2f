/*
 * Renders avatars with the app component's CircleBitmapFactory under Robolectric's native graphics
 * mode, so real pixel values can be checked. Three avatars are built: one from a blue PNG written
 * to the cache directory, one for a user without an avatar, and one for a Space. Each must be a
 * 48dp square with transparent corners and the expected fill colour inside the circle. The photo
 * and initials cases run on a single-thread executor, while the Space pin is built on the test
 * thread.
 */
package com.garnorex.compass.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.garnorex.compass.R;
import com.garnorex.compass.RobinApplication;
import com.garnorex.sdk.model.Space;
import com.garnorex.sdk.model.User;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleBitmapFactoryTest {
    private final RobinApplication app = (RobinApplication) RuntimeEnvironment.getApplication();
    private final CircleBitmapFactory factory = app.getComponent().circleBitmapFactory();
    /**
     * 48dp converted to pixels at the test display's density; every size and pixel position below
     * is derived from this value.
     */
    private final int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
            app.getResources().getDisplayMetrics()));

    @Test
    public void avatarsAreCirclesOfTheImageOrOfInitialsInTheUsersColourOrOfThePin() throws Exception {
        File file = new File(app.getCacheDir(), "avatar.png");
        // The image is not square and is smaller than the avatar, yet the circle must be blue both
        // at its centre and near its top edge.
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Picasso loads synchronously only off the main thread.
        Bitmap photo = offMain(() -> factory.get(user("Ada Lovelace", "file://" + file.getAbsolutePath())));
        assertCircle(photo, Color.BLUE);
        assertEquals(Color.BLUE, photo.getPixel(size / 2, size / 2));

        User noAvatar = user("Ada Lovelace", null);
        Bitmap initials = offMain(() -> factory.get(noAvatar));
        // The fill is the text-drawable library's default colour picked from the user's primary
        // email, so the test computes it the same way.
        assertCircle(initials, ColorGenerator.DEFAULT.getColor(noAvatar.getPrimaryEmail()));
        assertTrue("initials drawn in white", countInCentre(initials, Color.WHITE) > 0);

        // A Space has no user, and it is drawn as a black pin on the default avatar background
        // colour.
        Bitmap pin = factory.get(new Space(1, 2, DateTime.now(), DateTime.now()));
        assertCircle(pin, app.getColor(R.color.default_avatar_icon_background));
        assertTrue("pin drawn in black", countInCentre(pin, app.getColor(R.color.black)) > 0);
    }

    /** Size, transparent corners, and the given colour inside the circle away from its centre. */
    private void assertCircle(Bitmap bitmap, int colour) {
        assertEquals(size, bitmap.getWidth());
        assertEquals(size, bitmap.getHeight());
        // Opposite corners lie outside the circle, so both must be fully transparent.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(size - 1, size - 1));
        // Sampled at x = size/2, y = size/10 (48 and 9 when size is 96): inside the circle but
        // clear of the centre, where initials or the pin are drawn.
        assertEquals(colour, bitmap.getPixel(size / 2, size / 10));
    }

    private int countInCentre(Bitmap bitmap, int colour) {
        int count = 0;
        // Scans the middle half in each direction, for example 24 to 71 when size is 96.
        for (int x = size / 4; x < size * 3 / 4; x++) {
            for (int y = size / 4; y < size * 3 / 4; y++) {
                count += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return count;
    }

    private static User user(String name, String avatar) {
        // The JSON is built by hand, and the avatar key is left out when null so the parsed user
        // has no avatar.
        String json = "{\"name\":\"" + name + "\",\"primaryEmail\":{\"email\":\"ada@example.com\"}"
                + (avatar == null ? "" : ",\"avatar\":\"" + avatar + "\"") + "}";
        return new Gson().fromJson(json, User.class);
    }

    private static <T> T offMain(Callable<T> call) throws Exception {
        // Each call makes a new executor and blocks until the task ends; get wraps any failure of
        // the task in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }
}
