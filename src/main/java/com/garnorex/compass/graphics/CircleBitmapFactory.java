package com.garnorex.compass.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.common.base.Strings;
import com.kazy.fontdrawable.FontDrawable;
import com.garnorex.compass.R;
import com.garnorex.compass.RobinApplication;
import com.garnorex.sdk.model.Space;
import com.garnorex.sdk.model.User;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Returns circular bitmap representations of a robin space or user.
 * If no image can be loaded, a user gets a solid color circle with the person's initials
 * and a space gets a circle with the pin icon.
 *
 * Bitmaps are sized to the configured default avatar size.
 */
public class CircleBitmapFactory {
    /**
     * Asset path of the icon font; the pin glyph drawn in getSpaceDefaultAvatar comes from this
     * font.
     */
    private static final String ICON_FONT_PATH = "fonts/robin.ttf";

    private final ColorGenerator generator;
    private RobinApplication application;
    private Picasso imageLoader;

    private TextDrawable.IBuilder defaultAvatarBuilder;
    private int sizePixels;
    private int fontPixels;

    /**
     * Pixel sizes are computed here once from the display metrics; the two setters below can
     * override them later.
     */
    @Inject
    public CircleBitmapFactory(RobinApplication application, Picasso imageLoader) {
        this.generator = ColorGenerator.DEFAULT;
        this.application = application;
        this.imageLoader = imageLoader;

        init();
    }

    /**
     * Returns a network-fetched bitmap associated with the requested space.
     *
     * If the space is null or its image can't be loaded, the default space bitmap is returned.
     *
     * @return A bitmap sized to the default avatar size
     */
    public Bitmap get(Space space) {
        // A null space skips the network and gets the pin avatar straight away.
        if (space == null) {
            return getSpaceDefaultAvatar();
        }

        // Blocks until the image loads or fails; a null result means the pin avatar is drawn
        // instead.
        Bitmap image = getCircleImageFromUrl(space.getImage());
        return image == null ? getDefaultAvatar(space) : image;
    }

    /**
     * Gets bitmap for a user. Will return a default bitmap if the network one is unobtainable.
     *
     * @param user to return for
     * @return a bitmap sized to the default avatar size
     */
    public Bitmap get(User user) {
        // The user must not be null. Unlike get(Space) there is no null check, so a null user
        // throws NullPointerException.
        Bitmap image = getCircleImageFromUrl(user.getAvatar());
        return image == null ? getDefaultAvatar(user) : image;
    }

