/*
 * Holds two untyped fields, owner and delegate, and gives them a role by constructor and by
 * method: a MediaCodec with an optional LoudnessHelper behind the CodecAdapter calls, a HashMap
 * snapshotted into a cached read-only map, an RSS parser filling a Podcast, an HTTP client loop
 * with retries, a ConstraintSet XML loader into a SparseArray, a PAT section reader feeding a
 * FilterHost, a bottom sheet insets handler, and a work-start dispatcher. Each method casts the
 * two fields to the types it needs, so an instance only works for the methods matching what its
 * constructor stored. Apart from the lazy map in getUnmodifiableMap and the lazily built span
 * holder in n, the fields are not replaced after construction.
 */
package codec;

import extractor.BitReader;
import extractor.InitialPadding;
import extractor.OutputSink;

import sheet.InsetsHandlerState;

import insets.InsetsImpl;
import insets.InsetsListener;
import insets.WindowInsetsHolder;

import android.graphics.Insets;

import network.CacheEntry;
import network.ClientRequestError;
import network.NetLog;
import network.NoConnectionException;
import network.RequestError;
import network.ResponseData;
import network.RetryStrategy;
import network.RetryableError;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.emoji2.text.m_2;
import androidx.emoji2.text.t_2;
import androidx.emoji2.text.u_2;
import androidx.emoji2.text.w_2;

import collect.CollectionUtil;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import constraints.ConstraintEntry;
import constraints.CustomAttributeParser;
import constraints.LayoutConstraints;

import dates.DateParser;

import decoder.CryptoData;

import feed.FeedConstants;

import helpers.DatabaseUtil;

import httpstack.HttpStackClient;

import ts.FilterHost;
import ts.SectionPayloadReader;
import ts.SectionReader;
import ts.TrackIdSource;

import tsreader.ProgramTableReader;

import mediautil.ByteReader;
import app.util.Checks;
import mediautil.Platform;
import mediautil.TimestampShifter;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import loudness.LoudnessHelper;

import viewutil.ViewUtil;

import netio.RawResponse;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import mediacodec.CodecAdapter;
import mediacodec.FrameRenderedRelay;

import request.HttpRequest;

import retry.RetryAttempt;

import app.database.generated.SessionRegistry;

import text.TextUtil;

import video.FrameListener;

import workproc.WorkId;
import workproc.WorkProcessor;

import workrun.StartWorkTask;

public final class CodecHolder implements m_2, SectionPayloadReader, InsetsListener, CodecAdapter {
    /**
     * First collaborator, by role: a WorkProcessor, MediaCodec, HashMap, String, HttpStackClient,
     * BitReader, InsetsHandlerState or w_2, depending on the constructor and on which methods are
     * called.
     */
    public Object owner;
    /**
     * Second collaborator, by role: a SessionRegistry, LoudnessHelper, Podcast, the cached
     * unmodifiable map, a SparseArray, RawResponse, FilterHost or InitialPadding; null after the
     * kind 7 and no-argument constructors.
     */
    public Object delegate;


    /**
     * Pairs the processor and the registry that startWork hands its task to.
     */
    public CodecHolder(WorkProcessor processor, SessionRegistry sessionRegistry) {
        this.owner = processor;
        this.delegate = sessionRegistry;
    }

    /**
     * On the first call, copies the HashMap in owner into a new HashMap, wraps it read-only and
     * caches it in delegate; later calls return that same cached map, so entries added to owner
     * afterwards never show up. Being synchronized keeps two threads from each building a
     * snapshot. Needs owner to be a HashMap and delegate to start as null, which the kind 7
     * constructor sets up.
     */
    public final synchronized Map getUnmodifiableMap() {
        if (this.delegate == null) {
            this.delegate = Collections.unmodifiableMap(new HashMap<>((HashMap) this.owner));
        }
        return (Map) this.delegate;
    }

