/*
 * Replaces the colors of a fixed list of chat resources with one color chosen at runtime. The
 * constructor reads the "ChatColor" string from the "SmoochPluginSeldenix" preferences once and
 * parses it with Color.parseColor, which throws on a malformed string. Both getColor overloads
 * then return that color for the listed entry names and the normal resource value for everything
 * else, or for all ids when no color was saved. A later change to the preference is seen only by a
 * new instance.
 */
package io.seldenix.smooch_plugin.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.ColorInt;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resources that replace the chat accent colors with the saved chat color.
 */
public final class Res extends Resources {
    private Integer chatColor;
    private SharedPreferences sharedPreferences;

    public Res(@NotNull Resources original, @NotNull Context context) {
        super(original.getAssets(), original.getDisplayMetrics(), original.getConfiguration());
        Intrinsics.checkNotNullParameter(original, "original");
        Intrinsics.checkNotNullParameter(context, "context");
        this.sharedPreferences = context.getSharedPreferences("SmoochPluginSeldenix", Context.MODE_PRIVATE);
        this.chatColor = null;
        Integer savedColor;
        if(this.sharedPreferences != null) {
            savedColor = null;
            String colorString = this.sharedPreferences.getString("ChatColor", null);
            if (colorString != null) {
                savedColor = Color.parseColor(colorString);
            }
            this.chatColor = savedColor;
        }

    }

    @ColorInt
    public int getColor(int id) throws Resources.NotFoundException {
        // Routes the old single-argument call through the themed overload so both paths apply the
        // same replacement.
        return this.getColor(id, null);
    }

    @ColorInt
    @TargetApi(Build.VERSION_CODES.M)
    public int getColor(int id, @Nullable Theme theme) throws Resources.NotFoundException {
        // Matching is done on the entry name, so a color named "white" or "colorAccent" from any
        // package is replaced.
        String key = this.getResourceEntryName(id);
        if (key!=null) {
            switch (key) {
                case "Smooch_accent":
                case "Smooch_accentDark":
                case "Smooch_accentFailure":
                case "Smooch_accentLight":
                case "Smooch_userMessageBackground":
                case "colorAccent":
                case "seldenix_yellow":
                case "white":
                    // With no saved color the resource keeps its own value.
                    return chatColor != null ? chatColor : super.getColor(id, theme);
            }
        }

        return super.getColor(id, theme);
    }
}
