/*
 * Loads the app's font faces from the assets folder and gives them to the named roles that screens
 * read. Each path is "fonts/" plus the application's fontFamily plus a style suffix. The
 * constructor loads every face at once and also stores itself as the shared instance, so
 * getInstance() creates it on first use and returns that object afterwards. getBold() reloads the
 * bold face while the field is null and falls back to the platform's default bold.
 */
package app.assets.ui;

import android.graphics.Typeface;

import com.zenmeren.pelriren.PelriRenApplication;

import core.AppHolder;

public final class FontManager {
    public Typeface black;
    public Typeface bold;
    public Typeface condensedBold;
    public Typeface condensedBoldItalic;
    public Typeface condensedItalic;
    public Typeface condensedLight;
    public Typeface condensedRegular;
    public Typeface italic;
    public Typeface light;
    public Typeface lightItalic;
    public Typeface medium;
    public Typeface regular;
    public Typeface thin;
    // The roles screens give the faces
    public Typeface typeface;
    public Typeface textTypeface;
    public Typeface inputTypeface;
    public Typeface messageTypeface;
    public Typeface smallTypeface;
    public Typeface secondaryTypeface;
    public Typeface semiBold;
    public Typeface valueTypeface;
    public Typeface titleTypeface;
    public Typeface headerTypeface;

    /**
     * Shared instance. The constructor sets it, so any direct new FontManager() replaces what
     * getInstance() returned before.
     */
    public static FontManager instance;

    public final Typeface getBold(){
        if(this.bold != null) {
            return bold;
        }
        // A null result and an exception both end in Typeface.DEFAULT_BOLD, but only the null case
        // stores that fallback in the field. After an exception, bold stays null, so the next call
        // tries the asset again.
        try {
            this.bold = Typeface.createFromAsset(AppHolder.instance.getAssets(),
                    "fonts/" + ((PelriRenApplication) AppHolder.instance).fontFamily + "-Bold.ttf");
            if(this.bold == null) {
                this.bold = Typeface.DEFAULT_BOLD;
            }
            return this.bold;
        } catch (Exception e) {
            e.printStackTrace();
            return Typeface.DEFAULT_BOLD;
        }
    }

    public FontManager() {
        super();
        // Assigned before any face loads, so the static field already points here even if a later
        // createFromAsset throws out of the constructor.
        instance = this;
        StringBuilder builder = new StringBuilder("fonts/");
        String fontPath = builder.append(((PelriRenApplication) AppHolder.instance).fontFamily).toString();
        this.thin = Typeface.createFromAsset(AppHolder.instance.getAssets(),
                fontPath + "-Thin.ttf");
        this.black = Typeface.createFromAsset(AppHolder.instance.getAssets(),
                fontPath + "-Black.ttf");
        this.bold = Typeface.createFromAsset(AppHolder.instance.getAssets(),
                fontPath + "-Bold.ttf");

        Typeface.createFromAsset(AppHolder.instance.getAssets(),
                fontPath + "-BoldItalic.ttf");
        this.italic = Typeface.createFromAsset(AppHolder.instance.getAssets(),
                fontPath + "-Italic.ttf");
        this.light = Typeface.createFromAsset(AppHolder.instance.getAssets(),
                fontPath + "-Light.ttf");
        this.lightItalic = Typeface.createFromAsset(AppHolder.instance.getAssets(),
                fontPath + "-LightItalic.ttf");
        this.medium = Typeface.createFromAsset(AppHolder.instance.getAssets(),
                fontPath + "-Medium.ttf");
        Typeface.createFromAsset(AppHolder.instance.getAssets(),
                fontPath + "-MediumItalic.ttf");
        this.regular = Typeface.createFromAsset(AppHolder.instance.getAssets(),
                fontPath + "-Regular.ttf");
        // Condensed names join the suffix without a dash: a family "X" gives
        // "fonts/XCondensed-Bold.ttf", not "fonts/X-Condensed-Bold.ttf".
        this.condensedBold = Typeface.createFromAsset(AppHolder.instance.getAssets(),
                fontPath + "Condensed-Bold.ttf");
        this.condensedBoldItalic = Typeface.createFromAsset(AppHolder.instance.getAssets(),
                fontPath + "Condensed-BoldItalic.ttf");
        this.condensedItalic = Typeface.createFromAsset(AppHolder.instance.getAssets(),
                fontPath + "Condensed-Italic.ttf");
        this.condensedLight = Typeface.createFromAsset(AppHolder.instance.getAssets(),
                fontPath + "Condensed-Light.ttf");
        this.condensedRegular = Typeface.createFromAsset(AppHolder.instance.getAssets(),
                fontPath + "Condensed-Regular.ttf");
        // The role fields take the objects the style fields hold at this moment; reassigning a
        // style field later does not change them.
        typeface = textTypeface = inputTypeface = messageTypeface = smallTypeface = regular;
        secondaryTypeface = light;
        semiBold = valueTypeface = medium;
        titleTypeface = headerTypeface = bold;
    }

    public final Typeface getLabelTypeface() {
        return medium;
    }

    /**
     * Unlike the titleTypeface field, this goes through getBold(), so it gets the default bold
     * when the bold field is null.
     */
    public final Typeface getTitleTypeface() {
        return getBold();
    }

    public static final FontManager getInstance() {
        if(instance == null) {
           instance = new FontManager();
        }
        return instance;
    }
}
