/*
 * Builds and repositions Android views from comma-separated spec rows laid out on a fixed design
 * frame, and moves a sliding content panel between its closed and side-open positions. init
 * captures the window manager, screen size and touch slop and posts the polling task. setRoot
 * supplies the root layout, whose measured size layoutFromConfig uses to scale each row through
 * layoutElements. Created views go into one of sixteen static registries keyed by view id, so a
 * later pass for the same group only moves and resizes them; clearViewsOfType and reset forget
 * them. onPanelTouch turns drags into panel moves and marks releases, after which
 * slideToPendingMode and settleSlidePanel step the panel at most 80 px per call while lowering
 * pollDelay; the remaining methods are stand-alone conversions for bytes, colors, units, strings
 * and dates.
 */
package com.renrolin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrolin.image.ImageLoader;
import com.renrolin.image.MemoryCache;
import com.app.model.Flags;
import com.app.model.ViewInfo;
import com.sollevex.ui.CalendarView;
import com.sollevex.ui.ChartView;
import com.sollevex.ui.CircularProgressView;
import com.sollevex.ui.CircularSeekBar;
import com.sollevex.ui.HorizontalSeekBar;
import com.sollevex.ui.PaletteView;
import com.sollevex.ui.ShapeView;
import com.sollevex.ui.VerticalSeekBar;
import com.app.prefs.Prefs;
import com.welbetro.grid.AdvancedListView;
import com.welbetro.grid.AnimatedView;
import com.welbetro.grid.CountryMapView;
import com.welbetro.grid.DragGridView;
import com.welbetro.grid.ItemListView;
import com.welbetro.grid.PagedLayout;
import com.welbetro.grid.PictureShowView;
import com.welbetro.grid.StateImageView;
import com.welbetro.grid.View3DView;
import com.renrolin.widget.container.ContainerView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Every member is static, so all callers share one set of registries, one root layout and one
 * panel state. Changing any field here affects every screen that uses this class, and no instance
 * ever needs to be created.
 */
public class UiLayoutHelper {
    /**
     * Read once when the class loads; getScreenSize compares it with API 13 to choose how the
     * display size is read.
     */
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * Filled by init through getScreenSize. Until then both entries are 0, so every slide target
     * and snap threshold in slideToPendingMode and settleSlidePanel also works out to 0.
     */
    public static int[] screenSize = new int[2];// ex: 0-width, 1-height

    /**
     * One registry per group id 1 to 16, each keyed by the decimal view id and holding
     * ViewInfo records. layoutElements uses them to update views instead of creating them
     * again.
     */
    private static Map viewsType1 = new HashMap();
    private static Map viewsType2 = new HashMap();
    private static Map viewsType3 = new HashMap();
    private static Map viewsType4 = new HashMap();
    private static Map viewsType5 = new HashMap();
    private static Map viewsType6 = new HashMap();
    private static Map viewsType7 = new HashMap();
    private static Map viewsType8 = new HashMap();
    private static Map viewsType9 = new HashMap();
    private static Map viewsType10 = new HashMap();
    private static Map viewsType11 = new HashMap();
    private static Map viewsType12 = new HashMap();
    private static Map viewsType13 = new HashMap();
    private static Map viewsType14 = new HashMap();
    private static Map viewsType15 = new HashMap();
    private static Map viewsType16 = new HashMap();

    /**
     * Read only by layoutFromConfig. While it is negative, the status bar height is measured and
     * used as the offset. Any value of 0 or more leaves the offset at 0 even when no bar is
     * transparent. Nothing in this class assigns it.
     */
    public static int pendingOffset = -1;
    /**
     * Shared by showToast, so a message shown while another is still visible replaces its text
     * instead of queuing a second toast.
     */
    public static Toast toast = null;

    /**
     * Set by init and needed by getScreenSize. reset sets it back to null, so init has to run
     * again before the screen size can be read.
     */
    public static WindowManager windowManager;

    public static MemoryCache memoryCache = new MemoryCache();
    public static ImageLoader imageLoader = new ImageLoader();

    public static boolean uiPaused = false;
    public static boolean reportSocketEvents = false;
    /**
     * The last measured size of rootLayout, changed only by updateContainerSize. layoutFromConfig
     * scales every frame by these values, so while they are 0 every computed size and position is
     * 0 as well.
     */
    private static int containerWidth = 0;
    private static int containerHeight = 0;
    /**
     * Set by setRoot. reset removes all of its children before dropping the reference.
     */
    private static RelativeLayout rootLayout = null;
    /**
     * Panel mode from setPanels: 0 none, 1 left, 2 right, 3 both. setPendingMode, onPanelTouch and
     * settleSlidePanel each branch on it.
     */
    public static int layoutMode = 0;

    /**
     * While it is non-zero, onPanelTouch neither records a drag start nor moves the panel. The
     * release or cancel of an active touch sets it back to 0.
     */
    static int pressedViewId = 0;
    /**
     * Default value only; init replaces it with a value based on the display density.
     */
    public static int tapSlop = 30;
    public static int slideOffsetX = 0;
    public static int slideOffsetY = 0;

    /**
     * Set when an active touch ends. settleSlidePanel runs only while it is true and clears it
     * once the panel reaches a resting point. slideToPendingMode clears it so the two methods
     * never move the panel in the same cycle.
     */
    static boolean touchReleased = false;
    /**
     * When false, onPanelTouch clamps the panel away from positive x, just as mode 2 does.
     * rightPanelDragEnabled does the same for negative x, as mode 1 does.
     */
    public static boolean leftPanelDragEnabled = true;
    public static boolean rightPanelDragEnabled = true;
    /**
     * downX and downY hold the panel position at the down event, and rawDownX and rawDownY hold
     * the finger's screen position at that moment. onPanelTouch adds the raw finger delta to the
     * panel's start x to get the new x.
     */
    static int downX = 0;
    static int downY = 0;
    static int rawDownX = 0;
    static int rawDownY = 0;
    /**
     * Finger movement since the down event in screen pixels, recomputed on every move event. Only
     * deltaX ever moves the panel; deltaY is used only to decide which direction dominates.
     */
    static int deltaX = 0;
    static int deltaY = 0;
    /**
     * The panel x as read and stepped by settleSlidePanel. It is rewritten at the start of every
     * call, so its value between calls carries no meaning.
     */
    static int currentX = 0;

    public static String versionCode = "3135";
    /**
     * Delay used when init posts pollingTask. The slide methods lower it to 33 while the panel
     * moves and restore idlePollDelay when it arrives.
     */
    public static int pollDelay = 100;
    /**
     * The value pollDelay returns to whenever a slide or settle reaches its end.
     */
    public static int idlePollDelay = 100;

    /**
     * Stored by init. settings later decides in layoutFromConfig whether a status bar offset
     * applies; while it is null, the offset is measured whenever pendingOffset is negative.
     */
    public static Context appContext;
    /**
     * Receives message 3 from sendRefreshMessage. setRoot removes its pending messages before
     * replacing it, and reset drops it.
     */
    static Handler rootHandler = null;
    /**
     * Created when the class loads on that thread's Looper, then replaced by init. reset removes
     * pollingTask from it before setting it to null.
     */
    static Handler mainHandler = new Handler();

    public static Flags settings;
    /**
     * leftPanel, slidePanel and rightPanel are set together by setPanels. Only slidePanel is
     * moved; the two side panels are only shown or hidden according to the mode.
     */
    private static View leftPanel;
    static View slidePanel;
    private static View rightPanel;
    /**
     * Posted by init on mainHandler after pollDelay, and removed by reset.
     */
    private static Runnable pollingTask = new PollingTask();
    /**
     * True from a down event to its release. A pendingMode above 0 forces it to false, so a touch
     * already in progress can neither drag the panel nor mark a release while a slide is running.
     */
    private static boolean touchActive = false;
    /**
     * rightPanelOpen and leftPanelOpen record whether each side panel was last brought to rest
     * open. settleSlidePanel reads them, so the same release position closes an open panel and
     * opens a closed one.
     */
    static boolean rightPanelOpen = false;
    static boolean leftPanelOpen = false;
    /**
     * The requested target for slideToPendingMode: 1 brings the panel back to 0, 2 moves it right
     * to open the left panel, and 3 moves it left to open the right panel. 0 means no slide is
     * pending.
     */
    static int pendingMode = 0;
    private static Handler backgroundHandler = new BackgroundMessageHandler();

    private static long lastTouchTime = 0;
    private static boolean touchMoved = false;

    /**
     * Rounds half up to two decimals. For 1.236, round(123.6) is 124, and 124 times 0.01 is 1.24.
     * The double product is cast back to float, so the result is the nearest float to that value,
     * not an exact decimal.
     */
    public static float roundToHundredth(float value) {
        return (float) (Math.round(value * 100.0F) * 0.01D);
    }

    /**
     * Masks off sign extension, so byte -1 gives 255 and byte 127 stays 127.
     */
    public static int toUnsignedInt(byte value) {
        return value & 255;
    }

