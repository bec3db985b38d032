package constraints;

import android.content.Context;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class CustomAttributeParser {
    private CustomAttributeParser() {
    }

    /**
     * Reads the CustomAttribute or CustomMethod tag the parser is on: its attributeName or
     * methodName is stored with the value of its other attribute (e.g. customFloatValue), null
     * when it has none.
     */
    public static void parse(Context context, XmlPullParser parser, Map<String, String> customAttributes) {
        String name = null;
        String value = null;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String attribute = parser.getAttributeName(i);
            if ("attributeName".equals(attribute) || "methodName".equals(attribute)) {
                name = parser.getAttributeValue(i);
            } else {
                value = parser.getAttributeValue(i);
            }
        }
        customAttributes.put(name, value);
    }
}
