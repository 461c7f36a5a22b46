/*
 * Wraps Android accessibility actions in a class whose only field, c, holds a platform
 * AccessibilityNodeInfo.AccessibilityAction or null. Numeric ids go through the int constructor,
 * which builds a platform action only on API 21 and later. Named platform actions are chosen by
 * SDK level and passed to the Object constructor. Instances a and b are kept as public constants,
 * and the static block builds one instance for each remaining id or named action.
 */
package android.support.v4.g.a;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

public final class b {
    public static final b a = new b(1, null);
    public static final b b = new b(2, null);
    /**
     * Null whenever the running platform is older than the wrapped action's API level.
     */
    final Object c;

    static {
        Object obj;
        // Ids double at each step, from 4 up to 2097152, so each one is a single bit.
        new b(4, null);
        new b(8, null);
        new b(16, null);
        new b(32, null);
        new b(64, null);
        new b(128, null);
        new b(256, null);
        new b(512, null);
        new b(1024, null);
        new b(2048, null);
        new b(4096, null);
        new b(8192, null);
        new b(16384, null);
        new b(32768, null);
        new b(65536, null);
        new b(131072, null);
        new b(262144, null);
        new b(524288, null);
        new b(1048576, null);
        new b(2097152, null);
        // Each named action below exists only from the API level in its test; older platforms get
        // an instance wrapping null.
        new b(23 <= Build.VERSION.SDK_INT ? AccessibilityAction.ACTION_SHOW_ON_SCREEN : (AccessibilityAction) null);
        new b(23 <= Build.VERSION.SDK_INT ? AccessibilityAction.ACTION_SCROLL_TO_POSITION : (AccessibilityAction) null);
        new b(23 <= Build.VERSION.SDK_INT ? AccessibilityAction.ACTION_SCROLL_UP : (AccessibilityAction) null);
        new b(23 <= Build.VERSION.SDK_INT ? AccessibilityAction.ACTION_SCROLL_LEFT : (AccessibilityAction) null);
        new b(23 <= Build.VERSION.SDK_INT ? AccessibilityAction.ACTION_SCROLL_DOWN : (AccessibilityAction) null);
        new b(23 <= Build.VERSION.SDK_INT ? AccessibilityAction.ACTION_SCROLL_RIGHT : (AccessibilityAction) null);
        new b(23 <= Build.VERSION.SDK_INT ? AccessibilityAction.ACTION_CONTEXT_CLICK : (AccessibilityAction) null);
        new b(24 <= Build.VERSION.SDK_INT ? AccessibilityAction.ACTION_SET_PROGRESS : (AccessibilityAction) null);
        new b(26 <= Build.VERSION.SDK_INT ? AccessibilityAction.ACTION_MOVE_WINDOW : (AccessibilityAction) null);
        new b(28 <= Build.VERSION.SDK_INT ? AccessibilityAction.ACTION_SHOW_TOOLTIP : (AccessibilityAction) null);
        if (28 <= Build.VERSION.SDK_INT) {
            obj = AccessibilityAction.ACTION_HIDE_TOOLTIP;
        } else {
            obj = null;
        }
        new b((AccessibilityAction) obj);
    }

    private b(int i, CharSequence charSequence) {
        // The platform action gets the id and a null label; below API 21 nothing is built and c is
        // null.
        this(Build.VERSION.SDK_INT >= 21 ? new AccessibilityNodeInfo.AccessibilityAction(i, null) : null);
    }

    private b(Object obj) {
        this.c = obj;
    }
}
