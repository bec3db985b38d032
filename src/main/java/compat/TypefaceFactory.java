package compat;

import fontsupport.TypefaceSupport;

/** The typeface support the app builds its typefaces with. */
public final class TypefaceFactory {
    public static final TypefaceSupport impl = new TypefaceSupport();
}
