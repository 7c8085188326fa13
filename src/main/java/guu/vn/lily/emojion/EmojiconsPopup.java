package guu.vn.lily.emojion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji keyboard: a PopupWindow laid over the soft keyboard's place at the bottom of the
 * screen, with two pages (recently used emojis, and the People faces) and a bottom row of a tab
 * for each page and a backspace key. Picked emojis go to onEmojiconClickedListener and are
 * remembered in EmojiconRecentsManager. After setSizeForSoftKeyboard it follows the soft
 * keyboard: it takes the keyboard's height and reports it opening and closing.
 */
public class EmojiconsPopup extends PopupWindow implements ViewPager.OnPageChangeListener, EmojiconRecents {

    private static final int PAGE_RECENTS = 0;
    private static final int PAGE_PEOPLE = 1;
    /**
     * How long showAtBottomPending waits for the soft keyboard before showing at the default
     * height.
     */
    private static final long PENDING_TIMEOUT = 400L;

    public EmojiconGridView.OnEmojiconClickedListener onEmojiconClickedListener;
    private OnEmojiconBackspaceClickedListener onEmojiconBackspaceClickedListener;
    private OnSoftKeyboardOpenCloseListener onSoftKeyboardOpenCloseListener;

    private final View rootView;
    private final Context mContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager emojisPager;
    private final TextView[] tabs = new TextView[2];
    private EmojiconRecentsGridView recentsGrid;
    private int keyBoardHeight;
    private boolean isOpened;
    private boolean pendingOpen;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private int iconPressedColor = 0xFF495C66;
    private int tabsColor = 0xFFDCE1E2;
    private int backgroundColor = 0xFFE6EBEF;

    private final Runnable pendingTimeout = new Runnable() {
        @Override
        public void run() {
            if (pendingOpen) {
                pendingOpen = false;
                showAtBottom();
            }
        }
    };

    /**
     * @param rootView the root view of the window the popup shows in (it gives the window and
     *                 tells when the soft keyboard opens)
     */
    public EmojiconsPopup(View rootView, Context context) {
        this(rootView, context, null, null, null);
    }

    /**
     * @param tag colour of the selected tab's sign (as for Color.parseColor, e.g. "#495C66")
     * @param rec colour of the tab row
     * @param del colour behind the emoji pages
     *            Null or unparsable colours keep the defaults.
     */
    public EmojiconsPopup(View rootView, Context context, String tag, String rec, String del) {
        super(context);
        this.rootView = rootView;
        this.mContext = context;
        iconPressedColor = parseColor(tag, iconPressedColor);
        tabsColor = parseColor(rec, tabsColor);
        backgroundColor = parseColor(del, backgroundColor);
        setContentView(createCustomView());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        keyBoardHeight = dp(250);
        setSize(LinearLayout.LayoutParams.MATCH_PARENT, keyBoardHeight);
    }

    private static int parseColor(String value, int fallback) {
        if (TextUtils.isEmpty(value)) return fallback;
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener listener) {
        this.onEmojiconClickedListener = listener;
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        this.onEmojiconBackspaceClickedListener = listener;
    }