    /**
     * Adding 0.5 before truncating rounds half up for positive input. At density 2.75, 56 px is
     * 20.36 plus 0.5, which gives 20, and 57 px is 20.73 plus 0.5, which gives 21. Negative input
     * truncates toward zero, so it rounds differently.
     */
    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5F);
    }

    /**
     * Looks the name up among this package's drawables. Resources.getIdentifier returns 0 for an
     * unknown name, so -1 comes only from an exception, such as a null context failing inside the
     * try. layoutElements passes the result straight to setImageResource, setImageResources and
     * setBackgroundResource.
     */
    public static int getDrawableId(Context context, String name) {
        try {
            return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Reads four bytes little-endian into one int, with byte 0 as the low 8 bits and byte 3 as the
     * high 8. The mask on byte 1 and the shift pair on byte 2 strip sign extension; byte 3 needs
     * neither, because its extension is shifted out. {0x01, 0x02, 0x03, 0x04} gives 0x04030201.
     * The array must have at least 4 entries, and any extra entries are ignored.
     */
    public static int bytesToInt(byte[] bytes) {
        return bytes[0] & 255 | bytes[1] << 8 & 0xFF00 | bytes[2] << 24 >>> 8 | bytes[3] << 24;
    }

    /**
     * A new SimpleDateFormat is built on every call with the default locale, so the pattern is
     * parsed again each time. An invalid pattern throws IllegalArgumentException to the caller.
     * getDateAsInt calls it with yyyyMMdd.
     */
    public static String formatNow(String pattern) {
        Date now = new Date();
        return (new SimpleDateFormat(pattern, Locale.getDefault())).format(now);
    }

    /**
     * Tears down shared state in a fixed order: the polling task is removed before mainHandler is
     * dropped, and the root's children are removed before rootLayout is dropped. All sixteen
     * registries are emptied, but unlike clearViewsOfType, no listeners are detached. layoutMode,
     * pendingMode, the open flags and the toast keep their values.
     */
    public static void reset() {
        if (windowManager != null) {
            windowManager = null;
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacks(pollingTask);
            mainHandler = null;
        }

        if (rootHandler != null) {
            rootHandler = null;
        }

        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;
        }

        viewsType1.clear();
        viewsType2.clear();
        viewsType3.clear();
        viewsType4.clear();
        viewsType5.clear();
        viewsType6.clear();
        viewsType7.clear();
        viewsType8.clear();
        viewsType9.clear();
        viewsType10.clear();
        viewsType11.clear();
        viewsType12.clear();
        viewsType13.clear();
        viewsType14.clear();
        viewsType15.clear();
        viewsType16.clear();
    }

    /**
     * Accepts a slide request only in modes 1 to 3. In mode 0 or any other mode, pendingMode
     * becomes 0. A positive value makes onPanelTouch ignore touches until slideToPendingMode
     * reaches its target and sets pendingMode back to 0.
     */
    public static void setPendingMode(int mode) {
        if (layoutMode != 1 && layoutMode != 2 && layoutMode != 3) {
            pendingMode = 0;
        } else {
            pendingMode = mode;
        }

    }

    /**
     * All three views must be non-null. Modes: 0 has no side panels, 1 the left only, 2 the right
     * only, 3 both. Any other mode is stored but leaves visibility unchanged.
     */
    public static void setPanels(int mode, View left, View slide, View right) {
        // The mode is stored before the visibility switch, so even an unrecognised mode still
        // changes how setPendingMode, onPanelTouch and settleSlidePanel behave.
        layoutMode = mode;
        leftPanel = left;
        slidePanel = slide;
        rightPanel = right;
        if (layoutMode == 0) {
            leftPanel.setVisibility(View.GONE);
            rightPanel.setVisibility(View.GONE);
        } else if (layoutMode == 1) {
            leftPanel.setVisibility(View.VISIBLE);
            rightPanel.setVisibility(View.GONE);
        } else if (layoutMode == 2) {
            leftPanel.setVisibility(View.GONE);
            rightPanel.setVisibility(View.VISIBLE);
        } else if (layoutMode == 3) {
            leftPanel.setVisibility(View.VISIBLE);
            rightPanel.setVisibility(View.VISIBLE);
        }

    }

    public static void hideKeyboard(Context context) {
        // The context must be an Activity, or the cast below throws.
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then nothing happens. The decor view's window
        // token identifies the window whose keyboard should close, so no focused view is needed.
        // Flag 0 requests no particular hide mode.
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    // Each spec is a comma separated row: 0 id, 2 kind, 3 resource/text/class, 4-7 frame,
    // 8 text color, 9 text size, 10 alignment, 11 background, 12 alpha, 14 parent id,
    // 15 parent is a scroll view, 16 touch mode. Frames are given for a 414 x 736 screen.
    private static void layoutElements(Context context, float width, float height, int statusBarOffset, String[] specs, RelativeLayout layout, int scaleMode, int groupId, int parentTag) {
        // The scale factors map the design frame onto the given width and height. A 1080 x 1920
        // area gives scaleX 1080 / 414 = 2.6087 and scaleY 1920 / 736 = 2.6087, so both axes
        // match. On wider or taller screens the two factors differ, and scaleMode chooses which
        // one each value uses.
        float scaleX = width / 414.0F;
        float scaleY = height / 736.0F;
        // Used only by scaleMode 3, to centre a design scaled by height alone. At 1440 x 2160,
        // scaleY is 2.9348, 414 times that is 1215, and offsetX is (1440 - 1215) / 2 = 112.5. A
        // narrower 1080 x 2160 gives -67.5, so the design overflows both sides by the same amount.
        float offsetX = (width - 414.0F * scaleY) / 2.0F;

        // Rows are handled in order, and a child row finds its parent with findViewById on layout,
        // so a parent row must come before its children. Each row needs at least 17 fields, or
        // indexing throws. String.split drops trailing empty fields, so a row whose last fields
        // are empty also fails.
        for (String spec : specs) {
            String[] fields = spec.split(",");
            int left;
            int top;
            int viewWidth;
            int viewHeight;
            int textSizePx;
            // Mode 1 scales left by scaleX and top by scaleY, but width, height and text size all
            // use scaleX, so each view keeps its design aspect ratio. At scaleX 2.6087, a field 4
            // of 100 gives 260.87 plus 0.5, which truncates to 261. Negative design values
            // truncate toward zero instead of rounding.
            if (scaleMode == 1) {
                left = (int) (Float.parseFloat(fields[4]) * scaleX + 0.5D);
                top = (int) (Float.parseFloat(fields[5]) * scaleY + 0.5D);
                viewWidth = (int) (Float.parseFloat(fields[6]) * scaleX + 0.5D);
                viewHeight = (int) (Float.parseFloat(fields[7]) * scaleX + 0.5D);
                textSizePx = (int) (Float.parseFloat(fields[9]) * scaleX + 0.5D);
            } else if (scaleMode == 2) {
                left = (int) (Float.parseFloat(fields[4]) * scaleX + 0.5D);
                top = (int) (Float.parseFloat(fields[5]) * scaleX + 0.5D);
                viewWidth = (int) (Float.parseFloat(fields[6]) * scaleX + 0.5D);
                viewHeight = (int) (Float.parseFloat(fields[7]) * scaleX + 0.5D);
                textSizePx = (int) (Float.parseFloat(fields[9]) * scaleX + 0.5D);
            } else if (scaleMode == 3) {
                left = (int) (Float.parseFloat(fields[4]) * scaleY + offsetX + 0.5D);
                top = (int) (Float.parseFloat(fields[5]) * scaleY + 0.5D);
                viewWidth = (int) (Float.parseFloat(fields[6]) * scaleY + 0.5D);
                viewHeight = (int) (Float.parseFloat(fields[7]) * scaleY + 0.5D);
                textSizePx = (int) (Float.parseFloat(fields[9]) * scaleY + 0.5D);
            } else {
                left = (int) (Float.parseFloat(fields[4]) * scaleX + 0.5D);
                top = (int) (Float.parseFloat(fields[5]) * scaleY + 0.5D);
                viewWidth = (int) (Float.parseFloat(fields[6]) * scaleX + 0.5D);
                viewHeight = (int) (Float.parseFloat(fields[7]) * scaleY + 0.5D);
                textSizePx = (int) (Float.parseFloat(fields[9]) * scaleY + 0.5D);
            }

            // The id is applied to a new view with setId and also keys the registry as a decimal
            // string, so ids must be unique within a group. A second row with the same id in the
            // same group updates the first view instead of creating another, even within a single
            // call.
            int viewId = Integer.parseInt(fields[0]);
            View existingView = null;
            ViewInfo existing = null;
            // A groupId outside 1 to 16 matches no case, so existing stays null. Every call then
            // builds a new view, and the final put never stores a record.
            switch (groupId) {
                case 1:
                    existing = (ViewInfo) viewsType1.get(Integer.toString(viewId));
                    break;
                case 2:
                    existing = (ViewInfo) viewsType2.get(Integer.toString(viewId));
                    break;
                case 3:
                    existing = (ViewInfo) viewsType3.get(Integer.toString(viewId));
                    break;
                case 4:
                    existing = (ViewInfo) viewsType4.get(Integer.toString(viewId));
                    break;
                case 5:
                    existing = (ViewInfo) viewsType5.get(Integer.toString(viewId));
                    break;
                case 6:
                    existing = (ViewInfo) viewsType6.get(Integer.toString(viewId));
                    break;
                case 7:
                    existing = (ViewInfo) viewsType7.get(Integer.toString(viewId));
                    break;
                case 8:
                    existing = (ViewInfo) viewsType8.get(Integer.toString(viewId));
                    break;
                case 9:
                    existing = (ViewInfo) viewsType9.get(Integer.toString(viewId));
                    break;
                case 10:
                    existing = (ViewInfo) viewsType10.get(Integer.toString(viewId));
                    break;
                case 11:
                    existing = (ViewInfo) viewsType11.get(Integer.toString(viewId));
                    break;
                case 12:
                    existing = (ViewInfo) viewsType12.get(Integer.toString(viewId));
                    break;
                case 13:
                    existing = (ViewInfo) viewsType13.get(Integer.toString(viewId));
                    break;
                case 14:
                    existing = (ViewInfo) viewsType14.get(Integer.toString(viewId));
                    break;
                case 15:
                    existing = (ViewInfo) viewsType15.get(Integer.toString(viewId));
                    break;
                case 16:
                    existing = (ViewInfo) viewsType16.get(Integer.toString(viewId));
            }

            if (existing != null) {
                existingView = existing.view;
            }

            int textColor;
            // Text color is a hex RGB string. FF0000 parses to 16711680, which colorFromRgb turns
            // into opaque red, and an empty field gives 16777215, which colorFromRgb turns into
            // opaque white. Eight digits above 7FFFFFFF throw NumberFormatException, and any top
            // byte that does parse is dropped by colorFromRgb.
            if (!fields[8].isEmpty()) {
                textColor = Integer.parseInt(fields[8], 16);
            } else {
                textColor = 16777215;
            }

            // Stays 0 when the field is empty. The builders apply a background only when the value
            // is above 0, so 000000 also means no background.
            int backgroundColor = 0;
            if (!fields[11].isEmpty()) {
                backgroundColor = Integer.parseInt(fields[11], 16);
            }

            // Field 12 must parse as a float. Alpha is applied only when a view is built, so a
            // later row with a different alpha leaves an existing view unchanged.
            float alpha = Float.parseFloat(fields[12]);
            // A new record is made for every row but is stored only when created ends up true. On
            // the update path, the stored record is edited in place and this one is discarded.
            ViewInfo record = new ViewInfo();
            boolean created;
            int drawableId;
            int color;
            // Kind 0 is a plain image stretched to its frame by FIT_XY, and field 3 names the
            // drawable. An unknown name reaches setImageResource as 0 from getDrawableId.
            if (fields[2].equals("0")) {
                if (existingView == null) {
                    ImageView imageView = new ImageView(context);
                    imageView.setId(viewId);
                    imageView.setAlpha(alpha);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    drawableId = getDrawableId(context, fields[3]);
                    imageView.setImageResource(drawableId);
                    // A top-level row, with 0 in field 14, is added to the root layout and raised
                    // by statusBarOffset. A child is placed relative to its parent and keeps its
                    // scaled top. Assigning the lookup to a RelativeLayout casts it, so field 14
                    // must name a RelativeLayout that already exists, or the call throws.
                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                        layout.addView(imageView);
                    } else {
                        RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                        parent.addView(imageView);
                    }

                    // The params replace the defaults that addView assigned. Only the left and top
                    // margins position the view, measured from the parent's top-left corner; no
                    // RelativeLayout alignment rules are used.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    imageView.setLayoutParams(params);
                    // For kind 0, field 16 chooses the touch behaviour: 1 attaches the drag
                    // listener, 2 the id listener, and any other value attaches none.
                    if (fields[16].equals("1")) {
                        imageView.setOnTouchListener(new ImageDragTouchListener());
                    } else if (fields[16].equals("2")) {
                        imageView.setOnTouchListener(new ViewIdTouchListener18());
                    }

                    // In the record, the label is the caller's parentTag when positive, otherwise
                    // the parent id from field 14.
                    record.viewId = viewId;
                    record.view = imageView;
                    record.tag = fields[2];
                    record.left = left;
                    record.top = top;
                    record.width = viewWidth;
                    record.height = viewHeight;
                    if (parentTag > 0) {
                        record.label = Integer.toString(parentTag);
                    } else {
                        record.label = fields[14];
                    }

                    created = true;
                } else {
                    // On the update path only the frame changes. The drawable, alpha and listener
                    // from the first build remain, so changing those fields in a later row has no
                    // effect. Both the top-level and the child case receive RelativeLayout params,
                    // which matches how they were built.
                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    existingView.setLayoutParams(params);
                    if (existing != null) {
                        existing.left = left;
                        existing.top = top;
                        existing.width = viewWidth;
                        existing.height = viewHeight;
                    }

                    created = false;
                }
            } else if (fields[2].equals("1")) {
                if (existingView == null) {
                    TextView textView = new TextView(context);
                    textView.setId(viewId);
                    textView.setAlpha(alpha);
                    // Field 3 holds the text itself, with each //n// replaced by a newline. A
                    // comma in the text would split it into extra fields and shift every later
                    // field.
                    textView.setText(fields[3].replace("//n//", "\n"));
                    // The scaled size is treated as pixels and converted to sp, because
                    // setTextSize(float) takes sp. 42 px at scaledDensity 2.75 is 15.27 plus 0.5,
                    // which truncates to 15 sp.
                    textView.setTextSize(pxToSp(context, textSizePx));
                    color = colorFromRgb(textColor);
                    textView.setTextColor(color);
                    // Any value other than "center" or "right" aligns left, including an empty field.
                    if (fields[10].equals("center")) {
                        textView.setGravity(Gravity.CENTER);
                    } else if (fields[10].equals("right")) {
                        textView.setGravity(Gravity.RIGHT);
                    } else {
                        textView.setGravity(Gravity.LEFT);
                    }

                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                        layout.addView(textView);
                    } else {
                        RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                        parent.addView(textView);
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    textView.setLayoutParams(params);
                    if (fields[16].equals("1")) {
                        textView.setOnTouchListener(new TextDragTouchListener());
                    } else if (fields[16].equals("2")) {
                        textView.setOnTouchListener(new ViewIdTouchListener19());
                    }

                    record.viewId = viewId;
                    record.view = textView;
                    record.tag = fields[2];
                    record.left = left;
                    record.top = top;
                    record.width = viewWidth;
                    record.height = viewHeight;
                    if (parentTag > 0) {
                        record.label = Integer.toString(parentTag);
                    } else {
                        record.label = fields[14];
                    }

                    created = true;
                } else {
                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                    }

                    ((TextView) existingView).setTextSize(pxToSp(context, textSizePx));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    existingView.setLayoutParams(params);
                    if (existing != null) {
                        existing.left = left;
                        existing.top = top;
                        existing.width = viewWidth;
                        existing.height = viewHeight;
                    }

                    created = false;
                }
            } else if (fields[2].equals("2")) {
                // Kind 2 is a two-state image: field 3 names the normal drawable, and the same
                // name with _pressed appended names the pressed one. Unlike kinds 0 and 1, it
                // always gets a touch listener: field 16 value 1 gives the drag listener, and
                // every other value gives the timed press listener, which is built from the whole
                // field array.
                if (existingView == null) {
                    StateImageView button = new StateImageView(context);
                    button.setId(viewId);
                    button.setAlpha(alpha);
                    drawableId = getDrawableId(context, fields[3]);
                    int pressedDrawableId = getDrawableId(context, fields[3] + "_pressed");
                    button.setImageResources(drawableId, pressedDrawableId);
                    if (fields[16].equals("1")) {
                        button.setOnTouchListener(new StateDragTouchListener());
                    } else {
                        button.setOnTouchListener(new TimedPressTouchListener(fields));
                    }

                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                        layout.addView(button);
                    } else {
                        RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                        parent.addView(button);
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    View parentView;
                    // When the parent is found, the margins are the unrounded scaled offsets,
                    // which the parent measures from its own edges. The record below still stores
                    // the rounded left and top.
                    if (!fields[14].equals("0") && (parentView = layout.findViewById(Integer.parseInt(fields[14]))) != null) {
                        params.setMargins((int) (Float.parseFloat(fields[4]) * scaleX),
                                (int) (Float.parseFloat(fields[5]) * scaleY), 0, 0);
                    } else {
                        params.setMargins(left, top, 0, 0);
                    }

                    button.setLayoutParams(params);
                    record.viewId = viewId;
                    record.view = button;
                    record.tag = fields[2];
                    record.left = left;
                    record.top = top;
                    record.width = viewWidth;
                    record.height = viewHeight;
                    if (parentTag > 0) {
                        record.label = Integer.toString(parentTag);
                    } else {
                        record.label = fields[14];
                    }

                    created = true;
                } else {
                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    existingView.setLayoutParams(params);
                    if (existing != null) {
                        existing.left = left;
                        existing.top = top;
                        existing.width = viewWidth;
                        existing.height = viewHeight;
                    }

                    created = false;
                }
            } else if (fields[2].equals("3")) {
                // Kind 3 is a RelativeLayout that later rows can name in field 14 as their parent.
                // Its record label is always "0", whatever parentTag is.
                if (existingView == null) {
                    RelativeLayout container = new RelativeLayout(context);
                    container.setId(viewId);
                    container.setAlpha(alpha);
                    if (fields[16].equals("1")) {
                        container.setOnTouchListener(new RelativeLayoutDragTouchListener());
                    } else if (fields[16].equals("2")) {
                        container.setOnTouchListener(new ViewIdTouchListener20());
                    }

                    if (backgroundColor > 0) {
                        container.setBackgroundColor(colorFromRgb(backgroundColor));
                    }

                    // With a parent and field 15 set to 1, the container goes into a ScrollView
                    // found by id, gets its params before addView, and keeps its scaled top
                    // because it scrolls with its content. A ScrollView accepts only one direct
                    // child, so a second container for the same scroll view throws
                    // IllegalStateException. In every other case it is added to the root layout
                    // and raised by statusBarOffset.
                    if (!fields[14].equals("0") && fields[15].equals("1")) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        container.setLayoutParams(params);
                        ScrollView scrollParent = layout.findViewById(Integer.parseInt(fields[14]));
                        scrollParent.addView(container);
                    } else {
                        layout.addView(container);
                        top -= statusBarOffset;
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        container.setLayoutParams(params);
                    }

                    record.viewId = viewId;
                    record.view = container;
                    record.tag = fields[2];
                    record.left = left;
                    record.top = top;
                    record.width = viewWidth;
                    record.height = viewHeight;
                    record.label = "0";
                    created = true;
                } else if (fields[14].equals("0")) {
                    top -= statusBarOffset;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    existingView.setLayoutParams(params);
                    if (existing != null) {
                        existing.left = left;
                        existing.top = top;
                        existing.width = viewWidth;
                        existing.height = viewHeight;
                    }

                    created = false;
                } else if (!fields[14].equals("0") && fields[15].equals("1")) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    existingView.setLayoutParams(params);
                    if (existing != null) {
                        existing.left = left;
                        existing.top = top;
                        existing.width = viewWidth;
                        existing.height = viewHeight;
                    }

                    created = false;
                } else {
                    created = false;
                }
            } else if (fields[2].equals("4")) {
                // Kind 4 has no drag option: only field 16 value 2 attaches a listener. Otherwise
                // it follows the same parent and offset rules as kind 0.
                if (existingView == null) {
                    ContainerView containerView = new ContainerView(context);
                    containerView.setId(viewId);
                    containerView.setAlpha(alpha);
                    if (fields[16].equals("2")) {
                        containerView.setOnTouchListener(new ViewIdTouchListener21());
                    }

                    if (backgroundColor > 0) {
                        containerView.setBackgroundColor(colorFromRgb(backgroundColor));
                    }

                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                        layout.addView(containerView);
                    } else {
                        RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                        parent.addView(containerView);
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    containerView.setLayoutParams(params);
                    record.viewId = viewId;
                    record.view = containerView;
                    record.tag = fields[2];
                    record.left = left;
                    record.top = top;
                    record.width = viewWidth;
                    record.height = viewHeight;
                    if (parentTag > 0) {
                        record.label = Integer.toString(parentTag);
                    } else {
                        record.label = fields[14];
                    }

                    created = true;
                } else {
                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    existingView.setLayoutParams(params);
                    if (existing != null) {
                        existing.left = left;
                        existing.top = top;
                        existing.width = viewWidth;
                        existing.height = viewHeight;
                    }

                    created = false;
                }
            } else if (fields[2].equals("5")) {
                if (existingView == null) {
                    // Kind 5 always gets a touch listener: GridViewTouchLogger for field 16 value
                    // 2 and GridMoveTracker otherwise. Field 3 is not read, and no adapter is set,
                    // so the grid starts empty.
                    GridView gridView = new GridView(context);
                    gridView.setId(viewId);
                    gridView.setAlpha(alpha);
                    if (fields[16].equals("2")) {
                        gridView.setOnTouchListener(new GridViewTouchLogger());
                    } else {
                        gridView.setOnTouchListener(new GridMoveTracker());
                    }

                    if (backgroundColor > 0) {
                        gridView.setBackgroundColor(colorFromRgb(backgroundColor));
                    }

                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                        layout.addView(gridView);
                    } else {
                        RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                        parent.addView(gridView);
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    gridView.setLayoutParams(params);
                    record.viewId = viewId;
                    record.view = gridView;
                    record.tag = fields[2];
                    record.left = left;
                    record.top = top;
                    record.width = viewWidth;
                    record.height = viewHeight;
                    if (parentTag > 0) {
                        record.label = Integer.toString(parentTag);
                    } else {
                        record.label = fields[14];
                    }

                    created = true;
                } else {
                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    existingView.setLayoutParams(params);
                    if (existing != null) {
                        existing.left = left;
                        existing.top = top;
                        existing.width = viewWidth;
                        existing.height = viewHeight;
                    }

                    created = false;
                }
            } else if (fields[2].equals("6")) {
                if (existingView == null) {
                    // Kind 6 uses field 3 as the hint rather than the text, so the box starts
                    // empty, and it uses the input_box_bg drawable as its background.
                    EditText editText = new EditText(context);
                    editText.setId(viewId);
                    editText.setAlpha(alpha);
                    if (fields[16].equals("2")) {
                        editText.setOnTouchListener(new ViewIdTouchListener22());
                    }

                    editText.setHint(fields[3]);
                    editText.setHintTextColor(-3881788);
                    editText.setTextSize(pxToSp(context, textSizePx));
                    // color first holds the id of the input_box_bg drawable and is then reused for
                    // the text color. The background must be set before the second assignment,
                    // because that assignment overwrites the id.
                    color = getDrawableId(context, "input_box_bg");
                    editText.setBackgroundResource(color);
                    color = colorFromRgb(textColor);
                    editText.setTextColor(color);
                    // The same three alignment values are used as for kind 1; anything else aligns
                    // left and vertically centred.
                    if (fields[10].equals("center")) {
                        editText.setGravity(Gravity.CENTER);
                    } else if (fields[10].equals("right")) {
                        // Edit text is also centred vertically, unlike the TextView rows.
                        editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    } else {
                        editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    }

                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                        layout.addView(editText);
                    } else {
                        RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                        parent.addView(editText);
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    editText.setLayoutParams(params);
                    record.viewId = viewId;
                    record.view = editText;
                    record.tag = fields[2];
                    record.left = left;
                    record.top = top;
                    record.width = viewWidth;
                    record.height = viewHeight;
                    if (parentTag > 0) {
                        record.label = Integer.toString(parentTag);
                    } else {
                        record.label = fields[14];
                    }

                    created = true;
                } else {
                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                    }

                    ((EditText) existingView).setTextSize(pxToSp(context, textSizePx));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    existingView.setLayoutParams(params);
                    if (existing != null) {
                        existing.left = left;
                        existing.top = top;
                        existing.width = viewWidth;
                        existing.height = viewHeight;
                    }

                    created = false;
                }
            } else if (fields[2].equals("7")) {
                if (existingView == null) {
                    // Kind 7 mirrors kind 5: it always gets a listener, ViewIdTouchListener23 for
                    // value 2 and ListMoveTracker otherwise, and it starts without an adapter.
                    ListView listView = new ListView(context);
                    listView.setId(viewId);
                    listView.setAlpha(alpha);
                    if (fields[16].equals("2")) {
                        listView.setOnTouchListener(new ViewIdTouchListener23());
                    } else {
                        listView.setOnTouchListener(new ListMoveTracker());
                    }

                    if (backgroundColor > 0) {
                        listView.setBackgroundColor(colorFromRgb(backgroundColor));
                    }

                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                        layout.addView(listView);
                    } else {
                        RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                        parent.addView(listView);
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    listView.setLayoutParams(params);
                    record.viewId = viewId;
                    record.view = listView;
                    record.tag = fields[2];
                    record.left = left;
                    record.top = top;
                    record.width = viewWidth;
                    record.height = viewHeight;
                    if (parentTag > 0) {
                        record.label = Integer.toString(parentTag);
                    } else {
                        record.label = fields[14];
                    }

                    created = true;
                } else {
                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    existingView.setLayoutParams(params);
                    if (existing != null) {
                        existing.left = left;
                        existing.top = top;
                        existing.width = viewWidth;
                        existing.height = viewHeight;
                    }

                    created = false;
                }
            } else if (fields[2].equals("8")) {
                if (existingView == null) {
                    // Kind 8, like kinds 10 to 13, is always added to the root layout with the
                    // offset applied and the label "0". Field 14 is ignored when it is built, so
                    // these views cannot be nested inside a container.
                    ScrollView scrollView = new ScrollView(context);
                    scrollView.setId(viewId);
                    scrollView.setAlpha(alpha);
                    if (fields[16].equals("2")) {
                        scrollView.setOnTouchListener(new ViewIdTouchListener24());
                    }

                    if (backgroundColor > 0) {
                        scrollView.setBackgroundColor(colorFromRgb(backgroundColor));
                    }

                    layout.addView(scrollView);
                    top -= statusBarOffset;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    scrollView.setLayoutParams(params);
                    record.viewId = viewId;
                    record.view = scrollView;
                    record.tag = fields[2];
                    record.left = left;
                    record.top = top;
                    record.width = viewWidth;
                    record.height = viewHeight;
                    record.label = "0";
                    created = true;
                } else {
                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    existingView.setLayoutParams(params);
                    if (existing != null) {
                        existing.left = left;
                        existing.top = top;
                        existing.width = viewWidth;
                        existing.height = viewHeight;
                    }

                    created = false;
                }
            } else if (fields[2].equals("9")) {
                if (existingView == null) {
                    // Kind 9 follows the parent rule in field 14, like kinds 0 to 7. Its listener
                    // is ViewIdTouchListener25 for value 2 and ItemListMoveTracker otherwise.
                    ItemListView itemListView = new ItemListView(context);
                    itemListView.setId(viewId);
                    itemListView.setAlpha(alpha);
                    if (fields[16].equals("2")) {
                        itemListView.setOnTouchListener(new ViewIdTouchListener25());
                    } else {
                        itemListView.setOnTouchListener(new ItemListMoveTracker());
                    }

                    if (backgroundColor > 0) {
                        itemListView.setBackgroundColor(colorFromRgb(backgroundColor));
                    }

                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                        layout.addView(itemListView);
                    } else {
                        RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                        parent.addView(itemListView);
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    itemListView.setLayoutParams(params);
                    record.viewId = viewId;
                    record.view = itemListView;
                    record.tag = fields[2];
                    record.left = left;
                    record.top = top;
                    record.width = viewWidth;
                    record.height = viewHeight;
                    if (parentTag > 0) {
                        record.label = Integer.toString(parentTag);
                    } else {
                        record.label = fields[14];
                    }

                    created = true;
                } else {
                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    existingView.setLayoutParams(params);
                    if (existing != null) {
                        existing.left = left;
                        existing.top = top;
                        existing.width = viewWidth;
                        existing.height = viewHeight;
                    }

                    created = false;
                }
            } else if (fields[2].equals("10")) {
                if (existingView == null) {
                    // Kind 10 has no default listener; only field 16 value 2 attaches one. It sits
                    // directly in the root layout, like kind 8.
                    HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
                    horizontalScrollView.setId(viewId);
                    horizontalScrollView.setAlpha(alpha);
                    if (fields[16].equals("2")) {
                        horizontalScrollView.setOnTouchListener(new ViewIdTouchListener2());
                    }

                    if (backgroundColor > 0) {
                        horizontalScrollView.setBackgroundColor(colorFromRgb(backgroundColor));
                    }

                    layout.addView(horizontalScrollView);
                    top -= statusBarOffset;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    horizontalScrollView.setLayoutParams(params);
                    record.viewId = viewId;
                    record.view = horizontalScrollView;
                    record.tag = fields[2];
                    record.left = left;
                    record.top = top;
                    record.width = viewWidth;
                    record.height = viewHeight;
                    record.label = "0";
                    created = true;
                } else {
                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    existingView.setLayoutParams(params);
                    if (existing != null) {
                        existing.left = left;
                        existing.top = top;
                        existing.width = viewWidth;
                        existing.height = viewHeight;
                    }

                    created = false;
                }
            } else if (fields[2].equals("11")) {
                if (existingView == null) {
                    // Kind 11 always gets a listener, ViewIdTouchListener3 for value 2 and
                    // AdvancedListMoveTracker otherwise, and it sits directly in the root layout.
                    AdvancedListView advancedListView = new AdvancedListView(context);
                    advancedListView.setId(viewId);
                    advancedListView.setAlpha(alpha);
                    if (fields[16].equals("2")) {
                        advancedListView.setOnTouchListener(new ViewIdTouchListener3());
                    } else {
                        advancedListView.setOnTouchListener(new AdvancedListMoveTracker());
                    }

                    if (backgroundColor > 0) {
                        advancedListView.setBackgroundColor(colorFromRgb(backgroundColor));
                    }

                    layout.addView(advancedListView);
                    top -= statusBarOffset;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    advancedListView.setLayoutParams(params);
                    record.viewId = viewId;
                    record.view = advancedListView;
                    record.tag = fields[2];
                    record.left = left;
                    record.top = top;
                    record.width = viewWidth;
                    record.height = viewHeight;
                    record.label = "0";
                    created = true;
                } else {
                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    existingView.setLayoutParams(params);
                    if (existing != null) {
                        existing.left = left;
                        existing.top = top;
                        existing.width = viewWidth;
                        existing.height = viewHeight;
                    }

                    created = false;
                }
            } else if (fields[2].equals("12")) {
                if (existingView == null) {
                    // Kind 12 follows the same pattern as kind 11, with ViewIdTouchListener4 or
                    // DragGridMoveTracker.
                    DragGridView dragGridView = new DragGridView(context);
                    dragGridView.setId(viewId);
                    dragGridView.setAlpha(alpha);
                    if (fields[16].equals("2")) {
                        dragGridView.setOnTouchListener(new ViewIdTouchListener4());
                    } else {
                        dragGridView.setOnTouchListener(new DragGridMoveTracker());
                    }

                    if (backgroundColor > 0) {
                        dragGridView.setBackgroundColor(colorFromRgb(backgroundColor));
                    }

                    layout.addView(dragGridView);
                    top -= statusBarOffset;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    dragGridView.setLayoutParams(params);
                    record.viewId = viewId;
                    record.view = dragGridView;
                    record.tag = fields[2];
                    record.left = left;
                    record.top = top;
                    record.width = viewWidth;
                    record.height = viewHeight;
                    record.label = "0";
                    created = true;
                } else {
                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    existingView.setLayoutParams(params);
                    if (existing != null) {
                        existing.left = left;
                        existing.top = top;
                        existing.width = viewWidth;
                        existing.height = viewHeight;
                    }

                    created = false;
                }
            } else if (fields[2].equals("13")) {
                if (existingView == null) {
                    // Only the frame, alpha, background and optional id listener are set here;
                    // nothing is loaded into the web view.
                    WebView webView = new WebView(context);
                    webView.setId(viewId);
                    webView.setAlpha(alpha);
                    if (fields[16].equals("2")) {
                        webView.setOnTouchListener(new ViewIdTouchListener5());
                    }

                    if (backgroundColor > 0) {
                        webView.setBackgroundColor(colorFromRgb(backgroundColor));
                    }

                    layout.addView(webView);
                    top -= statusBarOffset;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    webView.setLayoutParams(params);
                    record.viewId = viewId;
                    record.view = webView;
                    record.tag = fields[2];
                    record.left = left;
                    record.top = top;
                    record.width = viewWidth;
                    record.height = viewHeight;
                    record.label = "0";
                    created = true;
                } else {
                    if (fields[14].equals("0")) {
                        top -= statusBarOffset;
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.setMargins(left, top, 0, 0);
                    existingView.setLayoutParams(params);
                    if (existing != null) {
                        existing.left = left;
                        existing.top = top;
                        existing.width = viewWidth;
                        existing.height = viewHeight;
                    }

                    created = false;
                }
            } else if (fields[2].equals("100")) {
                // Kind 100 picks a custom widget by the exact, case-sensitive name in field 3.
                // Each branch follows the kind 0 pattern: parent from field 14, offset only at top
                // level, a listener only for field 16 value 2, and a label from parentTag or field
                // 14.
                if (fields[3].equals("UIColorWheel")) {
                    if (existingView == null) {
                        CircularSeekBar colorWheel = new CircularSeekBar(context);
                        colorWheel.setId(viewId);
                        colorWheel.setAlpha(alpha);
                        if (fields[16].equals("2")) {
                            colorWheel.setOnTouchListener(new ViewIdTouchListener6());
                        }

                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                            layout.addView(colorWheel);
                        } else {
                            RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                            parent.addView(colorWheel);
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        colorWheel.setLayoutParams(params);
                        record.viewId = viewId;
                        record.view = colorWheel;
                        record.tag = fields[2];
                        record.left = left;
                        record.top = top;
                        record.width = viewWidth;
                        record.height = viewHeight;
                        if (parentTag > 0) {
                            record.label = Integer.toString(parentTag);
                        } else {
                            record.label = fields[14];
                        }

                        created = true;
                    } else {
                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        existingView.setLayoutParams(params);
                        if (existing != null) {
                            existing.left = left;
                            existing.top = top;
                            existing.width = viewWidth;
                            existing.height = viewHeight;
                        }

                        created = false;
                    }
                } else if (fields[3].equals("UIProgressBar")) {
                    if (existingView == null) {
                        // UIProgressBar builds a HorizontalSeekBar. No value or range is set here,
                        // only the frame, alpha and optional listener.
                        HorizontalSeekBar progressBar = new HorizontalSeekBar(context);
                        progressBar.setId(viewId);
                        progressBar.setAlpha(alpha);
                        if (fields[16].equals("2")) {
                            progressBar.setOnTouchListener(new ViewIdTouchListener7());
                        }

                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                            layout.addView(progressBar);
                        } else {
                            RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                            parent.addView(progressBar);
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        progressBar.setLayoutParams(params);
                        record.viewId = viewId;
                        record.view = progressBar;
                        record.tag = fields[2];
                        record.left = left;
                        record.top = top;
                        record.width = viewWidth;
                        record.height = viewHeight;
                        if (parentTag > 0) {
                            record.label = Integer.toString(parentTag);
                        } else {
                            record.label = fields[14];
                        }

                        created = true;
                    } else {
                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        existingView.setLayoutParams(params);
                        if (existing != null) {
                            existing.left = left;
                            existing.top = top;
                            existing.width = viewWidth;
                            existing.height = viewHeight;
                        }

                        created = false;
                    }
                } else if (fields[3].equals("UIPicture")) {
                    if (existingView == null) {
                        // UIPicture builds an AnimatedView. clearListeners later removes only its
                        // touch listener, the same as for the two seek bar types.
                        AnimatedView picture = new AnimatedView(context);
                        picture.setId(viewId);
                        picture.setAlpha(alpha);
                        if (fields[16].equals("2")) {
                            picture.setOnTouchListener(new ViewIdTouchListener8());
                        }

                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                            layout.addView(picture);
                        } else {
                            RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                            parent.addView(picture);
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        picture.setLayoutParams(params);
                        record.viewId = viewId;
                        record.view = picture;
                        record.tag = fields[2];
                        record.left = left;
                        record.top = top;
                        record.width = viewWidth;
                        record.height = viewHeight;
                        if (parentTag > 0) {
                            record.label = Integer.toString(parentTag);
                        } else {
                            record.label = fields[14];
                        }

                        created = true;
                    } else {
                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        existingView.setLayoutParams(params);
                        if (existing != null) {
                            existing.left = left;
                            existing.top = top;
                            existing.width = viewWidth;
                            existing.height = viewHeight;
                        }

                        created = false;
                    }
                } else if (fields[3].equals("UIProgressBarV")) {
                    if (existingView == null) {
                        // UIProgressBarV builds a VerticalSeekBar. Unlike its horizontal
                        // counterpart, it gets the ListView-style treatment only if it is a
                        // ListView or GridView in clearListeners; otherwise just its touch
                        // listener is cleared.
                        VerticalSeekBar verticalBar = new VerticalSeekBar(context);
                        verticalBar.setId(viewId);
                        verticalBar.setAlpha(alpha);
                        if (fields[16].equals("2")) {
                            verticalBar.setOnTouchListener(new ViewIdTouchListener9());
                        }

                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                            layout.addView(verticalBar);
                        } else {
                            RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                            parent.addView(verticalBar);
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        verticalBar.setLayoutParams(params);
                        record.viewId = viewId;
                        record.view = verticalBar;
                        record.tag = fields[2];
                        record.left = left;
                        record.top = top;
                        record.width = viewWidth;
                        record.height = viewHeight;
                        if (parentTag > 0) {
                            record.label = Integer.toString(parentTag);
                        } else {
                            record.label = fields[14];
                        }

                        created = true;
                    } else {
                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        existingView.setLayoutParams(params);
                        if (existing != null) {
                            existing.left = left;
                            existing.top = top;
                            existing.width = viewWidth;
                            existing.height = viewHeight;
                        }

                        created = false;
                    }
                } else if (fields[3].equals("UICalendarView")) {
                    if (existingView == null) {
                        // UICalendarView builds a CalendarView with default content; only layout
                        // and touch wiring happen here.
                        CalendarView calendarView = new CalendarView(context);
                        calendarView.setId(viewId);
                        calendarView.setAlpha(alpha);
                        if (fields[16].equals("2")) {
                            calendarView.setOnTouchListener(new ViewIdTouchListener10());
                        }

                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                            layout.addView(calendarView);
                        } else {
                            RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                            parent.addView(calendarView);
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        calendarView.setLayoutParams(params);
                        record.viewId = viewId;
                        record.view = calendarView;
                        record.tag = fields[2];
                        record.left = left;
                        record.top = top;
                        record.width = viewWidth;
                        record.height = viewHeight;
                        if (parentTag > 0) {
                            record.label = Integer.toString(parentTag);
                        } else {
                            record.label = fields[14];
                        }

                        created = true;
                    } else {
                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        existingView.setLayoutParams(params);
                        if (existing != null) {
                            existing.left = left;
                            existing.top = top;
                            existing.width = viewWidth;
                            existing.height = viewHeight;
                        }

                        created = false;
                    }
                } else if (fields[3].equals("UIChartView")) {
                    if (existingView == null) {
                        // UIChartView builds a ChartView with no data; data has to be supplied
                        // through the registered view afterwards.
                        ChartView chartView = new ChartView(context);
                        chartView.setId(viewId);
                        chartView.setAlpha(alpha);
                        if (fields[16].equals("2")) {
                            chartView.setOnTouchListener(new ViewIdTouchListener11());
                        }

                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                            layout.addView(chartView);
                        } else {
                            RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                            parent.addView(chartView);
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        chartView.setLayoutParams(params);
                        record.viewId = viewId;
                        record.view = chartView;
                        record.tag = fields[2];
                        record.left = left;
                        record.top = top;
                        record.width = viewWidth;
                        record.height = viewHeight;
                        if (parentTag > 0) {
                            record.label = Integer.toString(parentTag);
                        } else {
                            record.label = fields[14];
                        }

                        created = true;
                    } else {
                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        existingView.setLayoutParams(params);
                        if (existing != null) {
                            existing.left = left;
                            existing.top = top;
                            existing.width = viewWidth;
                            existing.height = viewHeight;
                        }

                        created = false;
                    }
                } else if (fields[3].equals("UIPaletteView")) {
                    if (existingView == null) {
                        // UIPaletteView uses ViewIdTouchListener, the one without a number, for
                        // field 16 value 2.
                        PaletteView paletteView = new PaletteView(context);
                        paletteView.setId(viewId);
                        paletteView.setAlpha(alpha);
                        if (fields[16].equals("2")) {
                            paletteView.setOnTouchListener(new ViewIdTouchListener());
                        }

                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                            layout.addView(paletteView);
                        } else {
                            RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                            parent.addView(paletteView);
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        paletteView.setLayoutParams(params);
                        record.viewId = viewId;
                        record.view = paletteView;
                        record.tag = fields[2];
                        record.left = left;
                        record.top = top;
                        record.width = viewWidth;
                        record.height = viewHeight;
                        if (parentTag > 0) {
                            record.label = Integer.toString(parentTag);
                        } else {
                            record.label = fields[14];
                        }

                        created = true;
                    } else {
                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        existingView.setLayoutParams(params);
                        if (existing != null) {
                            existing.left = left;
                            existing.top = top;
                            existing.width = viewWidth;
                            existing.height = viewHeight;
                        }

                        created = false;
                    }
                } else if (fields[3].equals("UIColorView")) {
                    if (existingView == null) {
                        // UIColorView builds a ShapeView. The background field is not applied to
                        // it, unlike the container kinds.
                        ShapeView shapeView = new ShapeView(context);
                        shapeView.setId(viewId);
                        shapeView.setAlpha(alpha);
                        if (fields[16].equals("2")) {
                            shapeView.setOnTouchListener(new ViewIdTouchListener12());
                        }

                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                            layout.addView(shapeView);
                        } else {
                            RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                            parent.addView(shapeView);
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        shapeView.setLayoutParams(params);
                        record.viewId = viewId;
                        record.view = shapeView;
                        record.tag = fields[2];
                        record.left = left;
                        record.top = top;
                        record.width = viewWidth;
                        record.height = viewHeight;
                        if (parentTag > 0) {
                            record.label = Integer.toString(parentTag);
                        } else {
                            record.label = fields[14];
                        }

                        created = true;
                    } else {
                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        existingView.setLayoutParams(params);
                        if (existing != null) {
                            existing.left = left;
                            existing.top = top;
                            existing.width = viewWidth;
                            existing.height = viewHeight;
                        }

                        created = false;
                    }
                } else if (fields[3].equals("UICircularProgressView")) {
                    if (existingView == null) {
                        // UICircularProgressView builds a CircularProgressView with its default
                        // state.
                        CircularProgressView circularProgress = new CircularProgressView(context);
                        circularProgress.setId(viewId);
                        circularProgress.setAlpha(alpha);
                        if (fields[16].equals("2")) {
                            circularProgress.setOnTouchListener(new ViewIdTouchListener13());
                        }

                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                            layout.addView(circularProgress);
                        } else {
                            RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                            parent.addView(circularProgress);
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        circularProgress.setLayoutParams(params);
                        record.viewId = viewId;
                        record.view = circularProgress;
                        record.tag = fields[2];
                        record.left = left;
                        record.top = top;
                        record.width = viewWidth;
                        record.height = viewHeight;
                        if (parentTag > 0) {
                            record.label = Integer.toString(parentTag);
                        } else {
                            record.label = fields[14];
                        }

                        created = true;
                    } else {
                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        existingView.setLayoutParams(params);
                        if (existing != null) {
                            existing.left = left;
                            existing.top = top;
                            existing.width = viewWidth;
                            existing.height = viewHeight;
                        }

                        created = false;
                    }
                } else if (fields[3].equals("UIPictureShowView")) {
                    if (existingView == null) {
                        // UIPictureShowView builds a PictureShowView and, like the other kind 100
                        // widgets, can be nested inside a container.
                        PictureShowView pictureShow = new PictureShowView(context);
                        pictureShow.setId(viewId);
                        pictureShow.setAlpha(alpha);
                        if (fields[16].equals("2")) {
                            pictureShow.setOnTouchListener(new ViewIdTouchListener14());
                        }

                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                            layout.addView(pictureShow);
                        } else {
                            RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                            parent.addView(pictureShow);
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        pictureShow.setLayoutParams(params);
                        record.viewId = viewId;
                        record.view = pictureShow;
                        record.tag = fields[2];
                        record.left = left;
                        record.top = top;
                        record.width = viewWidth;
                        record.height = viewHeight;
                        if (parentTag > 0) {
                            record.label = Integer.toString(parentTag);
                        } else {
                            record.label = fields[14];
                        }

                        created = true;
                    } else {
                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        existingView.setLayoutParams(params);
                        if (existing != null) {
                            existing.left = left;
                            existing.top = top;
                            existing.width = viewWidth;
                            existing.height = viewHeight;
                        }

                        created = false;
                    }
                } else if (fields[3].equals("UIView3D")) {
                    if (existingView == null) {
                        // UIView3D builds a View3DView with only frame, alpha and the optional
                        // listener.
                        View3DView view3D = new View3DView(context);
                        view3D.setId(viewId);
                        view3D.setAlpha(alpha);
                        if (fields[16].equals("2")) {
                            view3D.setOnTouchListener(new ViewIdTouchListener15());
                        }

                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                            layout.addView(view3D);
                        } else {
                            RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                            parent.addView(view3D);
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        view3D.setLayoutParams(params);
                        record.viewId = viewId;
                        record.view = view3D;
                        record.tag = fields[2];
                        record.left = left;
                        record.top = top;
                        record.width = viewWidth;
                        record.height = viewHeight;
                        if (parentTag > 0) {
                            record.label = Integer.toString(parentTag);
                        } else {
                            record.label = fields[14];
                        }

                        created = true;
                    } else {
                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        existingView.setLayoutParams(params);
                        if (existing != null) {
                            existing.left = left;
                            existing.top = top;
                            existing.width = viewWidth;
                            existing.height = viewHeight;
                        }

                        created = false;
                    }
                } else if (fields[3].equals("UIAreaMap")) {
                    if (existingView == null) {
                        // UIAreaMap builds a CountryMapView.
                        CountryMapView mapView = new CountryMapView(context);
                        mapView.setId(viewId);
                        mapView.setAlpha(alpha);
                        if (fields[16].equals("2")) {
                            mapView.setOnTouchListener(new ViewIdTouchListener16());
                        }

                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                            layout.addView(mapView);
                        } else {
                            RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                            parent.addView(mapView);
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        mapView.setLayoutParams(params);
                        record.viewId = viewId;
                        record.view = mapView;
                        record.tag = fields[2];
                        record.left = left;
                        record.top = top;
                        record.width = viewWidth;
                        record.height = viewHeight;
                        if (parentTag > 0) {
                            record.label = Integer.toString(parentTag);
                        } else {
                            record.label = fields[14];
                        }

                        created = true;
                    } else {
                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        existingView.setLayoutParams(params);
                        if (existing != null) {
                            existing.left = left;
                            existing.top = top;
                            existing.width = viewWidth;
                            existing.height = viewHeight;
                        }

                        created = false;
                    }
                } else if (fields[3].equals("UIPageView")) {
                    if (existingView == null) {
                        PagedLayout pagedLayout = new PagedLayout(context);
                        pagedLayout.setId(viewId);
                        pagedLayout.setAlpha(alpha);
                        // setPageSize receives the scaled frame once, when the view is built.
                        pagedLayout.setPageSize(viewWidth, viewHeight);
                        if (fields[16].equals("2")) {
                            pagedLayout.setOnTouchListener(new ViewIdTouchListener17());
                        }

                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                            layout.addView(pagedLayout);
                        } else {
                            RelativeLayout parent = layout.findViewById(Integer.parseInt(fields[14]));
                            parent.addView(pagedLayout);
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        pagedLayout.setLayoutParams(params);
                        record.viewId = viewId;
                        record.view = pagedLayout;
                        record.tag = fields[2];
                        record.left = left;
                        record.top = top;
                        record.width = viewWidth;
                        record.height = viewHeight;
                        if (parentTag > 0) {
                            record.label = Integer.toString(parentTag);
                        } else {
                            record.label = fields[14];
                        }

                        created = true;
                    } else {
                        if (fields[14].equals("0")) {
                            top -= statusBarOffset;
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                        params.setMargins(left, top, 0, 0);
                        existingView.setLayoutParams(params);
                        if (existing != null) {
                            existing.left = left;
                            existing.top = top;
                            existing.width = viewWidth;
                            existing.height = viewHeight;
                        }

                        created = false;
                    }
                } else {
                    // An unrecognised kind 100 name builds nothing and stores nothing, so the row
                    // is skipped without any error.
                    created = false;
                }
            } else {
                // Any other kind, an empty field 2 included, builds nothing.
                created = false;
            }

            // Only newly built views are stored. A key that is already present means the update
            // path ran, so no stored record is replaced here.
            if (created) {
                if (groupId == 1) {
                    viewsType1.put(Integer.toString(viewId), record);
                } else if (groupId == 2) {
                    viewsType2.put(Integer.toString(viewId), record);
                } else if (groupId == 3) {
                    viewsType3.put(Integer.toString(viewId), record);
                } else if (groupId == 4) {
                    viewsType4.put(Integer.toString(viewId), record);
                } else if (groupId == 5) {
                    viewsType5.put(Integer.toString(viewId), record);
                } else if (groupId == 6) {
                    viewsType6.put(Integer.toString(viewId), record);
                } else if (groupId == 7) {
                    viewsType7.put(Integer.toString(viewId), record);
                } else if (groupId == 8) {
                    viewsType8.put(Integer.toString(viewId), record);
                } else if (groupId == 9) {
                    viewsType9.put(Integer.toString(viewId), record);
                } else if (groupId == 10) {
                    viewsType10.put(Integer.toString(viewId), record);
                } else if (groupId == 11) {
                    viewsType11.put(Integer.toString(viewId), record);
                } else if (groupId == 12) {
                    viewsType12.put(Integer.toString(viewId), record);
                } else if (groupId == 13) {
                    viewsType13.put(Integer.toString(viewId), record);
                } else if (groupId == 14) {
                    viewsType14.put(Integer.toString(viewId), record);
                } else if (groupId == 15) {
                    viewsType15.put(Integer.toString(viewId), record);
                } else if (groupId == 16) {
                    viewsType16.put(Integer.toString(viewId), record);
                }
            }
        }

    }

    /**
     * Empties layout and forgets one group. removeAllViews runs first and takes every child of
     * layout, whichever group registered it. Views of other groups leave the screen but stay
     * registered, so a later layoutElements call for those groups finds them and only updates
     * their params, without adding them back. Listeners are detached from each registered view of
     * the chosen group before its registry is cleared. An unknown groupId only empties layout.
     */
    public static void clearViewsOfType(Context context, RelativeLayout layout, int groupId) {
        layout.removeAllViews();
        Iterator iterator;
        String key;
        View view;
        switch (groupId) {
            case 1:
                iterator = viewsType1.keySet().iterator();

                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    view = ((ViewInfo) viewsType1.get(key)).view;
                    clearListeners(view);
                }

                viewsType1.clear();
                break;
            case 2:
                iterator = viewsType2.keySet().iterator();

                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    view = ((ViewInfo) viewsType2.get(key)).view;
                    clearListeners(view);
                }

                viewsType2.clear();
                break;
            case 3:
                iterator = viewsType3.keySet().iterator();

                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    view = ((ViewInfo) viewsType3.get(key)).view;
                    clearListeners(view);
                }

                viewsType3.clear();
                break;
            case 4:
                iterator = viewsType4.keySet().iterator();

                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    view = ((ViewInfo) viewsType4.get(key)).view;
                    clearListeners(view);
                }

                viewsType4.clear();
                break;
            case 5:
                iterator = viewsType5.keySet().iterator();

                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    view = ((ViewInfo) viewsType5.get(key)).view;
                    clearListeners(view);
                }

                viewsType5.clear();
                break;
            case 6:
                iterator = viewsType6.keySet().iterator();

                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    view = ((ViewInfo) viewsType6.get(key)).view;
                    clearListeners(view);
                }

                viewsType6.clear();
                break;
            case 7:
                iterator = viewsType7.keySet().iterator();

                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    view = ((ViewInfo) viewsType7.get(key)).view;
                    clearListeners(view);
                }

                viewsType7.clear();
                break;
            case 8:
                iterator = viewsType8.keySet().iterator();

                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    view = ((ViewInfo) viewsType8.get(key)).view;
                    clearListeners(view);
                }

                viewsType8.clear();
                break;
            case 9:
                iterator = viewsType9.keySet().iterator();

                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    view = ((ViewInfo) viewsType9.get(key)).view;
                    clearListeners(view);
                }

                viewsType9.clear();
                break;
            case 10:
                iterator = viewsType10.keySet().iterator();

                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    view = ((ViewInfo) viewsType10.get(key)).view;
                    clearListeners(view);
                }

                viewsType10.clear();
                break;
            case 11:
                iterator = viewsType11.keySet().iterator();

                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    view = ((ViewInfo) viewsType11.get(key)).view;
                    clearListeners(view);
                }

                viewsType11.clear();
                break;
            case 12:
                iterator = viewsType12.keySet().iterator();

                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    view = ((ViewInfo) viewsType12.get(key)).view;
                    clearListeners(view);
                }

                viewsType12.clear();
                break;
            case 13:
                iterator = viewsType13.keySet().iterator();

                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    view = ((ViewInfo) viewsType13.get(key)).view;
                    clearListeners(view);
                }

                viewsType13.clear();
                break;
            case 14:
                iterator = viewsType14.keySet().iterator();

                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    view = ((ViewInfo) viewsType14.get(key)).view;
                    clearListeners(view);
                }

                viewsType14.clear();
                break;
            case 15:
                iterator = viewsType15.keySet().iterator();

                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    view = ((ViewInfo) viewsType15.get(key)).view;
                    clearListeners(view);
                }

                viewsType15.clear();
                break;
            case 16:
                iterator = viewsType16.keySet().iterator();

                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    view = ((ViewInfo) viewsType16.get(key)).view;
                    clearListeners(view);
                }

                viewsType16.clear();
        }

    }

    /**
     * Lays out a spec list against the root container. It reads the size captured by setRoot or
     * updateContainerSize, works out the status bar offset, and passes parentTag 0 to
     * layoutElements, so record labels come from field 14. A null specs array does nothing.
     */
    public static void layoutFromConfig(Context context, RelativeLayout layout, String[] specs, int scaleMode, int groupId) {
        if (specs != null && !specs.equals("")) {
            float width = containerWidth;
            float height = containerHeight;
            int statusBarOffset = 0;
            if (settings != null) {
                // Either transparency flag turns the offset off and leaves the height as measured.
                if (settings.statusBarTransparent && settings.navBarTransparent || settings.statusBarTransparent || settings.navBarTransparent) {
                    statusBarOffset = 0;
                } else {
                    // Otherwise, the status bar height is measured while pendingOffset is negative
                    // and added to the height, so scaling spans the full screen height, and
                    // top-level views are then raised by the same amount. A 1080 x 1776 container
                    // with a 72 px bar scales against 1848, giving scaleY 2.5109, so a design top
                    // of 100 becomes 251 and then 179. The height grows only when both sizes are
                    // positive, so an unmeasured container stays 0 by 0.
                    if (pendingOffset < 0) {
                        statusBarOffset = getStatusBarHeight(context);
                    }

                    if (width > 0.0F && height > 0.0F) {
                        height += statusBarOffset;
                    }
                }
            } else {
                // With no settings, the same rule applies as in the non-transparent case.
                if (pendingOffset < 0) {
                    statusBarOffset = getStatusBarHeight(context);
                }

                if (width > 0.0F && height > 0.0F) {
                    height += statusBarOffset;
                }
            }

            // A positive parentTag would replace field 14 as the record label for every kind
            // except 3, 8 and 10 to 13, which always store "0"; here it is 0.
            layoutElements(context, width, height, statusBarOffset, specs, layout, scaleMode, groupId, 0);
        }
    }

    /**
     * Must run before the layout and panel code. windowManager has to be assigned before
     * getScreenSize reads it, so the order of those two statements matters. new Handler() binds to
     * the calling thread's Looper and throws if that thread has none. The polling task is posted
     * once here.
     */
    public static void init(Context context, Flags flags) {
        appContext = context;
        settings = flags;
        Prefs.init(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mainHandler = new Handler();
        // pollingTask first runs pollDelay ms later, 100 by default.
        mainHandler.postDelayed(pollingTask, pollDelay);
        // screenSize feeds the slide and settle targets. The DisplayMetrics from the same default
        // display supply the density used for tapSlop below.
        screenSize = getScreenSize();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        // The tap slop is 20 dp in pixels, with a floor of 20 px: density 2.75 gives 55, and
        // density 0.75 gives 15, which is raised to 20.
        tapSlop = (int) (20.0F * density);
        if (tapSlop < 20) {
            tapSlop = 20;
        }

    }

    /**
     * The first call creates the toast with its context and duration. Later calls only replace the
     * text and show it again, so a different context or duration passed later is ignored.
     */
    public static void showToast(Context context, String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
        }

        toast.show();
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending message and callback of the previous
     * handler, so nothing queued for the old root runs after the switch. updateContainerSize then
     * captures the new layout's current size, which is 0 by 0 if the layout has not been measured
     * yet.
     */
    public static void setRoot(Handler handler, RelativeLayout layout) {
        if (rootHandler != null) {
            rootHandler.removeCallbacksAndMessages(null);
        }

        rootHandler = handler;
        rootLayout = layout;
        updateContainerSize();
    }

    /**
     * Handles every touch event on the panel area. Mode 0 ignores all events. While a slide is
     * pending, every event, down included, only clears touchActive, so a release during the slide
     * does not set touchReleased and settleSlidePanel stays idle.
     */
    public static void onPanelTouch(MotionEvent event) {
        if (layoutMode != 0) {
            if (pendingMode > 0) {
                touchActive = false;
            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchActive = true;
                        touchReleased = false;
                        // Start positions are recorded only while pressedViewId is 0. Raw screen
                        // coordinates are used because the panel moves under the finger, so
                        // view-relative coordinates would shift with it.
                        if (pressedViewId == 0) {
                            downX = (int) slidePanel.getX();
                            downY = (int) slidePanel.getY();
                            rawDownX = (int) event.getRawX();
                            rawDownY = (int) event.getRawY();
                        }
                        break;
                    // Only a touch that began while no slide was pending ends with touchReleased
                    // set, which lets settleSlidePanel start. pressedViewId is cleared here so
                    // that the next down event can record a start again.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (touchActive) {
                            pressedViewId = 0;
                            touchReleased = true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchActive && pressedViewId == 0) {
                            deltaX = (int) (event.getRawX() - rawDownX);
                            deltaY = (int) (event.getRawY() - rawDownY);
                            // Horizontal-dominant movement follows the finger, vertical-dominant
                            // movement returns the panel to its start x, and equal movement leaves
                            // it where it is. A down with the panel at 0 and the finger at (500,
                            // 800), followed by a move to (620, 830), gives deltaX 120 and deltaY
                            // 30, so x becomes 120.
                            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                                slidePanel.setX(downX + deltaX);
                            } else if (Math.abs(deltaX) < Math.abs(deltaY)) {
                                slidePanel.setX(downX);
                            }

                            // In mode 2, or with leftPanelDragEnabled off, any x above -10 becomes 0. The
                            // panel can then only be dragged left, and moves of under 10 px are
                            // swallowed.
                            if ((layoutMode == 2 || !leftPanelDragEnabled) && slidePanel.getX() > -10.0F) {
                                slidePanel.setX(0.0F);
                            }

                            // In mode 1, or with rightPanelDragEnabled off, any x below 10 becomes 0, so the
                            // panel can only be dragged right. With both flags off, the two clamps
                            // together hold the panel at 0.
                            if ((layoutMode == 1 || !rightPanelDragEnabled) && slidePanel.getX() < 10.0F) {
                                slidePanel.setX(0.0F);
                            }
                        }
                }
            }

        }
    }

    /**
     * Detaches listeners before views are dropped from a registry. An ImageButton loses its click
     * and touch listeners. The two seek bars and AnimatedView lose only their touch listener. A
     * ListView or GridView loses its adapter, item click listener and touch listener. An
     * ItemListView that reaches its test loses only its item click listener, because the method
     * returns before the final touch reset. A null view is ignored.
     */
    public static void clearListeners(View view) {
        if (view != null) {
            if (view instanceof ImageButton) {
                view.setOnClickListener(null);
            } else if (!(view instanceof HorizontalSeekBar) && !(view instanceof CircularSeekBar) && !(view instanceof AnimatedView)) {
                if (view instanceof ListView) {
                    ((ListView) view).setAdapter(null);
                    ((ListView) view).setOnItemClickListener(null);
                    ((ListView) view).setOnTouchListener(null);
                    return;
                }

                if (view instanceof ItemListView) {
                    ((ItemListView) view).setOnItemClickListener(null);
                    return;
                }

                if (view instanceof GridView) {
                    ((GridView) view).setAdapter(null);
                    ((GridView) view).setOnItemClickListener(null);
                    ((GridView) view).setOnTouchListener(null);
                    return;
                }
            }

            view.setOnTouchListener(null);
        }

    }

    /**
     * Low byte first: 0x1234 gives {0x34, 0x12}.
     */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /**
     * Maps the panel's x to a state: 1 when it sits at exactly 0 or no panel is set, 2 when it is
     * moved right, on the side leftPanelOpen tracks, and 3 when it is moved left. A panel mid-drag
     * at 1 px already reports 2.
     */
    public static int getPanelState() {
        if (slidePanel != null) {
            int x = (int) slidePanel.getX();
            if (x > 0) {
                return 2;
            }

            if (x < 0) {
                return 3;
            }
        }

        return 1;
    }

    /**
     * Keeps only the low 24 bits and forces full alpha, so 0x80336699 and 0x336699 give the same
     * opaque color.
     */
    public static int colorFromRgb(int rgb) {
        int red = rgb >> 16 & 255;
        int green = rgb >> 8 & 255;
        int blue = rgb & 255;
        return Color.argb(255, red, green, blue);
    }

    /**
     * 20 dp at density 2.75 is 55.0 plus 0.5, which truncates to 55.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    /**
     * Each bit is shifted down and masked, so the sign extension of a negative byte is discarded:
     * 5 gives 00000101 and -1 gives 11111111. The leading "" makes + concatenate the digits rather
     * than add the bytes as numbers.
     */
    public static String byteToBinaryString(byte value) {
        byte bit7 = (byte) (value >> 7 & 1);
        byte bit6 = (byte) (value >> 6 & 1);
        byte bit5 = (byte) (value >> 5 & 1);
        byte bit4 = (byte) (value >> 4 & 1);
        byte bit3 = (byte) (value >> 3 & 1);
        byte bit2 = (byte) (value >> 2 & 1);
        byte bit1 = (byte) (value >> 1 & 1);
        byte bit0 = (byte) (value & 1);
        return "" + bit7 + bit6 + bit5 + bit4 + bit3 + bit2 + bit1 + bit0;
    }

    /**
     * A null name, an empty name and a lookup failure all return "", so a caller cannot tell them
     * apart.
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null && versionName.length() > 0 ? versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Every Java platform supports UTF-8, so the catch is not expected to run; bytes stays null
     * only if it does. A null text throws NullPointerException, which is not caught.
     */
    public static byte[] stringToUtf8Bytes(String text) {
        byte[] bytes = null;

        try {
            bytes = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels. If the identifier is missing,
     * getIdentifier returns 0 and getDimensionPixelSize throws Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 33 px at scaledDensity 2.0 is 16.5 plus 0.5, which gives 17 sp. layoutElements relies on it
     * to turn scaled text heights into sizes for setTextSize.
     */
    public static int pxToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scaledDensity + 0.5F);
    }

    /**
     * Sends what = 3 to the handler set by setRoot. It throws NullPointerException before setRoot
     * runs or after reset.
     */
    public static void sendRefreshMessage() {
        rootHandler.sendEmptyMessage(3);
    }

    /**
     * Little-endian, the inverse of bytesToInt: 0x04030201 gives {0x01, 0x02, 0x03, 0x04}.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    // Parses the first 32 hex digits into 16 bytes
    public static byte[] hexToBytes(String hex) {
        // Each pair is parsed in base 16 and narrowed to a byte, so "ff" gives -1 and "7f" gives
        // 127. A string shorter than 32 characters throws StringIndexOutOfBoundsException, and a
        // non-hex pair throws NumberFormatException. Characters after the first 32 are ignored.
        byte value = 0;
        byte[] bytes = new byte[16];
        int position = 0;

        String pair;
        for (pair = ""; position < 32; position += 2) {
            pair = "0x" + hex.substring(position, position + 2);
            value = (byte) Integer.parseInt(pair.substring(2), 16);
            bytes[position / 2] = value;
        }

        return bytes;
    }

    /**
     * Keeps the low 8 bits: 300 gives 44 and 255 gives -1.
     */
    public static byte intToByte(int value) {
        return (byte) value;
    }

    /**
     * 16 sp at scaledDensity 2.75 is 44.0 plus 0.5, which truncates to 44.
     */
    public static int spToPx(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5F);
    }

    // Counts characters outside the single-byte range as two
    public static int utf8Length(String text) {
        // A char survives the byte round trip only when it is 0 to 127. 'A' (65) counts 1. 'é'
        // (233) becomes byte -23 and then char 65513, so it counts 2, and any char above 255
        // counts 2 as well. "Aé" therefore gives 3.
        int length = 0;
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; ++i) {
            if ((char) ((byte) chars[i]) != chars[i]) {
                length += 2;
            } else {
                ++length;
            }
        }

        return length;
    }

    /**
     * Returns true only when the measured size differs from the stored one, so callers can redo
     * the layout only when the size changes. With no root it returns false and keeps the old
     * values.
     */
    public static boolean updateContainerSize() {
        if (rootLayout != null) {
            int width = rootLayout.getWidth();
            int height = rootLayout.getHeight();
            if (width != containerWidth || height != containerHeight) {
                containerWidth = width;
                containerHeight = height;
                return true;
            }
        }

        return false;
    }

    /**
     * Removes one leading U+FEFF byte order mark. A null text comes back as null, and a second
     * mark would remain.
     */
    public static String stripBom(String text) {
        return text != null && text.startsWith("\ufeff") ? text.substring(1) : text;
    }

    /**
     * HONEYCOMB_MR2 is API 13, where Display.getSize became available; older devices use the older
     * width and height getters. windowManager must already be set by init.
     */
    public static int[] getScreenSize() {
        int[] size = new int[2];
        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            size[0] = point.x;
            size[1] = point.y;
        } else {
            Display display = windowManager.getDefaultDisplay();
            size[0] = display.getWidth();
            size[1] = display.getHeight();
        }

        return size;
    }

    /**
     * Accepts only 4 or 8 characters; any other length, like null, gives 0. "0101" gives 5, and
     * "11111111" gives 255 - 256 = -1. A character other than 0 or 1 throws NumberFormatException.
     */
    public static byte binaryToByte(String bits) {
        byte value = 0;
        if (bits != null) {
            int length = bits.length();
            if (length != 4 && length != 8) {
                value = 0;
            } else if (length == 8 && bits.charAt(0) != '0') {
                value = (byte) (Integer.parseInt(bits, 2) - 256);
            } else {
                value = (byte) Integer.parseInt(bits, 2);
            }
        }

        return value;
    }

    /**
     * yyyyMMdd read as a number equals year times 10000 plus month times 100 plus day, so later
     * dates compare as larger numbers. On any failure it prints the trace and returns 0.
     */
    public static int getDateAsInt() {
        int date = 0;

        try {
            date = Integer.parseInt(formatNow("yyyyMMdd"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Only a mounted state yields the external storage directory's path.
     */
    public static String getExternalStoragePath() {
        File directory = null;
        // Any state other than mounted returns an empty string.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            directory = Environment.getExternalStorageDirectory();
        }

        return directory != null ? directory.toString() : "";
    }

    // Moves the slide panel one step toward the position requested by pendingMode
    static void slideToPendingMode() {
        // Clearing touchReleased keeps settleSlidePanel from moving the panel at the same time.
        // Each call moves the panel at most 80 px. pollDelay drops to 33 ms while it moves and
        // returns to idlePollDelay on arrival. Targets: mode 1 is 0, mode 2 is three quarters of
        // the screen width to the right, and mode 3 is the same distance to the left.
        touchReleased = false;
        if (slidePanel != null) {
            pollDelay = 33;
            int x = (int) slidePanel.getX();
            int target;
            switch (pendingMode) {
                case 1:
                    target = 0;
                    break;
                case 2:
                    target = screenSize[0] - screenSize[0] / 4;
                    break;
                case 3:
                    target = 0 - screenSize[0] + screenSize[0] / 4;
                    break;
                default:
                    target = 0;
                    break;
            }
            // Moving left: closing from 810 on a 1080 px screen takes 11 calls. It goes 730, 650
            // and so on down to 10, and the 11th step to -70 is clamped to 0.
            if (x > target) {
                x -= 80;
                if (x <= target) {
                    slidePanel.setX(target);
                    // On arrival each open flag records whether its panel is now open: the left
                    // one at a positive target, the right one at a negative target.
                    pendingMode = 0;
                    leftPanelOpen = false;
                    rightPanelOpen = target < 0;
                    pollDelay = idlePollDelay;
                } else {
                    slidePanel.setX(x);
                }
            } else if (x < target) {
                x += 80;
                if (x >= target) {
                    slidePanel.setX(target);
                    pendingMode = 0;
                    leftPanelOpen = target > 0;
                    rightPanelOpen = false;
                    pollDelay = idlePollDelay;
                } else {
                    slidePanel.setX(x);
                }
            } else {
                pendingMode = 0;
                pollDelay = idlePollDelay;
            }
        }
    }

    // Moves the released slide panel one step toward its closed or open position
    static void settleSlidePanel() {
        // Runs only after a release. For a 1080 px wide screen, snapThreshold is 135 and
        // openPosition is 1080 - 270 = 810. Each call moves the panel at most one 80 px step and
        // then breaks out. Reaching a resting point clears touchReleased and restores
        // idlePollDelay.
        if (touchReleased && slidePanel != null) {
            currentX = (int) slidePanel.getX();
            slidePanel.getWidth();
            int snapThreshold = screenSize[0] / 8;
            int openPosition = screenSize[0] - screenSize[0] / 4;
            // The thresholds are mirrored for the right panel; on a 1080 px screen they are -135
            // and -810.
            int negativeSnapThreshold = 0 - snapThreshold;
            int negativeOpenPosition = 0 - openPosition;
            pollDelay = 33;
            switch (layoutMode) {
                case 1:
                    // The first two tests depend on leftPanelOpen, so the same release point opens
                    // a closed panel and closes an open one. At x 400, a closed panel moves right
                    // and an open one moves left. Released at 300 while closed on a 1080 px
                    // screen, it reaches 810 on the 7th call: 380, 460, 540, 620, 700, 780, then
                    // 860 clamped to 810.
                    if (!leftPanelOpen && currentX > snapThreshold && currentX < openPosition) {
                        if ((currentX += 80) > openPosition) {
                            currentX = openPosition;
                            slidePanel.setX(currentX);
                            pollDelay = idlePollDelay;
                            touchReleased = false;
                            leftPanelOpen = true;
                            break;
                        }
                        slidePanel.setX(currentX);
                        break;
                    }
                    // An open panel left of openPosition keeps stepping left to 0, even if it was
                    // released far past snapThreshold; from 700 it reaches 0 on the 9th call.
                    if (leftPanelOpen && currentX < openPosition) {
                        if ((currentX -= 80) < 0) {
                            currentX = 0;
                            slidePanel.setX(currentX);
                            pollDelay = idlePollDelay;
                            touchReleased = false;
                            leftPanelOpen = false;
                            break;
                        }
                        slidePanel.setX(currentX);
                        break;
                    }
                    // Reached only while the panel is closed. A release at or below snapThreshold
                    // slides back to 0, so from 100 it goes to 20 and then to 0 on the second
                    // call.
                    if (currentX <= snapThreshold) {
                        if ((currentX -= 80) < 0) {
                            currentX = 0;
                            slidePanel.setX(currentX);
                            pollDelay = idlePollDelay;
                            touchReleased = false;
                            leftPanelOpen = false;
                            break;
                        }
                        slidePanel.setX(currentX);
                        break;
                    }
                    // At or beyond openPosition, in either flag state, the panel steps back to
                    // openPosition and is marked open. From 1000 it goes to 920, then 840, and
                    // then 760 is clamped to 810.
                    if (currentX >= openPosition) {
                        if ((currentX -= 80) < openPosition) {
                            currentX = openPosition;
                            slidePanel.setX(currentX);
                            pollDelay = idlePollDelay;
                            touchReleased = false;
                            leftPanelOpen = true;
                            break;
                        }
                        slidePanel.setX(currentX);
                    }
                    break;
                case 2:
                    // Mirror of mode 1 for a right panel: x is negative, and rightPanelOpen
                    // records whether it is open.
                    if (!rightPanelOpen && currentX < negativeSnapThreshold && currentX > negativeOpenPosition) {
                        // Released at -300 while closed on a 1080 px screen, the panel reaches
                        // -810 on the 7th call: -380, -460 and so on to -780, then -860 is clamped
                        // to -810.
                        if ((currentX -= 80) < negativeOpenPosition) {
                            currentX = negativeOpenPosition;
                            slidePanel.setX(currentX);
                            pollDelay = idlePollDelay;
                            touchReleased = false;
                            rightPanelOpen = true;
                            break;
                        }
                        slidePanel.setX(currentX);
                        break;
                    }
                    if (rightPanelOpen && currentX > negativeOpenPosition) {
                        if ((currentX += 80) > 0) {
                            currentX = 0;
                            slidePanel.setX(currentX);
                            pollDelay = idlePollDelay;
                            touchReleased = false;
                            rightPanelOpen = false;
                            break;
                        }
                        slidePanel.setX(currentX);
                        break;
                    }
                    // Reached only while the right panel is closed. A release between -135 and 0
                    // slides back to 0 in steps of 80.
                    if (currentX >= negativeSnapThreshold) {
                        if ((currentX += 80) > 0) {
                            currentX = 0;
                            slidePanel.setX(currentX);
                            pollDelay = idlePollDelay;
                            touchReleased = false;
                            rightPanelOpen = false;
                            break;
                        }
                        slidePanel.setX(currentX);
                        break;
                    }
                    // At or beyond -810 on a 1080 px screen, the panel steps back to
                    // negativeOpenPosition and is marked open.
                    if (currentX <= negativeOpenPosition) {
                        if ((currentX += 80) > negativeOpenPosition) {
                            currentX = negativeOpenPosition;
                            slidePanel.setX(currentX);
                            pollDelay = idlePollDelay;
                            touchReleased = false;
                            rightPanelOpen = true;
                            break;
                        }
                        slidePanel.setX(currentX);
                    }
                    break;
                case 3:
                    // With both panels, the sign of x chooses the rules: a positive x follows the
                    // mode 1 steps and leftPanelOpen, and a negative x follows the mode 2 steps
                    // and rightPanelOpen.
                    if (currentX > 0) {
                        if (!leftPanelOpen && currentX > snapThreshold && currentX < openPosition) {
                            if ((currentX += 80) > openPosition) {
                                currentX = openPosition;
                                slidePanel.setX(currentX);
                                pollDelay = idlePollDelay;
                                touchReleased = false;
                                leftPanelOpen = true;
                                break;
                            }
                            slidePanel.setX(currentX);
                            break;
                        }
                        if (leftPanelOpen && currentX < openPosition) {
                            if ((currentX -= 80) < 0) {
                                currentX = 0;
                                slidePanel.setX(currentX);
                                pollDelay = idlePollDelay;
                                touchReleased = false;
                                leftPanelOpen = false;
                                break;
                            }
                            slidePanel.setX(currentX);
                            break;
                        }
                        if (currentX <= snapThreshold) {
                            if ((currentX -= 80) < 0) {
                                currentX = 0;
                                slidePanel.setX(currentX);
                                pollDelay = idlePollDelay;
                                touchReleased = false;
                                leftPanelOpen = false;
                                break;
                            }
                            slidePanel.setX(currentX);
                            break;
                        }
                        if (currentX >= openPosition) {
                            if ((currentX -= 80) < openPosition) {
                                currentX = openPosition;
                                slidePanel.setX(currentX);
                                pollDelay = idlePollDelay;
                                touchReleased = false;
                                leftPanelOpen = true;
                                break;
                            }
                            slidePanel.setX(currentX);
                        }
                        break;
                    }
                    if (currentX < 0) {
                        if (!rightPanelOpen && currentX < negativeSnapThreshold && currentX > negativeOpenPosition) {
                            if ((currentX -= 80) < negativeOpenPosition) {
                                currentX = negativeOpenPosition;
                                slidePanel.setX(currentX);
                                pollDelay = idlePollDelay;
                                touchReleased = false;
                                rightPanelOpen = true;
                                break;
                            }
                            slidePanel.setX(currentX);
                            break;
                        }
                        if (rightPanelOpen && currentX > negativeOpenPosition) {
                            if ((currentX += 80) > 0) {
                                currentX = 0;
                                slidePanel.setX(currentX);
                                pollDelay = idlePollDelay;
                                touchReleased = false;
                                rightPanelOpen = false;
                                break;
                            }
                            slidePanel.setX(currentX);
                            break;
                        }
                        if (currentX >= negativeSnapThreshold) {
                            if ((currentX += 80) > 0) {
                                currentX = 0;
                                slidePanel.setX(currentX);
                                pollDelay = idlePollDelay;
                                touchReleased = false;
                                rightPanelOpen = false;
                                break;
                            }
                            slidePanel.setX(currentX);
                            break;
                        }
                        if (currentX <= negativeOpenPosition) {
                            if ((currentX += 80) > negativeOpenPosition) {
                                currentX = negativeOpenPosition;
                                slidePanel.setX(currentX);
                                pollDelay = idlePollDelay;
                                touchReleased = false;
                                rightPanelOpen = true;
                                break;
                            }
                            slidePanel.setX(currentX);
                        }
                        break;
                    }
                    // At exactly 0 there is nothing to move, so both open flags and the release
                    // are cleared.
                    pollDelay = idlePollDelay;
                    touchReleased = false;
                    rightPanelOpen = false;
                    leftPanelOpen = false;
                    break;
                default:
                    break;
            }
        }
    }
}
