/*
 * Exercises app helpers under Robolectric with a BaseActivity as context. It covers Checks'
 * precondition messages and error dialogs, listeners that open or copy an ErrorReport, HTML text,
 * constraint-set XML loading, bottom-sheet insets and CollectionDao's shape state. Each test calls
 * the code directly; XML comes from an in-memory parser, and the window insets are built by hand.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.content.pm.ApplicationInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Insets;
import android.os.*;
import android.util.*;
import android.view.*;
import android.widget.TextView;
import app.actions.*;
import app.database.generated.*;
import app.shape.*;
import app.util.*;
import codec.CodecHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import constraints.*;
import extractor.InitialPadding;
import insets.WindowInsetsHolder;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;
import report.ErrorReport;
import sheet.InsetsHandlerState;
import ui.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class UiTest {
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    /**
     * Asserts the type thrown and returns its message, which is null when the exception was built
     * without one.
     */
    private static String fail(Class<? extends Throwable> type, ThrowingRunnable call) {
        return assertThrows(type, call).getMessage();
    }

    @Test
    public void checksThrow() {
        Checks c = Checks.INSTANCE;
        // A position may equal the size, so 3 of 3 passes here, while checkElementIndex(3, 3)
        // fails below.
        c.checkPositionIndex(3, 3);
        assertEquals("x", Checks.checkNotNull("x"));
        var oob = IndexOutOfBoundsException.class;
        var arg = IllegalArgumentException.class;
        assertEquals("index (3) must be less than size (3)", fail(oob, () -> c.checkElementIndex(3, 3)));
        assertEquals("index (-1) must not be negative", fail(oob, () -> c.checkElementIndex(-1, 3)));
        assertEquals("negative size: -1", fail(arg, () -> c.checkElementIndex(0, -1)));
        assertEquals("index (4) must not be greater than size (3)", fail(oob, () -> c.checkPositionIndex(4, 3)));
        // Each call breaks one rule of checkPositionIndexes: negative start, end past the size,
        // end before start.
        assertEquals("start index (-1) must not be negative", fail(oob, () -> c.checkPositionIndexes(-1, 1, 3)));
        assertEquals("end index (4) must not be greater than size (3)", fail(oob, () -> c.checkPositionIndexes(0, 4, 3)));
        assertEquals("end index (1) must not be less than start index (2)", fail(oob, () -> c.checkPositionIndexes(2, 1, 3)));
        assertNull(fail(IllegalStateException.class, () -> Checks.checkState(false)));
        assertEquals("s", fail(IllegalStateException.class, () -> c.checkState("s", false)));
        assertNull(fail(NullPointerException.class, () -> Checks.checkNotNull(null)));
        assertEquals("n", fail(NullPointerException.class, () -> c.checkNotNull(null, "n")));
        assertEquals("a", fail(arg, () -> Checks.checkArgument("a", false)));
        assertEquals("bad 5", fail(arg, () -> c.checkArgument(false, "bad %s", 5L)));
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void errorDialog() {
        Checks c = Checks.INSTANCE;
        // The error and ok resources become the title and the message, and the trace string goes
        // into the details view.
        c.showErrorDialog(R.string.error, R.string.ok, activity, "trace");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View details = dialog.findViewById(R.id.details);
        View toggle = dialog.findViewById(R.id.details_button);
        assertEquals("Error OK trace", shadowOf(dialog).getTitle() + " " + text(dialog, R.id.message)
                + " " + text(dialog, R.id.details));
        toggle.performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        toggle.performClick();
        assertEquals(View.GONE, details.getVisibility());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idles so that any work the neutral click posted runs before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        c.showGenericError(activity);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Something went wrong.", text(dialog, R.id.message));
        assertEquals(View.GONE, dialog.findViewById(R.id.details_button).getVisibility());
        assertThrows(NullPointerException.class, () -> c.showGenericError(null));
        var tag = new ErrorTag();
        // setViewTag stores the tag under the R.id.tag key, not as the view's plain tag.
        c.setViewTag(details, tag);
        assertSame(tag, details.getTag(R.id.tag));
    }

    @Test
    public void reportActions() {
        var report = new ErrorReport("http://r", "txt");
        var view = new View(activity);
        // With the activity first, each listener starts an activity whose data is the report's
        // URL; getNextStartedActivity removes the intent it returns, so the second check sees the
        // second start.
        new ContextClickListener(activity, report).onClick(view);
        assertEquals("http://r", shadowOf(activity).getNextStartedActivity().getDataString());
        new ActivityClickListener(activity, report).onClick(view);
        assertEquals("http://r", shadowOf(activity).getNextStartedActivity().getDataString());

        var clipboard = activity.getSystemService(ClipboardManager.class);
        // With the report first, the click copies the report text to the clipboard, and at the
        // run's SDK no toast shows.
        new ContextClickListener(report, activity).onClick(view);
        assertEquals("txt", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertNull(ShadowToast.getLatestToast());
        // Forced to SDK 32, the copy also shows the toast; the listener runs synchronously, so
        // SDK_INT can be set back to 35 before the checks.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        new ActivityClickListener(new ErrorReport("", "old"), activity).onClick(view);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        assertEquals("old", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void htmlTextWithoutImages() {
        var view = new TextView(activity);
        DbUtils.setHtmlText(view, "Hi <b>there</b><img src=\"a.png\">!");
        assertEquals("Hi there!", view.getText().toString());
    }

    /** XML text as an XmlResourceParser. */
    private static XmlResourceParser parser(String xml) throws Exception {
        XmlPullParser pull = Xml.newPullParser();
        pull.setInput(new StringReader(xml));
        Object attrs = Xml.asAttributeSet(pull);
        // Each call goes to the pull parser when it implements the method's declaring type and to
        // the AttributeSet otherwise, so one object serves as both.
        var parser = (XmlResourceParser) Proxy.newProxyInstance(UiTest.class.getClassLoader(),
                new Class<?>[] {XmlResourceParser.class},
                (proxy, m, args) -> m.invoke(m.getDeclaringClass().isInstance(pull) ? pull : attrs, args));
        parser.nextTag();
        return parser;
    }

    @Test
    public void constraintSetXml() throws Exception {
        var sets = new SparseArray<LayoutConstraints>();
        // The loader fills the given sets array, keyed by the ConstraintSet's id.
        new CodecHolder(null, sets).loadConstraintSetXml(activity, parser(
                "<ConstraintSet id='@+id/tag'>"
                + "<Constraint id='@+id/message' layout_width='10dp' alpha='0.5' rotation='90'>"
                + "<PropertySet visibility='invisible'/><Transform scaleX='2'/><Layout layout_height='5dp'/>"
                + "<Motion pathMotionArc='flip'/><CustomAttribute attributeName='size' customFloatValue='12'/>"
                + "<CustomMethod methodName='run'/></Constraint>"
                + "<ConstraintOverride id='@+id/details' alpha='0'/><Guideline id='x5'/><Barrier id='x6'/></ConstraintSet>"));
        var entries = sets.get(R.id.tag).constraints;
        // message, details and the Guideline and Barrier, whose ids x5 and x6 end up under keys 5
        // and 6.
        assertEquals(4, entries.size());
        var entry = entries.get(R.id.message);
        // Attributes are sorted into groups: widths and heights, the nested Layout's included,
        // into layout; alpha and visibility into propertySet; rotation and scaleX into transform;
        // and the CustomMethod lands in the custom attributes with a null value.
        assertEquals("{layout_width=10dp, layout_height=5dp}{alpha=0.5, visibility=invisible}{rotation=90, scaleX=2}"
                + "{pathMotionArc=flip}{size=12, run=null}", "" + entry.layout.values + entry.propertySet.values
                + entry.transform.values + entry.motion.values + entry.customAttributes);
        assertTrue(entries.get(R.id.details).override);
        assertTrue(entries.get(5).layout.isGuideline);
        assertEquals(1, entries.get(6).layout.helperType);

        // The newline puts the PropertySet on the second line of the text, outside any Constraint,
        // and the message ends with 2.
        assertEquals("XML parser error must be within a Constraint 2", fail(RuntimeException.class, () -> new CodecHolder(
                null, sets).loadConstraintSetXml(activity, parser("<ConstraintSet id='x7'>\n<PropertySet/></ConstraintSet>"))));
    }

    @Test
    public void bottomSheetInsets() {
        // Layout direction stays LTR unless the app declares RTL support, so this flag lets the
        // RTL case below take effect.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        var view = new View(activity);
        var margins = new ViewGroup.MarginLayoutParams(1, 1);
        view.setLayoutParams(margins);
        view.setPadding(1, 5, 2, 3);
        var behavior = new BottomSheetBehavior();
        behavior.o = behavior.p = behavior.q = behavior.s = behavior.u = true;
        var insets = new WindowInsetsHolder(new WindowInsets.Builder().setInsets(7, Insets.of(24, 10, 6, 30))
                .setInsets(32, Insets.of(0, 0, 0, 40)).build());
        // The expected paddings are the InitialPadding numbers plus the type-7 insets: left
        // 16+24=40, right 8+6=14, bottom 4+30=34, while top keeps the 5 from setPadding.
        var holder = new CodecHolder(new InsetsHandlerState(behavior, true), new InitialPadding(16, 8, 4));
        assertSame(insets, holder.applyBottomSheetInsets(view, insets));
        // The type-7 top and bottom, 10 and 30, land in w and v, and the type-32 bottom 40 lands
        // in m; the margins take left 24 and top 10, with right 0.
        assertArrayEquals(new int[] {40, 5, 14, 34, 10, 30, 40, 24, 10, 0}, new int[] {view.getPaddingLeft(),
            view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom(), behavior.w, behavior.v, behavior.m,
            margins.leftMargin, margins.topMargin, margins.rightMargin});
        view.layout(0, 0, 1, 1);
        holder.applyBottomSheetInsets(view, insets);
        // Applying the same insets to a laid-out view must not request another layout.
        assertFalse(view.isLayoutRequested());

        var rtl = new BottomSheetBehavior();
        rtl.p = rtl.q = true;
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        new CodecHolder(new InsetsHandlerState(rtl, false), new InitialPadding(16, 8, 4)).applyBottomSheetInsets(view, insets);
        // In RTL the sides swap: right gets 16+6=22 and left 8+24=32; with only p and q set on
        // this behavior, bottom padding and m both come out 0.
        assertArrayEquals(new int[] {32, 22, 34, 0}, new int[] {view.getPaddingLeft(), view.getPaddingRight(),
            view.getPaddingBottom(), rtl.m});
    }

    @Test
    public void shapeModel() {
        var dao = new CollectionDao();
        var before = dao.buildState();
        assertTrue(before.fourthTreatment instanceof DefaultShapeTreatment);
        assertEquals(0f, ((FixedShapeSize) before.fourthSize).size, 0f);
        assertEquals(0, before.fourthEdge.value);
        dao.setScaleFactor(2.5f);
        var after = dao.buildState();
        for (ShapeSize size : new ShapeSize[] {after.firstSize, after.secondSize, after.thirdSize, after.fourthSize})
            assertEquals(2.5f, ((FixedShapeSize) size).size, 0f);
        // Scaling replaces the sizes but reuses the same treatment objects.
        assertSame(before.firstTreatment, after.firstTreatment);
    }
}