    public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
        this.onSoftKeyboardOpenCloseListener = listener;
    }

    /**
     * True while the soft keyboard is seen open.
     */
    public boolean isKeyBoardOpen() {
        return isOpened;
    }

    /**
     * Shows the popup at the bottom of the root view's window, over the keyboard. Does nothing
     * while the root view has no window.
     */
    public void showAtBottom() {
        handler.removeCallbacks(pendingTimeout);
        pendingOpen = false;
        if (rootView.getWindowToken() == null || isShowing()) return;
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the popup as soon as the soft keyboard is open (at once if it already is). If the
     * keyboard does not open in a moment, it shows anyway at the last known height.
     */
    public void showAtBottomPending() {
        if (isKeyBoardOpen()) {
            showAtBottom();
        } else {
            pendingOpen = true;
            handler.removeCallbacks(pendingTimeout);
            handler.postDelayed(pendingTimeout, PENDING_TIMEOUT);
        }
    }

    @Override
    public void dismiss() {
        pendingOpen = false;
        handler.removeCallbacks(pendingTimeout);
        if (emojisPager != null) {
            EmojiconRecentsManager.getInstance(mContext).setRecentPage(emojisPager.getCurrentItem());
        }
        super.dismiss();
    }

    /**
     * Watches the root view's layout to learn when the soft keyboard opens or closes and how tall
     * it is; the popup then takes that height. Calling it again replaces the earlier watcher.
     */
    public void setSizeForSoftKeyboard() {
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        if (layoutListener != null && observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > dp(100)) {
                    keyBoardHeight = heightDifference;
                    setSize(LinearLayout.LayoutParams.MATCH_PARENT, keyBoardHeight);
                    if (isShowing()) update(LinearLayout.LayoutParams.MATCH_PARENT, keyBoardHeight);
                    if (!isOpened) {
                        isOpened = true;
                        if (onSoftKeyboardOpenCloseListener != null) {
                            onSoftKeyboardOpenCloseListener.onKeyboardOpen(keyBoardHeight);
                        }
                    }
                    if (pendingOpen) {
                        showAtBottom();
                    }
                } else if (isOpened) {
                    // Only a keyboard seen open can close.
                    isOpened = false;
                    if (onSoftKeyboardOpenCloseListener != null) {
                        onSoftKeyboardOpenCloseListener.onKeyboardClose();
                    }
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Sets the popup's width and height (pixels or a LayoutParams constant).
     */
    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /**
     * Shows the page of this index (0 recents, 1 people).
     */
    public void selectPage(int page) {
        if (emojisPager != null) emojisPager.setCurrentItem(page, false);
        updateTabs(page);
    }

    public int getCurrentPage() {
        return emojisPager == null ? 0 : emojisPager.getCurrentItem();
    }

    @Override
    public void addRecentEmoji(Context context, Emojicon emojicon) {
        recentsGrid.addRecentEmoji(context, emojicon);
    }

    private View createCustomView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);

        recentsGrid = new EmojiconRecentsGridView(mContext, null, null, this);
        EmojiconGridView peopleGrid = new EmojiconGridView(mContext, People.DATA, this, this);
        final List<View> pages = new ArrayList<>();
        pages.add(recentsGrid.rootView);
        pages.add(peopleGrid.rootView);

        emojisPager = new ViewPager(mContext);
        emojisPager.setId(View.generateViewId());
        emojisPager.setAdapter(new EmojisPagerAdapter(pages));
        emojisPager.addOnPageChangeListener(this);
        root.addView(emojisPager, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout tabRow = new LinearLayout(mContext);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        tabRow.setBackgroundColor(tabsColor);
        root.addView(tabRow, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(44)));

        // Recents: a clock; People: the first face, which EmojiconTextView draws as its image.
        tabs[PAGE_RECENTS] = new TextView(mContext);
        tabs[PAGE_RECENTS].setText(Emojicon.newString(0x1F558));
        tabs[PAGE_PEOPLE] = new EmojiconTextView(mContext);
        tabs[PAGE_PEOPLE].setText(People.DATA[0].getEmoji());
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            TextView tab = tabs[i];
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tab.setContentDescription(i == PAGE_RECENTS ? "recents" : "people");
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emojisPager.setCurrentItem(page);
                }
            });
            tabRow.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }

        TextView backspace = new TextView(mContext);
        backspace.setText("\u232B");
        backspace.setGravity(Gravity.CENTER);
        backspace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        backspace.setTextColor(iconPressedColor);
        backspace.setContentDescription("backspace");
        View.OnClickListener backspaceClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEmojiconBackspaceClickedListener != null) {
                    onEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v);
                }
            }
        };
        // A touch deletes at once and keeps deleting while held; the click listener serves
        // performClick (accessibility, keyboard navigation).
        backspace.setOnClickListener(backspaceClick);
        backspace.setOnTouchListener(new RepeatListener(400, 50, backspaceClick));
        tabRow.addView(backspace, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));

        // Open on the page used last, or on the faces while nothing was used yet.
        EmojiconRecentsManager recents = EmojiconRecentsManager.getInstance(mContext);
        int page = recents.isEmpty() ? PAGE_PEOPLE : recents.getRecentPage();
        if (page != PAGE_RECENTS && page != PAGE_PEOPLE) page = PAGE_PEOPLE;
        emojisPager.setCurrentItem(page, false);
        updateTabs(page);
        return root;
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = tabs[i];
            if (tab == null) continue;
            tab.setSelected(i == selected);
            tab.setTextColor(i == selected ? iconPressedColor : (iconPressedColor & 0x00FFFFFF) | 0x66000000);
            tab.setAlpha(i == selected ? 1f : 0.5f);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateTabs(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    private static class EmojisPagerAdapter extends PagerAdapter {
        private final List<View> views;

        EmojisPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = views.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object key) {
            return key == view;
        }
    }

    /**
     * Calls the click listener once on touch down and then again and again while the finger stays
     * down: first after initialInterval ms, then every normalInterval ms.
     */
    private static class RepeatListener implements View.OnTouchListener {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final long initialInterval;
        private final long normalInterval;
        private final View.OnClickListener clickListener;
        private View downView;

        private final Runnable handlerRunnable = new Runnable() {
            @Override
            public void run() {
                if (downView == null) return;
                handler.postDelayed(this, normalInterval);
                clickListener.onClick(downView);
            }
        };

        RepeatListener(long initialInterval, long normalInterval, View.OnClickListener clickListener) {
            this.initialInterval = initialInterval;
            this.normalInterval = normalInterval;
            this.clickListener = clickListener;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downView = view;
                    handler.removeCallbacks(handlerRunnable);
                    handler.postDelayed(handlerRunnable, initialInterval);
                    view.setPressed(true);
                    clickListener.onClick(view);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    handler.removeCallbacks(handlerRunnable);
                    if (downView != null) downView.setPressed(false);
                    downView = null;
                    return true;
                default:
                    return false;
            }
        }
    }

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    public interface OnSoftKeyboardOpenCloseListener {
        void onKeyboardOpen(int keyBoardHeight);

        void onKeyboardClose();
    }
}
