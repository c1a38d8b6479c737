/*
 * Maps display font names to TrueType files in the app's assets and turns them into Typeface
 * objects on demand. The constructor fills the name-to-file table once and builds the public name
 * list from it. getTypeface loads a file the first time its name is requested and caches the
 * result, so later calls reuse one Typeface per name. Null, empty or unlisted names fall back to
 * the platform's default typeface.
 */
package com.telrania.photofonttexteditor.artlab.textSticker;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontProvider {
  private static final String DEFAULT_FONT_NAME = "Helvetica";
  private final Resources resources;
  private final List<String> fontNames;
  /**
   * Cache filled lazily by getTypeface; it starts empty, so no asset is read until a font is
   * requested.
   */
  private final Map<String, Typeface> typefaces;
  /**
   * Keys are the exact, case-sensitive names callers must pass; each value is the asset path,
   * which here is always the key plus .ttf, spaces included.
   */
  private final Map<String, String> fontNameToTypefaceFile;

  /**
   * Creates a new instance of {@link FontProvider}
   */
  public FontProvider(Resources resources) {
    this.resources = resources;
    this.typefaces = new HashMap<>();
    this.fontNameToTypefaceFile = new HashMap<>();
    fontNameToTypefaceFile.put("Eutemia","Eutemia.ttf");
    fontNameToTypefaceFile.put("Grinched","Grinched.ttf");
    fontNameToTypefaceFile.put("Libertango","Libertango.ttf");
    fontNameToTypefaceFile.put("MetalMacabre","MetalMacabre.ttf");
    fontNameToTypefaceFile.put("ParryHotter","ParryHotter.ttf");
    fontNameToTypefaceFile.put("SCRIPTIN","SCRIPTIN.ttf");
    fontNameToTypefaceFile.put("TheGodfather_v2","TheGodfather_v2.ttf");
    fontNameToTypefaceFile.put("akaDora","akaDora.ttf");
    fontNameToTypefaceFile.put("AcmeRegular","AcmeRegular.ttf");
    fontNameToTypefaceFile.put("AdineKirnberg","AdineKirnberg.ttf");
    fontNameToTypefaceFile.put("Android Insomnia Regular","Android Insomnia Regular.ttf");
    fontNameToTypefaceFile.put("Brewsky","Brewsky.ttf");
    fontNameToTypefaceFile.put("Cheri","Cheri.ttf");
    fontNameToTypefaceFile.put("FerroRosso","FerroRosso.ttf");
    fontNameToTypefaceFile.put("FunBear","FunBear.ttf");
    fontNameToTypefaceFile.put("Hursheys","Hursheys.ttf");
    fontNameToTypefaceFile.put("Insanibc","Insanibc.ttf");
    fontNameToTypefaceFile.put("Justus-Bold","Justus-Bold.ttf");
    fontNameToTypefaceFile.put("KoolBean","KoolBean.ttf");
    fontNameToTypefaceFile.put("LucidaCalligraphy-Italic","LucidaCalligraphy-Italic.ttf");
    fontNameToTypefaceFile.put("mexcellent 3d","mexcellent 3d.ttf");
    fontNameToTypefaceFile.put("Montserrat-Regular","Montserrat-Regular.ttf");
    fontNameToTypefaceFile.put("Mouser","Mouser.ttf");
    fontNameToTypefaceFile.put("Neon","Neon.ttf");
    fontNameToTypefaceFile.put("Oranienbaum","Oranienbaum.ttf");
    fontNameToTypefaceFile.put("Outwrite","Outwrite.ttf");
    fontNameToTypefaceFile.put("Ruthie","Ruthie.ttf");
    fontNameToTypefaceFile.put("walshes","walshes.ttf");
    fontNameToTypefaceFile.put("waltograph42","waltograph42.ttf");
    fontNameToTypefaceFile.put("Water Park","Water Park.ttf");
    fontNameToTypefaceFile.put("Zabars","Zabars.ttf");
    fontNameToTypefaceFile.put("Oswald-Bold","Oswald-Bold.ttf");
    fontNameToTypefaceFile.put("Pacifico","Pacifico.ttf");
    fontNameToTypefaceFile.put("CaviarDreams","CaviarDreams.ttf");
    fontNameToTypefaceFile.put("AmaticSC-Regular","AmaticSC-Regular.ttf");
    // Built after every put, so an entry added below this line would be missing from the list; its
    // order follows HashMap iteration, not the order of the puts.
    this.fontNames = new ArrayList<>(fontNameToTypefaceFile.keySet());
  }

  public String getDefaultFontName() {
    return DEFAULT_FONT_NAME;
  }

  /**
   * Returns the internal list itself, so a caller that changes it changes what later callers see.
   */
  public List<String> getFontNames() {
    return fontNames;
  }


  /**
   * A null or empty name, or one with no font file such as the default name, gives
   * Typeface.DEFAULT without touching the map.
   */
  public Typeface getTypeface(String fontName) {
    // The lookup is case-sensitive: getTypeface("neon") misses the key Neon and returns
    // Typeface.DEFAULT.
    if (TextUtils.isEmpty(fontName) || !fontNameToTypefaceFile.containsKey(fontName)) {
      return Typeface.DEFAULT;
    }

    // The first call for Neon reads Neon.ttf from assets and stores it; later calls skip this step
    // and return the cached Typeface.
    if ((typefaces.get(fontName)) == null) {
      typefaces.put(fontName, Typeface.createFromAsset(resources.getAssets(), fontNameToTypefaceFile.get(fontName)));
    }
    return typefaces.get(fontName);
  }
}
