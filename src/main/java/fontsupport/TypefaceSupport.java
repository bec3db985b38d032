package fontsupport;

import android.content.Context;
import android.graphics.Typeface;

import fonts.FontEntry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Builds typefaces from provider fonts and reads the emoji metadata of an emoji font. */
public class TypefaceSupport {
    private static final int META = 0x6d657461; // "meta"
    private static final int EMJI = 0x456d6a69; // "Emji"

    /** The first font read into a typeface of the given style; null when it cannot be read or built. */
    public Typeface createFromFontInfo(Context context, FontEntry[] fonts, int style) {
        if (fonts.length < 1) {
            return null;
        }
        File file = null;
        try (InputStream in = context.getContentResolver().openInputStream(fonts[0].uri)) {
            file = File.createTempFile("font", null, context.getCacheDir());
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Typeface.create(Typeface.createFromFile(file), style);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (file != null) {
                file.delete();
            }
        }
    }

    /**
     * The emoji metadata of an OpenType font: the "Emji" entry of its "meta" table, as a buffer of
     * its own. A font without one throws IOException.
     */
    public static ByteBuffer readMetadata(ByteBuffer font) throws IOException {
        int tables = font.getShort(4) & 0xffff;
        for (int i = 0; i < tables; i++) {
            int record = 12 + 16 * i;
            if (font.getInt(record) != META) {
                continue;
            }
            int meta = font.getInt(record + 8);
            int maps = font.getInt(meta + 12);
            for (int j = 0; j < maps; j++) {
                int map = meta + 16 + 12 * j;
                if (font.getInt(map) == EMJI) {
                    int start = meta + font.getInt(map + 4);
                    return font.duplicate().limit(start + font.getInt(map + 8)).position(start).slice();
                }
            }
        }
        throw new IOException("Cannot read metadata.");
    }
}
