package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.Choreographer;
import android.view.ContentInfo;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inspector.PropertyMapper;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.belrotia.app.GTA;
import com.belrotia.app.MovieActivity;
import com.belrotia.vcromania2006.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.SchemeTonalSpot;
import com.google.android.material.search.SearchBar;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ClampedCornerSize;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.gson.internal.LinkedTreeMap;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;
import com.unity3d.services.ads.token.InMemoryTokenStorage;
import com.unity3d.services.core.webview.WebView;
import com.unity3d.services.core.webview.bridge.Invocation;
import com.unity3d.services.core.webview.bridge.SharedInstances;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/** Jobs 14 to 21: the helpers of package unnamed, each called as its caller calls it. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    public static class Built {
        public final String made = "by constructor";
    }

    public static class Failing {
        public Failing() {
            throw new IllegalStateException("no");
        }
    }

    public static class NoDefault {
        public String made = "by constructor";

        public NoDefault(String ignored) {}
    }

    @Test
    public void playlistListenersMoveTheMovieOnOrFinish() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MovieActivity activity = Robolectric.buildActivity(MovieActivity.class).setup().get();
        File movie = new File(activity.getFilesDir(), "movie");
        assertTrue(movie.createNewFile());
        activity.videoPaths.add(movie.getPath());
        activity.videoPaths.add(movie.getPath());
        activity.videoPaths.add(movie.getPath());
        activity.currentVideoIndex = 0;

        new MovieCompletionListener(activity).onCompletion(null);
        assertEquals(1, activity.currentVideoIndex);
        assertNotNull(activity.mediaPlayer);
        assertTrue(new MovieErrorListener(activity).onError(null, 1, 0));
        assertEquals(2, activity.currentVideoIndex);
        assertFalse(activity.isFinishing());
        new MovieCompletionListener(activity).onCompletion(null);
        assertTrue(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        new MoviePreparedListener().onPrepared(activity.mediaPlayer);
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void objectConstructorsBuildTheirKinds() throws Exception {
        Class<?>[] kinds = {LinkedTreeMap.class, LinkedHashMap.class, TreeMap.class, ConcurrentHashMap.class,
                ConcurrentSkipListMap.class, ArrayList.class, LinkedHashSet.class, TreeSet.class};
        for (int kind = 4; kind <= 11; kind++) assertSame(kinds[kind - 4], new CollectionFactory(kind).construct().getClass());
        assertSame(ArrayDeque.class, new CollectionFactory(0).construct().getClass());

        Built built = (Built) new MultiPurposeListener(Built.class.getConstructor(), 2).construct();
        assertEquals("by constructor", built.made);
        RuntimeException failure = assertThrows(RuntimeException.class, () -> new MultiPurposeListener(Failing.class.getConstructor(), 2).construct());
        assertTrue(failure.getMessage().contains("Failing()"));
        assertSame(IllegalStateException.class, failure.getCause().getClass());
        NoDefault allocated = (NoDefault) new MultiPurposeListener(NoDefault.class, 0).construct();
        assertNull(allocated.made);
    }

    @Test
    public void stringHelpersGiveTheirCommentsExamples() {
        assertEquals(11f, CollectionFactory.scaleAndOffset(3, 1, 0.5f, 10), 0f);
        assertEquals(186, CollectionFactory.hashScaled("\u0005", 1, 31));
        assertEquals("id7", CollectionFactory.appendInt(7, "id"));
        assertEquals("a1b", CollectionFactory.concatWithInt("a", 1, "b"));
        assertEquals("xnully", CollectionFactory.concatFragment("x", null, "y"));
        StringBuilder builder = new StringBuilder("s");
        assertEquals("sab", CollectionFactory.appendPair(builder, "a", "b"));
        assertEquals("sab", builder.toString());
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        String described = CollectionFactory.appendRecyclerViewLabel(recyclerView, builder);
        assertEquals("sab " + recyclerView + ", adapter:null, layout:null, context:" + recyclerView.getContext(), described);
        assertEquals(described, builder.toString());
    }

    @Test
    public void materialCallbacks() {
        CollectionFactory factory = new CollectionFactory(0);
        ClampedCornerSize clamped = (ClampedCornerSize) factory.apply(new AbsoluteCornerSize(100));
        assertEquals(20f, clamped.getCornerSize(new RectF(0, 0, 40, 40)), 0f);
        RelativeCornerSize relative = new RelativeCornerSize(0.5f);
        assertSame(relative, factory.apply(relative));
        assertEquals(0, factory.countLength(null));
        assertEquals(3, factory.countLength(new SpannableStringBuilder("abc")));

        SchemeTonalSpot scheme = new SchemeTonalSpot(Hct.fromInt(0xff3366cc), false, 0.0);
        assertTrue(new DynamicSchemeSelector(7).apply(scheme) instanceof DynamicColor);
        assertNull(new DynamicSchemeSelector(0).apply(scheme));
        assertThrows(NullPointerException.class, () -> new DynamicSchemeSelector(1).apply(scheme));
        assertThrows(NullPointerException.class, () -> new DynamicSchemeSelector(0).apply(null));
        assertTrue(new DynamicSchemeSelectorAlt(4).apply(null) instanceof DynamicColor);
        assertNull(new DynamicSchemeSelectorAlt(0).apply(scheme));
        assertThrows(NullPointerException.class, () -> new DynamicSchemeSelectorAlt(1).apply(scheme));
    }

    @Test
    public void dragHandleCommandMovesTheBottomSheet() {
        GTA activity = Robolectric.buildActivity(GTA.class).setup().get();
        shadowOf(activity.getSystemService(AccessibilityManager.class)).setEnabled(true);
        Context themed = new ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_Material3_Light);
        CoordinatorLayout root = new CoordinatorLayout(themed);
        FrameLayout sheet = new FrameLayout(themed);
        BottomSheetBehavior<FrameLayout> behavior = new BottomSheetBehavior<>();
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(400, 600);
        params.setBehavior(behavior);
        root.addView(sheet, params);
        BottomSheetDragHandleView handle = new BottomSheetDragHandleView(themed);
        sheet.addView(handle);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        MultiPurposeListener command = new MultiPurposeListener(handle, 1);

        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());
        assertTrue(command.perform(handle, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        assertTrue(command.perform(handle, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());
        behavior.setFitToContents(false);
        assertTrue(command.perform(handle, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, behavior.getState());

        handle.onAccessibilityStateChanged(false);
        assertFalse(command.perform(handle, null));
    }

    @Test
    public void unityBridgesReachTheStandIn() {
        View view = new View(RuntimeEnvironment.getApplication());
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder().build();
        AndroidWebViewContainer container = new AndroidWebViewContainer();
        assertSame(insets, new MultiPurposeListener(container, 0).onApplyWindowInsets(view, insets));
        assertSame(insets, container.insets);
        WebView webView = new WebView();
        assertSame(insets, new MultiPurposeListener(webView, 1).onApplyWindowInsets(view, insets));
        assertSame(insets, webView.insets);

        Invocation invocation = new Invocation();
        new CollectionFactory(0).invokeCallback(invocation);
        assertTrue(SharedInstances.callbacks.contains(invocation));
        new CollectionFactory(0).onReady("token");
        assertEquals("token", InMemoryTokenStorage.token);
    }

    @Test
    public void menuHostObserversAddAndRemoveTheProvider() {
        int[] invalidated = {0};
        List<String> created = new ArrayList<>();
        MenuHostHelper helper = new MenuHostHelper(() -> invalidated[0]++);
        MenuProvider provider = new MenuProvider() {
            @Override public void onCreateMenu(android.view.Menu menu, android.view.MenuInflater inflater) { created.add("menu"); }
            @Override public boolean onMenuItemSelected(android.view.MenuItem item) { return false; }
        };
        MenuHostLifecycleObserver observer = new MenuHostLifecycleObserver(helper, Lifecycle.State.STARTED, provider);

        observer.onStateChanged(null, Lifecycle.Event.ON_START);
        assertEquals(1, invalidated[0]);
        helper.onCreateMenu(null, null);
        assertEquals(1, created.size());
        observer.onStateChanged(null, Lifecycle.Event.ON_RESUME);
        observer.onStateChanged(null, Lifecycle.Event.ON_STOP);
        assertEquals(2, invalidated[0]);
        helper.onCreateMenu(null, null);
        assertEquals(1, created.size());
        observer.onStateChanged(null, Lifecycle.Event.ON_START);
        helper.onCreateMenu(null, null);
        assertEquals(2, created.size());
        observer.onStateChanged(null, Lifecycle.Event.ON_DESTROY);
        assertEquals(4, invalidated[0]);
        helper.onCreateMenu(null, null);
        assertEquals(2, created.size());

        helper.addMenuProvider(provider);
        MenuHostDestroyObserver destroyObserver = new MenuHostDestroyObserver(helper, provider);
        destroyObserver.onStateChanged(null, Lifecycle.Event.ON_STOP);
        helper.onCreateMenu(null, null);
        assertEquals(3, created.size());
        destroyObserver.onStateChanged(null, Lifecycle.Event.ON_DESTROY);
        helper.onCreateMenu(null, null);
        assertEquals(3, created.size());
    }

    @Test
    public void profileInstallRunsOnABackgroundThreadForKindZero() throws Exception {
        Map<Integer, Thread> threads = new HashMap<>();
        for (int kind = 0; kind <= 1; kind++) {
            int recorded = kind;
            Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
                @Override public Context getApplicationContext() {
                    threads.put(recorded, Thread.currentThread());
                    return super.getApplicationContext();
                }
            };
            new ProfileInstallRunnable(context, kind).run();
        }
        for (int wait = 0; wait < 500 && !threads.containsKey(0); wait++) Thread.sleep(10);
        assertSame(Thread.currentThread(), threads.get(1));
        assertNotNull(threads.get(0));
        assertNotSame(Thread.currentThread(), threads.get(0));
    }

    @Test
    public void platformHelpersReachThePlatform() {
        Map<String, Integer> mapped = new HashMap<>();
        // Each property gets the next id, as the inspector's mapper gives them.
        PropertyMapper mapper = (PropertyMapper) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {PropertyMapper.class},
                (proxy, method, args) -> mapped.computeIfAbsent(args[0] + "" + args[1], key -> mapped.size() + 100));
        assertEquals(100, ViewPropertyMappers.mapAutoSizeMinTextSize(mapper));
        assertEquals(101, ViewPropertyMappers.mapBackgroundTint(mapper));
        assertEquals(102, ViewPropertyMappers.mapAutoSizeTextType(mapper, value -> "none"));
        assertEquals(100, (int) mapped.get("autoSizeMinTextSize" + R.attr.autoSizeMinTextSize));
        assertEquals(101, (int) mapped.get("backgroundTint" + R.attr.backgroundTint));
        assertEquals(102, (int) mapped.get("autoSizeTextType" + R.attr.autoSizeTextType));

        ContentInfo.Builder content = ContentInfoHelper.newContentInfoBuilder(ClipData.newPlainText("label", "text"), ContentInfo.SOURCE_CLIPBOARD);
        ContentInfoHelper.setContentFlags(content, ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT);
        ContentInfoHelper.setContentLinkUri(content, Uri.parse("https://example.org/"));
        ContentInfo info = content.build();
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.getFlags());
        assertEquals(Uri.parse("https://example.org/"), info.getLinkUri());

        android.util.CloseGuard guard = AndroidApiHelper.newCloseGuard();
        AndroidApiHelper.openCloseGuard(guard);
        guard.close();
        assertEquals(0, PlatformApiHelper.newPackageInfoFlags().getValue());
        assertEquals(3, PlatformApiHelper.getHourCycle24Ordinal());

        SearchBar bar = new SearchBar(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_Material3_Light));
        AdServicesHelper.setHandwritingOffsets(bar, 4f, 6f);
        assertEquals(4f, bar.getHandwritingBoundsOffsetLeft(), 0f);
        assertEquals(6f, bar.getHandwritingBoundsOffsetRight(), 0f);

        boolean[] ran = {false};
        Choreographer.getInstance().postFrameCallback(new FrameCallbackRunner(() -> ran[0] = true));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(ran[0]);
    }
}