    /**
     * Converts 48dp and 20sp to pixels. For example, at density 3.0 and font scale 1.0 the avatar
     * is 144px and the font is 60px.
     */
    private void init() {
        float sizeFloat =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, application.getResources().getDisplayMetrics());
        float fontFloat =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, application.getResources().getDisplayMetrics());

        sizePixels = Math.round(sizeFloat);
        fontPixels = Math.round(fontFloat);

        // Must run after both sizes are set, because the builder captures the sizes at the moment
        // it is built.
        reconfigureAvatarBuilder();
    }

    /**
     * Sets the font size of the "default avatar" drawable.
     * @param pixels to set
     */
    public void setDefaultAvatarFontSize(int pixels) {
        // The builder must be rebuilt for the new size to take effect. Bitmaps already returned
        // keep their old size.
        fontPixels = pixels;
        reconfigureAvatarBuilder();
    }

    /**
     * Sets the size of the "default avatar" drawable.
     * @param pixels to set
     */
    public void setDefaultAvatarSize(int pixels) {
        // This also changes the size requested for network images and the gravatar s= value.
        sizePixels = pixels;
        reconfigureAvatarBuilder();
    }

    private void reconfigureAvatarBuilder() {
        defaultAvatarBuilder =
                TextDrawable.builder()
                        .beginConfig()
                        .width(sizePixels)
                        .height(sizePixels)
                        .fontSize(fontPixels)
                        .endConfig()
                        .rect();
    }

    /**
     * Only User and Space are accepted. Any other type, including null, throws RuntimeException.
     */
    public Bitmap getDefaultAvatar(Object account) {
        if (account instanceof User) {
            return getUserDefaultAvatar((User) account);
        }
        else if (account instanceof Space) {
            return getSpaceDefaultAvatar();
        }

        throw new RuntimeException("Unknown account type.");
    }

    private Bitmap getUserDefaultAvatar(User user) {
        // The color is keyed on the primary email, so one email always gets the same color from
        // the default palette.
        int color = generator.getColor(user.getPrimaryEmail());
        String initials = getInitials(user);
        TextDrawable drawable = defaultAvatarBuilder.build(initials, color);
        return circleImageFromDrawable(drawable);
    }

    private Bitmap getSpaceDefaultAvatar() {
        // Only the first character of the string resource is used as the glyph.
        char typeIconChar = application.getString(R.string.ic_code_pin).charAt(0);

        FontDrawable spaceIcon = new FontDrawable.Builder(application, typeIconChar, ICON_FONT_PATH)
                .setSizePx(
                        (int) application.getResources().getDimension(R.dimen.back_icon_size))
                .setColor(application.getResources().getColor(R.color.black))
                .build();

        return circleImageFromDrawable(spaceIcon);
    }

    /**
     * Takes initials from at most the first two space-separated pieces, and empty pieces still
     * count toward those two. "Ada Lovelace King" gives "AL", but "Ada  Lovelace" (double space)
     * gives only "A". A null name gives "".
     */
    private String getInitials(User user) {
        String name = user.getName();

        if (name == null) {
            return "";
        }

        String[] names = name.split(" ");

        StringBuilder initialsBuilder = new StringBuilder(2);
        for (int i = 0, initialLimit = Math.min(names.length, 2); i < initialLimit; i++) {
            if (names[i].length() > 0) {
                initialsBuilder.append(names[i].substring(0, 1));
            }
        }

        return initialsBuilder.toString();
    }

    private Bitmap circleImageFromDrawable(Drawable drawable) {
        // The bounds and the bitmap both use sizePixels, so default avatars match the size of
        // network ones.
        drawable.setBounds(0, 0, sizePixels, sizePixels);

        Bitmap image = Bitmap.createBitmap(sizePixels, sizePixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        // Centers by intrinsic size: a 96px icon on a 144px canvas is shifted 24px each way.
        canvas.translate(
                (canvas.getWidth() - drawable.getIntrinsicWidth()) / 2f,
                (canvas.getHeight() - drawable.getIntrinsicHeight()) / 2f);

        // Drawn before the drawable so it sits underneath. drawColor fills the whole canvas
        // regardless of the translation.
        canvas.drawColor(
                application.getResources().getColor(R.color.default_avatar_icon_background));

        drawable.draw(canvas);

        // Cuts the square into a circle, the same transform applied to network images.
        return new CircleTransform().transform(image);
    }

    /**
     * Returns null for a null or empty URL, or when loading throws IOException. Callers treat null
     * as a request for the default avatar.
     */
    private Bitmap getCircleImageFromUrl(String imageUrl) {
        if (Strings.isNullOrEmpty(imageUrl)) {
            return null;
        }

        // Make gravatar answer 404 instead of a generic image, and request the right size.
        if (imageUrl.contains("gravatar.com")) {
            // Sets every d= parameter to 404. A URL without d= is not changed by this line.
            imageUrl = imageUrl.replaceAll("(d=)[^\\&]+", "$1" + 404);
            if (imageUrl.contains("s=")) {
                // Example: with sizePixels 144, "s=80" becomes "s=144".
                imageUrl = imageUrl.replaceAll("(s=)[^\\&]+", "$1" + sizePixels);
            } else {
                imageUrl += "&s=" + sizePixels;
            }
        }

        Bitmap image = null;
        if (imageUrl != null && !imageUrl.isEmpty()) {
            try {
                // Picasso's get() loads synchronously and throws IllegalStateException on the main
                // thread, so callers must run off it. Only IOException is caught here; other
                // exceptions propagate.
                image =
                        imageLoader
                                .load(imageUrl)
                                .centerCrop()
                                .resize(sizePixels, sizePixels)
                                .transform(new CircleTransform())
                                .get();
            } catch (IOException e) {
                e.printStackTrace();
                // The caller falls back to the default avatar.
            }
        }

        return image;
    }
}