    /**
     * Reads the id attribute of the element the parser is on, then parses the rest of that
     * constraint set into a new LayoutConstraints and stores it in the SparseArray in delegate
     * under the resolved id. When no attribute is named id, nothing is stored and the parser is
     * not advanced.
     */
    public void loadConstraintSetXml(Context context, XmlResourceParser parser) {
        LayoutConstraints constraintSet = new LayoutConstraints();
        int attributeCount = parser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            String attributeName = parser.getAttributeName(i);
            String attributeValue = parser.getAttributeValue(i);
            // Only an attribute named exactly id, with a non-null value, is used; all others are
            // passed over.
            if (attributeName == null || attributeValue == null || !"id".equals(attributeName)) {
                continue;
            }
            int identifier;
            // A value with a slash is resolved by its name after the slash as an id resource of
            // the app package; for example "@+id/main" looks up "main".
            if (attributeValue.contains("/")) {
                String idName = attributeValue.substring(attributeValue.indexOf('/') + 1);
                identifier = context.getResources().getIdentifier(idName, "id", context.getPackageName());
            } else {
                identifier = -1;
            }
            // Without a slash, the first character is dropped and the rest parsed as an integer,
            // so "@42" gives 42 and a non-numeric rest throws NumberFormatException. A
            // one-character value is only logged and the id stays -1.
            if (identifier == -1) {
                if (attributeValue.length() > 1) {
                    identifier = Integer.parseInt(attributeValue.substring(1));
                } else {
                    Log.e("ConstraintLayoutStates", "error in parsing id");
                }
            }
            try {
                // Starts from the current event rather than calling next first, so the element the
                // parser sits on is part of the scan.
                int eventType = parser.getEventType();
                ConstraintEntry constraint = null;
                parsing:
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    // The name read at the document start is not used.
                    if (eventType == XmlPullParser.START_DOCUMENT) {
                        parser.getName();
                    } else if (eventType == XmlPullParser.START_TAG) {
                        // Constraint, ConstraintOverride, Guideline and Barrier each open a new
                        // entry; only ConstraintOverride passes true, Guideline also marks the
                        // layout as a guideline and Barrier sets helperType to 1.
                        switch (parser.getName()) {
                            case "Constraint":
                                constraint = LayoutConstraints.fromAttributes(context, Xml.asAttributeSet(parser), false);
                                break;
                            case "ConstraintOverride":
                                constraint = LayoutConstraints.fromAttributes(context, Xml.asAttributeSet(parser), true);
                                break;
                            case "Guideline":
                                constraint = LayoutConstraints.fromAttributes(context, Xml.asAttributeSet(parser), false);
                                constraint.layout.isGuideline = true;
                                break;
                            case "Barrier":
                                constraint = LayoutConstraints.fromAttributes(context, Xml.asAttributeSet(parser), false);
                                constraint.layout.helperType = 1;
                                break;
                            case "PropertySet":
                                // PropertySet, Transform, Layout, Motion and the custom tags load
                                // into the open entry, so they must appear inside one of the four
                                // entry tags; otherwise a RuntimeException reports the XML line
                                // number.
                                if (constraint == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint "
                                            + parser.getLineNumber());
                                }
                                constraint.propertySet.load(context, Xml.asAttributeSet(parser));
                                break;
                            case "Transform":
                                if (constraint == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint "
                                            + parser.getLineNumber());
                                }
                                constraint.transform.load(context, Xml.asAttributeSet(parser));
                                break;
                            case "Layout":
                                if (constraint == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint "
                                            + parser.getLineNumber());
                                }
                                constraint.layout.load(context, Xml.asAttributeSet(parser));
                                break;
                            case "Motion":
                                if (constraint == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint "
                                            + parser.getLineNumber());
                                }
                                constraint.motion.load(context, Xml.asAttributeSet(parser));
                                break;
                            case "CustomAttribute":
                            // Both custom tag kinds go to the same parser, which adds to the
                            // entry's customAttributes.
                            case "CustomMethod":
                                if (constraint == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint "
                                            + parser.getLineNumber());
                                }
                                CustomAttributeParser.parse(context, parser, constraint.customAttributes);
                                break;
                            default:
                                break;
                        }
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // End tags are matched in lower case with Locale.ROOT, so a device locale
                        // cannot change how the letters fold.
                        switch (parser.getName().toLowerCase(Locale.ROOT)) {
                            case "constraintset":
                                // End of the set: stop reading
                                break parsing;
                            case "constraint":
                            case "constraintoverride":
                            case "guideline":
                            case "barrier":
                                // Files the finished entry under its viewId, replacing any earlier
                                // entry for the same view, then clears it so a following child tag
                                // needs a new entry.
                                constraintSet.constraints.put(constraint.viewId, constraint);
                                constraint = null;
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (XmlPullParserException | IOException e) {
                // A malformed or unreadable document is only logged; whatever was collected up to
                // that point is still stored below.
                Log.e("ConstraintSet", "Error parsing XML resource", e);
            }
            ((SparseArray) this.delegate).put(identifier, constraintSet);
            // Stops after the first id attribute, so the set is parsed and stored once.
            break;
        }
    }

    /**
     * Fills the Podcast in delegate from an RSS document; the parser must sit on the <rss> start
     * tag. Each loop ends at the end tag of its own element, and unhandled elements are skipped
     * with their whole subtree, so depth stays in step. A document that ends before an element's
     * end tag throws XmlPullParserException.
     */
    public void parseRss(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Fails with an XmlPullParserException unless the parser is on an rss start tag.
        parser.require(XmlPullParser.START_TAG, null, "rss");
        // Each pass handles one child of rss; the loop stops at the first end tag at this level,
        // which is the rss end tag since every child is read to its own end.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document");
            }
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // Only the channel element is read; any other child of rss is skipped whole further
            // down.
            if ("channel".equals(parser.getName())) {
                parser.require(XmlPullParser.START_TAG, null, "channel");
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                        throw new XmlPullParserException("Unexpected end of document");
                    }
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String name = parser.getName();
                    if (name != null) {
                        String text = "";
                        switch (name) {
                            // A channel description competes with itunes:summary; the longest text
                            // seen so far is kept.
                            case "description": {
                                Podcast podcast = (Podcast) this.delegate;
                                String description = podcast.description;
                                parser.require(XmlPullParser.START_TAG, null, "description");
                                String value;
                                // If the next event is text, it is taken and the parser moves on
                                // to the end tag; an empty element such as <description/> leaves
                                // the parser already on its end tag, giving "".
                                if (parser.next() == XmlPullParser.TEXT) {
                                    value = parser.getText();
                                    parser.nextTag();
                                } else {
                                    value = "";
                                }
                                parser.require(XmlPullParser.END_TAG, null, "description");
                                // Keep the longest description found
                                if (description.length() < value.length()) {
                                    description = value;
                                }
                                podcast.description = description;
                                continue;
                            }
                            // Every field starts as "" or the default date, so the checks after
                            // the item can test for a missing title, audio or date by length and
                            // equality.
                            case "item": {
                                parser.require(XmlPullParser.START_TAG, null, "item");
                                // Each episode records the feed location of its podcast.
                                String feedLocation = ((Podcast) this.delegate).remoteLocation;
                                Episode episode = new Episode();
                                episode.guid = "";
                                episode.title = "";
                                episode.description = "";
                                episode.audioPath = "";
                                episode.coverPath = "";
                                episode.smallCoverPath = "";
                                episode.publicationDate = FeedConstants.defaultDate;
                                episode.podcastName = "";
                                episode.cover = "";
                                episode.audioUrl = "";
                                episode.episodeRemotePodcastFeedLocation = feedLocation;
                                while (parser.next() != XmlPullParser.END_TAG) {
                                    if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                                        throw new XmlPullParserException("Unexpected end of document");
                                    }
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        continue;
                                    }
                                    String itemTag = parser.getName();
                                    if (itemTag != null) {
                                        switch (itemTag) {
                                            // description, content:encoded and itunes:summary all
                                            // feed episode.description and the longest wins
                                            // whatever their order; for example, a 120-character
                                            // description and an 800-character content:encoded
                                            // keep the 800-character text.
                                            case "description": {
                                                String description = episode.description;
                                                parser.require(XmlPullParser.START_TAG, null, "description");
                                                String value;
                                                if (parser.next() == XmlPullParser.TEXT) {
                                                    value = parser.getText();
                                                    parser.nextTag();
                                                } else {
                                                    value = "";
                                                }
                                                parser.require(XmlPullParser.END_TAG, null, "description");
                                                if (description.length() < value.length()) {
                                                    description = value;
                                                }
                                                episode.description = description;
                                                continue;
                                            }
                                            case "content:encoded": {
                                                String description = episode.description;
                                                parser.require(XmlPullParser.START_TAG, null, "content:encoded");
                                                String value;
                                                if (parser.next() == XmlPullParser.TEXT) {
                                                    value = parser.getText();
                                                    parser.nextTag();
                                                } else {
                                                    value = "";
                                                }
                                                parser.require(XmlPullParser.END_TAG, null, "content:encoded");
                                                if (description.length() < value.length()) {
                                                    description = value;
                                                }
                                                episode.description = description;
                                                continue;
                                            }
                                            // The date text goes through DateParser before the end
                                            // tag is checked; a pubDate that never appears leaves
                                            // the default date, which drops the episode below.
                                            case "pubDate": {
                                                parser.require(XmlPullParser.START_TAG, null, "pubDate");
                                                String value;
                                                if (parser.next() == XmlPullParser.TEXT) {
                                                    value = parser.getText();
                                                    parser.nextTag();
                                                } else {
                                                    value = "";
                                                }
                                                Date date = DateParser.parse(value);
                                                parser.require(XmlPullParser.END_TAG, null, "pubDate");
                                                episode.publicationDate = date;
                                                continue;
                                            }
                                            // A repeated guid or title element replaces the
                                            // earlier value.
                                            case "guid": {
                                                parser.require(XmlPullParser.START_TAG, null, "guid");
                                                String value;
                                                if (parser.next() == XmlPullParser.TEXT) {
                                                    value = parser.getText();
                                                    parser.nextTag();
                                                } else {
                                                    value = "";
                                                }
                                                parser.require(XmlPullParser.END_TAG, null, "guid");
                                                episode.guid = value;
                                                continue;
                                            }
                                            case "title": {
                                                parser.require(XmlPullParser.START_TAG, null, "title");
                                                String value;
                                                if (parser.next() == XmlPullParser.TEXT) {
                                                    value = parser.getText();
                                                    parser.nextTag();
                                                } else {
                                                    value = "";
                                                }
                                                parser.require(XmlPullParser.END_TAG, null, "title");
                                                episode.title = value;
                                                continue;
                                            }
                                            case "itunes:summary": {
                                                String description = episode.description;
                                                parser.require(XmlPullParser.START_TAG, null, "itunes:summary");
                                                String value;
                                                if (parser.next() == XmlPullParser.TEXT) {
                                                    value = parser.getText();
                                                    parser.nextTag();
                                                } else {
                                                    value = "";
                                                }
                                                parser.require(XmlPullParser.END_TAG, null, "itunes:summary");
                                                if (description.length() < value.length()) {
                                                    description = value;
                                                }
                                                episode.description = description;
                                                continue;
                                            }
                                            // The enclosure's type and url attributes decide the
                                            // audio address; a url with neither a supported MIME
                                            // type nor a supported extension leaves audioUrl
                                            // empty, which drops the episode.
                                            case "enclosure": {
                                                String audioUrl = "";
                                                parser.require(XmlPullParser.START_TAG, null, "enclosure");
                                                String enclosureTag = parser.getName();
                                                String type = parser.getAttributeValue(null, "type");
                                                if ("enclosure".equals(enclosureTag)) {
                                                    // A missing url attribute becomes "" rather than
                                                    // null, so the substring below still works.
                                                    String url = Objects.toString(parser.getAttributeValue(null, "url"), "");
                                                    // The extension is whatever follows the index
                                                    // TextUtil.lastIndexOf returns for the dot.
                                                    String extension = url.substring(TextUtil.lastIndexOf(6, url, ".") + 1);
                                                    // Accept the enclosure by its MIME type or by its file extension
                                                    if (CollectionUtil.contains(FeedConstants.supportedTypes, type)
                                                            || CollectionUtil.contains(FeedConstants.supportedExtensions, extension)) {
                                                        audioUrl = url;
                                                    }
                                                    // Moves straight to the next tag, so the enclosure
                                                    // is expected to have no child elements.
                                                    parser.nextTag();
                                                }
                                                parser.require(XmlPullParser.END_TAG, null, "enclosure");
                                                episode.audioUrl = audioUrl;
                                                continue;
                                            }
                                            default:
                                                break;
                                        }
                                    }
                                    // Skip the unknown element with all its children
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        throw new IllegalStateException();
                                    }
                                    // Counts nesting from the unknown start tag: for <a><b/></a>,
                                    // <b> raises depth to 2, </b> lowers it to 1 and </a> to 0,
                                    // leaving the parser on </a> for the enclosing loop.
                                    int depth = 1;
                                    while (depth != 0) {
                                        int next = parser.next();
                                        if (next == XmlPullParser.END_DOCUMENT) {
                                            throw new XmlPullParserException("Unexpected end of document");
                                        }
                                        if (next == XmlPullParser.START_TAG) {
                                            depth++;
                                        } else if (next == XmlPullParser.END_TAG) {
                                            depth--;
                                        }
                                    }
                                }
                                // Only episodes with a title, audio and a publication date are kept
                                if (episode.title.length() > 0 && episode.audioUrl.length() > 0
                                        && !Objects.equals(episode.publicationDate, FeedConstants.defaultDate)) {
                                    // Podcast name and image come from the channel values read so
                                    // far, so a channel title or image placed after the items is
                                    // not seen by those episodes.
                                    episode.podcastName = ((Podcast) this.delegate).title;
                                    // No item element sets cover here, so this branch is always
                                    // taken and each kept episode gets the channel image.
                                    if (episode.cover.length() == 0) {
                                        episode.cover = ((Podcast) this.delegate).image;
                                    }
                                    ((Podcast) this.delegate).episodes.add(episode);
                                    // Keeps latestEpisodeDate as the newest publication date among
                                    // kept episodes.
                                    if (episode.publicationDate.after(((Podcast) this.delegate).latestEpisodeDate)) {
                                        ((Podcast) this.delegate).latestEpisodeDate = episode.publicationDate;
                                    }
                                }
                                continue;
                            }
                            // text was reset to "" for this element, so an empty <link/> stores
                            // "".
                            case "link": {
                                Podcast podcast = (Podcast) this.delegate;
                                parser.require(XmlPullParser.START_TAG, null, "link");
                                if (parser.next() == XmlPullParser.TEXT) {
                                    text = parser.getText();
                                    parser.nextTag();
                                }
                                parser.require(XmlPullParser.END_TAG, null, "link");
                                podcast.link = text;
                                continue;
                            }
                            // An href attribute on image is used directly; without one, the nested
                            // url child is read instead, and if there are several url children the
                            // last one wins.
                            case "image": {
                                Podcast podcast = (Podcast) this.delegate;
                                String url = "";
                                parser.require(XmlPullParser.START_TAG, null, "image");
                                String href = parser.getAttributeValue(null, "href");
                                if (href != null && href.length() != 0) {
                                    // With an href present, the parser goes straight to the next
                                    // tag, so the element is expected to have no children.
                                    parser.nextTag();
                                } else {
                                    while (parser.next() != XmlPullParser.END_TAG) {
                                        if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                                            throw new XmlPullParserException("Unexpected end of document");
                                        }
                                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                                            continue;
                                        }
                                        if ("url".equals(parser.getName())) {
                                            parser.require(XmlPullParser.START_TAG, null, "url");
                                            if (parser.next() == XmlPullParser.TEXT) {
                                                url = parser.getText();
                                                parser.nextTag();
                                            } else {
                                                url = "";
                                            }
                                            parser.require(XmlPullParser.END_TAG, null, "url");
                                            continue;
                                        }
                                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                                            throw new IllegalStateException();
                                        }
                                        int depth = 1;
                                        while (depth != 0) {
                                            int next = parser.next();
                                            if (next == XmlPullParser.END_DOCUMENT) {
                                                throw new XmlPullParserException("Unexpected end of document");
                                            }
                                            if (next == XmlPullParser.START_TAG) {
                                                depth++;
                                            } else if (next == XmlPullParser.END_TAG) {
                                                depth--;
                                            }
                                        }
                                    }
                                    // An image with neither href nor a url child stores "",
                                    // replacing any earlier image.
                                    href = url;
                                }
                                parser.require(XmlPullParser.END_TAG, null, "image");
                                podcast.image = href;
                                continue;
                            }
                            // Both title and image values are overwritten by later elements of the
                            // same kind; image and itunes:image also overwrite each other, so
                            // whichever comes last wins.
                            case "title": {
                                Podcast podcast = (Podcast) this.delegate;
                                parser.require(XmlPullParser.START_TAG, null, "title");
                                if (parser.next() == XmlPullParser.TEXT) {
                                    text = parser.getText();
                                    parser.nextTag();
                                }
                                parser.require(XmlPullParser.END_TAG, null, "title");
                                podcast.title = text;
                                continue;
                            }
                            // A missing or empty href still stores "", clearing an image set by an
                            // earlier element.
                            case "itunes:image": {
                                Podcast podcast = (Podcast) this.delegate;
                                String image = "";
                                parser.require(XmlPullParser.START_TAG, null, "itunes:image");
                                String href = parser.getAttributeValue(null, "href");
                                if (href != null && href.length() != 0) {
                                    image = href;
                                }
                                parser.nextTag();
                                parser.require(XmlPullParser.END_TAG, null, "itunes:image");
                                podcast.image = image;
                                continue;
                            }
                            // Shares the longest-wins rule with the channel description element.
                            case "itunes:summary": {
                                Podcast podcast = (Podcast) this.delegate;
                                String description = podcast.description;
                                parser.require(XmlPullParser.START_TAG, null, "itunes:summary");
                                if (parser.next() == XmlPullParser.TEXT) {
                                    text = parser.getText();
                                    parser.nextTag();
                                }
                                parser.require(XmlPullParser.END_TAG, null, "itunes:summary");
                                if (description.length() < text.length()) {
                                    description = text;
                                }
                                podcast.description = description;
                                continue;
                            }
                            default:
                                break;
                        }
                    }
                    // Skip the unknown element with all its children
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        // Same guard and depth skip as for unknown item children, here for unknown
                        // channel children.
                        throw new IllegalStateException();
                    }
                    int depth = 1;
                    while (depth != 0) {
                        int next = parser.next();
                        if (next == XmlPullParser.END_DOCUMENT) {
                            throw new XmlPullParserException("Unexpected end of document");
                        }
                        if (next == XmlPullParser.START_TAG) {
                            depth++;
                        } else if (next == XmlPullParser.END_TAG) {
                            depth--;
                        }
                    }
                }
                // After the channel end tag, the scan goes on to any further children of rss.
                continue;
            }
            // Skip the unknown element with all its children
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                // Unknown children of rss, anything other than channel, are skipped whole with the
                // same depth count.
                throw new IllegalStateException();
            }
            int depth = 1;
            while (depth != 0) {
                int next = parser.next();
                if (next == XmlPullParser.END_DOCUMENT) {
                    throw new XmlPullParserException("Unexpected end of document");
                }
                if (next == XmlPullParser.START_TAG) {
                    depth++;
                } else if (next == XmlPullParser.END_TAG) {
                    depth--;
                }
            }
        }
    }

    /**
     * Sends the request until it succeeds, returns 304, or fails in a way that is not retried;
     * each retryable failure goes through the request's RetryStrategy, which throws a RequestError
     * once it gives up.
     */
    public ResponseData performRequestWithRetries(HttpRequest request) throws RequestError {
        // Taken once before the loop, so the logged lifetime covers all attempts, not just the
        // last one.
        long requestStart = SystemClock.elapsedRealtime();
        while (true) {
            RawResponse response = null;
            byte[] responseContents = null;
            IOException e;
            try {
                CacheEntry entry = request.cacheEntry;
                Map cacheHeaders;
                // A cached entry turns into conditional headers: its ETag becomes If-None-Match
                // and a positive lastModified becomes If-Modified-Since; lastModified 0 adds no
                // date header.
                if (entry == null) {
                    cacheHeaders = Collections.emptyMap();
                } else {
                    HashMap headerMap = new HashMap<>();
                    if (entry.etag != null) {
                        headerMap.put("If-None-Match", entry.etag);
                    }
                    long lastModified = entry.lastModified;
                    if (lastModified > 0L) {
                        // HTTP dates need English day and month names in GMT, hence Locale.US and
                        // the GMT zone; a new formatter each time means no SimpleDateFormat
                        // instance, which is not thread-safe, is shared between threads.
                        DateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        headerMap.put("If-Modified-Since", simpleDateFormat.format(new Date(lastModified)));
                    }
                    cacheHeaders = headerMap;
                }
                response = ((HttpStackClient) this.owner).execute(request, cacheHeaders);
                int statusCode = response.statusCode;
                List unmodifiableList = Collections.unmodifiableList(response.headers);
                // A 304 returns the not-modified result built from the request and headers,
                // without reading a body.
                if (statusCode == 304) {
                    return DatabaseUtil.notModified(request, unmodifiableList);
                }
                InputStream inputStream = response.content;
                if (inputStream != null) {
                    // The body is read in full using the reported content length and the
                    // RawResponse in delegate; a response with no stream gets an empty array.
                    responseContents = DatabaseUtil.readFully(inputStream, response.contentLength, (RawResponse) this.delegate);
                } else {
                    responseContents = new byte[0];
                }
                long requestLifetime = SystemClock.elapsedRealtime() - requestStart;
                // Logs every response in debug mode, and otherwise only slow ones; for example, a
                // lifetime of 3200 ms is logged even with debug off.
                if (NetLog.debugEnabled || requestLifetime > 3000L) {
                    NetLog.debug("HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]",
                            new Object[] {request, requestLifetime,
                                    responseContents != null ? (Object) responseContents.length : "null",
                                    statusCode, request.retryStrategy.currentRetryCount()});
                }
                // A status outside 200 to 299 is turned into an IOException so it goes through the
                // same classification as transport failures, with the body already read.
                if (statusCode < 200 || statusCode > 299) {
                    throw new IOException();
                }
                return new ResponseData(responseContents, false, unmodifiableList);
            } catch (IOException ioException) {
                e = ioException;
            }
            // Decide whether the failure may be retried
            RetryAttempt attempt;
            // A socket timeout is retried under the "socket" reason.
            if (e instanceof SocketTimeoutException) {
                attempt = new RetryAttempt("socket", new RetryableError(), 3);
            } else {
                String url = request.url;
                // A bad URL is not retried and surfaces as a RuntimeException.
                if (e instanceof MalformedURLException) {
                    throw new RuntimeException("Bad URL " + url, e);
                }
                // With no response at all, the failure is a NoConnectionException, also without
                // retry.
                if (response == null) {
                    throw new NoConnectionException(e);
                }
                int statusCode = response.statusCode;
                NetLog.error("Unexpected response code %d for %s", new Object[] {statusCode, url});
                // A body was read, so the server answered: 401 and 403 are retried under "auth",
                // other 4xx codes throw ClientRequestError, and any other code, for example 500,
                // throws RetryableError straight away without going through the retry strategy.
                if (responseContents != null) {
                    if (statusCode != 401 && statusCode != 403) {
                        if (statusCode >= 400 && statusCode <= 499) {
                            throw new ClientRequestError();
                        }
                        throw new RetryableError();
                    }
                    attempt = new RetryAttempt("auth", new RetryableError(), 3);
                } else {
                    attempt = new RetryAttempt("network", new RetryableError(), 3);
                }
            }
            String reason = attempt.reason;
            RetryStrategy retryStrategy = request.retryStrategy;
            // The timeout is read before retry is called, and is what both markers report.
            int timeout = retryStrategy.currentTimeout();
            try {
                // Throws a RequestError once the strategy will not allow another attempt; the
                // give-up marker is added and the error rethrown, otherwise a retry marker is
                // added and the loop sends the request again.
                retryStrategy.retry(attempt.error);
            } catch (RequestError error) {
                request.addMarker(reason + "-timeout-giveup [timeout=" + timeout + "]");
                throw error;
            }
            request.addMarker(reason + "-retry [timeout=" + timeout + "]");
        }
    }

    /**
     * Returns true without adding a span when the bit with value 4 is set in rasterizer's c.
     * Otherwise the first call builds a w_2 in owner around the text, using it directly if it is
     * already Spannable and copying it into a SpannableString if not; each call then adds a u_2
     * span over i to i2 with exclusive ends. Spans from later calls go onto the text held from the
     * first call, not onto the text passed in. Always returns true.
     */
    @Override
    public boolean n(CharSequence charSequence, int i, int i2, t_2 rasterizer) {
        if ((rasterizer.c & 4) > 0) {
            return true;
        }
        if (((w_2) this.owner) == null) {
            this.owner = new w_2(charSequence instanceof Spannable ? (Spannable) charSequence : new SpannableString(charSequence));
        }
        ((w_2) this.owner).setSpan(new u_2(rasterizer), i, i2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return true;
    }

    /**
     * Returns the w_2 built by n, or null if n never got past its first check.
     */
    @Override
    public Object j() {
        return (w_2) this.owner;
    }

    /**
     * On API 35 and later with a helper, the codec is recorded in the helper's codecs set when
     * there is no controller or the controller accepts it; checkState fails if that set already
     * held this codec. A codec the controller rejects is not recorded.
     */
    public CodecHolder(MediaCodec mediaCodec, LoudnessHelper loudnessHelper) {
        this.owner = mediaCodec;
        this.delegate = loudnessHelper;
        if (Platform.sdkInt >= Build.VERSION_CODES.VANILLA_ICE_CREAM && loudnessHelper != null) {
            LoudnessCodecController loudnessCodecController = (LoudnessCodecController) loudnessHelper.controller;
            if (loudnessCodecController == null || loudnessCodecController.addMediaCodec(mediaCodec)) {
                Checks.checkState(((HashSet) loudnessHelper.codecs).add(mediaCodec));
            }
        }
    }

    /**
     * Nothing needs setting up before sections arrive.
     */
    @Override
    public void init(TimestampShifter timestampShifter, OutputSink outputSink, TrackIdSource trackIdSource) {
    }

    /**
     * Handles a PAT section: the first byte must be table id 0 and the second must have its top
     * bit, the section syntax indicator, set; anything else is ignored. The six skipped bytes are
     * the rest of the section header. After the entries are read, the reader at PID 0, where the
     * PAT travels, is removed from the FilterHost.
     */
    @Override
    public void parsePatSection(ByteReader data) {
        if (data.readUnsignedByte() == 0 && (data.readUnsignedByte() & 128) != 0) {
            data.skipBytes(6);
            // Each program entry takes four bytes
            int programCount = data.bytesLeft() / 4;
            for (int i = 0; i < programCount; i++) {
                // The BitReader in owner is reused, refilled with each four-byte entry and rewound
                // to its start.
                BitReader bits = (BitReader) this.owner;
                data.readBytes(bits.data, 0, 4);
                bits.setPosition(0);
                // An entry holds a 16-bit program number, 3 reserved bits and a 13-bit PID; for
                // example, bytes 00 01 E1 00 give program 1 on PID 256.
                int programNumber = bits.readBits(16);
                bits.skipBits(3);
                // Program 0 points at the network PID, so its PID is skipped rather than given a
                // reader.
                if (programNumber == 0) {
                    bits.skipBits(13);
                } else {
                    int pid = bits.readBits(13);
                    // A PID that already has a reader is left alone, so a repeated PAT does not
                    // add readers or raise remainingTables twice for the same PID.
                    if (((FilterHost) this.delegate).readers.get(pid) == null) {
                        FilterHost filterHost = (FilterHost) this.delegate;
                        filterHost.readers.put(pid, new SectionReader(new ProgramTableReader(filterHost, pid)));
                        ((FilterHost) this.delegate).remainingTables++;
                    }
                }
            }
            ((FilterHost) this.delegate).readers.remove(0);
        }
    }

    /**
     * Applies system bar insets to the sheet view as padding and margins, each side only when its
     * flag on the behavior is set, and returns the insets unchanged so they are not consumed.
     */
    @Override
    public WindowInsetsHolder applyBottomSheetInsets(View view, WindowInsetsHolder insets) {
        InitialPadding initialPadding = (InitialPadding) this.delegate;
        int start = initialPadding.start;
        InsetsHandlerState state = (InsetsHandlerState) this.owner;
        InsetsImpl insetsImpl = insets.impl;
        Insets systemBarInsets = insetsImpl.getInsets(WindowInsets.Type.systemBars());
        Insets gestureInsets = insetsImpl.getInsets(WindowInsets.Type.mandatorySystemGestures());
        BottomSheetBehavior behavior = (BottomSheetBehavior) state.behavior;
        // The top system bar inset is stored in behavior's w on every call, whatever the flags
        // say.
        behavior.w = systemBarInsets.top;
        boolean isRtl = ViewUtil.isRtl(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        boolean padBottom = behavior.o;
        if (padBottom) {
            // Bottom padding is the system window bottom plus the initial bottom padding; for
            // example, 48 plus 12 gives 60.
            behavior.v = insets.systemWindowBottom();
            paddingBottom = behavior.v + initialPadding.bottom;
        }
        int end = initialPadding.end;
        if (behavior.p) {
            // In right-to-left layout start and end swap sides; with start 16, end 8 and no left
            // inset, the left padding is 8 in right-to-left and 16 otherwise.
            paddingLeft = (isRtl ? end : start) + systemBarInsets.left;
        }
        if (behavior.q) {
            paddingRight = (isRtl ? start : end) + systemBarInsets.right;
        }
        // The view's layout params must be MarginLayoutParams, or this cast fails.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean marginUpdated = false;
        if (behavior.s && layoutParams.leftMargin != systemBarInsets.left) {
            layoutParams.leftMargin = systemBarInsets.left;
            marginUpdated = true;
        }
        if (behavior.t && layoutParams.rightMargin != systemBarInsets.right) {
            layoutParams.rightMargin = systemBarInsets.right;
            marginUpdated = true;
        }
        if (behavior.u && layoutParams.topMargin != systemBarInsets.top) {
            layoutParams.topMargin = systemBarInsets.top;
            marginUpdated = true;
        }
        // setLayoutParams requests a new layout, so it is only called when a margin actually
        // changed.
        if (marginUpdated) {
            view.setLayoutParams(layoutParams);
        }
        // Top padding is kept as it is; only left, right and bottom follow the insets.
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        boolean handleGestureInsets = state.handleGestureInsets;
        if (handleGestureInsets) {
            // The mandatory gesture bottom inset is copied only when the handler state asks for
            // it.
            behavior.m = gestureInsets.bottom;
        }
        if (padBottom || handleGestureInsets) {
            // J is called only when bottom padding or gesture insets were applied.
            behavior.J();
        }
        return insets;
    }

    /**
     * Passes a StartWorkTask for the WorkProcessor in owner to the SessionRegistry's execute. The
     * false flag and i go through unchanged.
     */
    public void startWork(WorkId workSpecId, int i) {
        ((SessionRegistry) this.delegate).execute(new StartWorkTask((WorkProcessor) this.owner, workSpecId, false, i));
    }

    /**
     * Releases the buffer without rendering it to the output surface.
     */
    @Override
    public void releaseOutputBuffer(int index) {
        ((MediaCodec) this.owner).releaseOutputBuffer(index, false);
    }

    /**
     * Returns the codec's output buffer for the given index.
     */
    @Override
    public final ByteBuffer getOutputBuffer(int index) {
        return ((MediaCodec) this.owner).getOutputBuffer(index);
    }

    /**
     * Kind 7 gives an empty HashMap for getUnmodifiableMap; any other kind stores the class's
     * simple name in owner and a new Podcast in delegate for parseRss to fill.
     */
    public CodecHolder(int kind) {
        switch (kind) {
            case 7:
                this.owner = new HashMap<>();
                return;
            default:
                this.owner = CodecHolder.class.getSimpleName();
                this.delegate = new Podcast(null, 511);
                return;
        }
    }

    /**
     * The listener is wrapped in a FrameRenderedRelay holding this adapter, and callbacks arrive
     * on the given handler's thread.
     */
    @Override
    public void setFrameRenderedListener(FrameListener listener, Handler handler) {
        ((MediaCodec) this.owner).setOnFrameRenderedListener(new FrameRenderedRelay(this, listener, 1), handler);
    }

    /**
     * Leaves both fields null; n creates owner on demand, so n and j work from this state.
     */
    public CodecHolder() {
    }

    /**
     * Detaches the codec's output surface.
     */
    @Override
    public void detachOutputSurface() {
        ((MediaCodec) this.owner).detachOutputSurface();
    }

    /**
     * Returns the codec's input buffer for the given index.
     */
    @Override
    public final ByteBuffer getInputBuffer(int index) {
        return ((MediaCodec) this.owner).getInputBuffer(index);
    }

    /**
     * The offset is always 0, so the data must start at the beginning of the input buffer.
     */
    @Override
    public void queueInputBuffer(int index, int size, long presentationTimeUs, int flags) {
        ((MediaCodec) this.owner).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    /**
     * The render time is in nanoseconds, as MediaCodec.releaseOutputBuffer(int, long) takes it.
     */
    @Override
    public void releaseOutputBuffer(int index, long renderTimeNs) {
        ((MediaCodec) this.owner).releaseOutputBuffer(index, renderTimeNs);
    }

    /**
     * Returns the codec's current output format.
     */
    @Override
    public final MediaFormat getOutputFormat() {
        return ((MediaCodec) this.owner).getOutputFormat();
    }

    /**
     * Pairs any two objects; the methods called later decide by their casts which types these must
     * be.
     */
    public CodecHolder(Object owner, Object delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    /**
     * Passes the scaling mode to the codec.
     */
    @Override
    public void setVideoScalingMode(int scalingMode) {
        ((MediaCodec) this.owner).setVideoScalingMode(scalingMode);
    }

    /**
     * A timeout of 0 returns at once, giving MediaCodec.INFO_TRY_AGAIN_LATER when no input buffer
     * is free.
     */
    @Override
    public int dequeueInputBuffer() {
        return ((MediaCodec) this.owner).dequeueInputBuffer(0);
    }

    /**
     * Switches the codec to a new output surface.
     */
    @Override
    public void setOutputSurface(Surface surface) {
        ((MediaCodec) this.owner).setOutputSurface(surface);
    }

    /**
     * Passes the parameter bundle to the running codec.
     */
    @Override
    public void setParameters(Bundle bundle) {
        ((MediaCodec) this.owner).setParameters(bundle);
    }

    /**
     * Flushes the codec's input and output queues.
     */
    @Override
    public void flush() {
        ((MediaCodec) this.owner).flush();
    }

    /**
     * Stops the codec first only on API 30 to 32, unregisters it from the loudness helper on API
     * 35 and later when there is one, and releases it in every case.
     */
    @Override
    public final void releaseCodec() {
        MediaCodec mediaCodec = (MediaCodec) this.owner;
        LoudnessHelper loudnessHelper = (LoudnessHelper) this.delegate;
        int sdkInt = Platform.sdkInt;
        // The codec is unregistered and released even when stopping fails
        try {
            if (sdkInt >= Build.VERSION_CODES.R && sdkInt < Build.VERSION_CODES.TIRAMISU) {
                mediaCodec.stop();
            }
        } finally {
            if (sdkInt >= Build.VERSION_CODES.VANILLA_ICE_CREAM && loudnessHelper != null) {
                loudnessHelper.unregister(mediaCodec);
            }
            mediaCodec.release();
        }
    }

    /**
     * Uses a timeout of 0, so the result is a buffer index, MediaCodec.INFO_TRY_AGAIN_LATER or
     * MediaCodec.INFO_OUTPUT_FORMAT_CHANGED.
     */
    @Override
    public int dequeueOutputBuffer(MediaCodec.BufferInfo bufferInfo) {
        int index;
        // Output buffer changes are not reported to callers
        do {
            index = ((MediaCodec) this.owner).dequeueOutputBuffer(bufferInfo, 0);
        } while (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED);
        return index;
    }

    /**
     * Queues an encrypted sample at offset 0 using the framework crypto info carried in the
     * CryptoData.
     */
    @Override
    public void queueSecureInputBuffer(int index, CryptoData cryptoInfo, long presentationTimeUs, int flags) {
        ((MediaCodec) this.owner).queueSecureInputBuffer(index, 0, cryptoInfo.frameworkInfo, presentationTimeUs, flags);
    }
}
