package constraints;

import android.content.Context;
import android.util.AttributeSet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One view's entry in a constraint set: the attributes read for it, sorted into its parts.
 */
public final class ConstraintEntry {
    public int viewId;
    /** True for a ConstraintOverride, which changes only the attributes it names. */
    public final boolean override;
    public final Layout layout = new Layout();
    public final Attributes propertySet = new Attributes();
    public final Attributes transform = new Attributes();
    public final Attributes motion = new Attributes();
    /** Custom attribute or method name to its value, in the order read. */
    public final Map<String, String> customAttributes = new LinkedHashMap<>();

    public ConstraintEntry(boolean override) {
        this.override = override;
    }

    /**
     * Attribute name (without namespace) to its value as written, in the order read.
     */
    public static class Attributes {
        public final Map<String, String> values = new LinkedHashMap<>();

        public void load(Context context, AttributeSet attrs) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                values.put(attrs.getAttributeName(i), attrs.getAttributeValue(i));
            }
        }
    }

    public static final class Layout extends Attributes {
        public boolean isGuideline;
        /** 1 for a barrier. */
        public int helperType;
    }
}
