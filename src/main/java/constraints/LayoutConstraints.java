package constraints;

import android.content.Context;
import android.util.AttributeSet;

import com.google.common.collect.ImmutableSet;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A constraint set: each view's entry by view id.
 */
public final class LayoutConstraints {
    private static final Set<String> PROPERTY_SET = ImmutableSet.of("visibility", "alpha", "visibilityMode",
            "motionProgress");
    private static final Set<String> TRANSFORM = ImmutableSet.of("rotation", "rotationX", "rotationY", "scaleX",
            "scaleY", "transformPivotX", "transformPivotY", "transformPivotTarget", "translationX", "translationY",
            "translationZ", "elevation");
    private static final Set<String> MOTION = ImmutableSet.of("animateRelativeTo", "transitionEasing",
            "pathMotionArc", "drawPath", "motionStagger", "polarRelativeTo", "quantizeMotionSteps",
            "quantizeMotionPhase", "quantizeMotionInterpolator");

    public final Map<Integer, ConstraintEntry> constraints = new HashMap<>();

    /**
     * Builds the entry of a Constraint-like tag: its id attribute gives the view id, and every
     * other attribute goes to the part it belongs to, layout for all not named above.
     */
    public static ConstraintEntry fromAttributes(Context context, AttributeSet attrs, boolean override) {
        ConstraintEntry entry = new ConstraintEntry(override);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            if ("id".equals(name)) {
                entry.viewId = viewId(context, value);
            } else if (PROPERTY_SET.contains(name)) {
                entry.propertySet.values.put(name, value);
            } else if (TRANSFORM.contains(name)) {
                entry.transform.values.put(name, value);
            } else if (MOTION.contains(name)) {
                entry.motion.values.put(name, value);
            } else {
                entry.layout.values.put(name, value);
            }
        }
        return entry;
    }

    /**
     * "@+id/name" as written is looked up by name; a compiled parser gives "@" and the id's number.
     */
    private static int viewId(Context context, String value) {
        if (value.contains("/")) {
            String idName = value.substring(value.indexOf('/') + 1);
            return context.getResources().getIdentifier(idName, "id", context.getPackageName());
        }
        return Integer.parseInt(value.substring(1));
    }
}
