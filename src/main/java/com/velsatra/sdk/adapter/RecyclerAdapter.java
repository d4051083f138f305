/*
 * Generic RecyclerView adapter that holds a list of items, lets subclasses fill each row through
 * bindView, and offers list edits that send matching change notifications. On the first
 * onCreateViewHolder it inflates the row layout once, walks every descendant and records each view
 * id's widget kind in mViewTypes. Every ViewHolder shares that map and uses it to decide how
 * setText, setNumber, setRange and the listener helpers treat a given id. ViewHolder caches child
 * lookups by id and returns itself from most setters so calls can be chained. TextChangedListener
 * hands finished edits to changeFinish, and InputFilterMinMax drops keystrokes whose resulting
 * number leaves a range.
 */
package com.velsatra.sdk.adapter;

import app.text.StringUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.velsatra.sdk.R;
import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.sdk.util.Util;
import com.velsatra.support.HideNavBarUtil;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    public final static String TAG = "RecyclerAdapter";
    /**
     * Maps a child view id to its widget kind; stays null until the first holder is created, then
     * is built once and shared by every holder of this adapter.
     */
    public SparseArray<VIEW_TYPE> mViewTypes = null;
    /**
     * The adapter edits this list in place, so a list passed to a constructor is the same object
     * the caller holds and sees every add, remove and clear.
     */
    public List<T> mData;
    public int mLayoutRes;
    /**
     * Static, so every adapter instance shares one pair of values and each constructor that calls
     * initAdapter overwrites them; the no-argument constructor leaves them as they were.
     */
    public static float mfWidth, mfHeight;

    public RecyclerAdapter() {
    }

    /**
     * The view argument is not used; this behaves like the two-argument constructor and sets the
     * shared size fields to 0.
     */
    public RecyclerAdapter(View view, List<T> data, int layoutRes) {
        initAdapter(data, layoutRes, 0, 0);
    }

    public RecyclerAdapter(List<T> data, int layoutRes) {
        initAdapter(data, layoutRes, 0, 0);
    }

    public RecyclerAdapter(List<T> data, int layoutRes, float fWidth, float fHeight) {
        initAdapter(data, layoutRes, fWidth, fHeight);
    }

    /**
     * Depth-first walk that returns every descendant in pre-order (each child, then that child's
     * own subtree); the root itself is not included, and a non-ViewGroup yields an empty list.
     */
    private List<View> getAllChildViews(View view) {
        List<View> allchildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); ++i) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    private void initAdapter(List<T> data, int layoutRes, float fWidth, float fHeight) {
        mData = data;
        mLayoutRes = layoutRes;
        mfWidth = fWidth;
        mfHeight = fHeight;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Double-checked so the layout is inflated and scanned only once; later calls reuse the
        // map and go straight to bind.
        if (mViewTypes == null) {
            synchronized (this) {
                if (mViewTypes == null) {
                    // This instance exists only to discover widget types; bind inflates a separate
                    // view for the holder.
                    View viewInstance = LayoutInflater.from(parent.getContext()).inflate(mLayoutRes, parent, false);
                    mViewTypes = new SparseArray<>();
                    List<View> allviews = getAllChildViews(viewInstance);
                    // Order of the instanceof tests matters: Switch is a Button subclass and
                    // Button and EditText are TextView subclasses, so testing TextView first would
                    // file them all as TEXT. Views of other classes are left out and later read as
                    // NONE. Two views sharing an id keep the type of the later one.
                    for (int i = 0; i < allviews.size(); i++) {
                        if (allviews.get(i) instanceof Switch) {
                            mViewTypes.put(allviews.get(i).getId(), VIEW_TYPE.SWITCH);
                        } else if (allviews.get(i) instanceof SeekBar) {
                            mViewTypes.put(allviews.get(i).getId(), VIEW_TYPE.SEEKBAR);
                        } else if (allviews.get(i) instanceof Button) {
                            mViewTypes.put(allviews.get(i).getId(), VIEW_TYPE.BUTTON);
                        } else if (allviews.get(i) instanceof Spinner) {
                            mViewTypes.put(allviews.get(i).getId(), VIEW_TYPE.SPINNER);
                        } else if (allviews.get(i) instanceof EditText) {
                            mViewTypes.put(allviews.get(i).getId(), VIEW_TYPE.EDITTEXT);
                        } else if (allviews.get(i) instanceof TextView) {
                            mViewTypes.put(allviews.get(i).getId(), VIEW_TYPE.TEXT);
                        } else if (allviews.get(i) instanceof ImageView) {
                            mViewTypes.put(allviews.get(i).getId(), VIEW_TYPE.IMAGE);
                        }
                    }
                }
            }
        }
        return ViewHolder.bind(parent, mLayoutRes, viewType, mViewTypes);
    }

    @Override
    public void onBindViewHolder(RecyclerAdapter.ViewHolder holder, int position) {
        // Stored so handlers can read the row index later through getItemPosition; it is only
        // refreshed on bind.
        holder.mPosition = position;
        T t = getItem(position);
        // A null item (or a position past the end) skips bindView, so a recycled row keeps
        // whatever the previous item drew.
        if (t != null) {
            bindView(holder, t);
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public abstract void bindView(ViewHolder viewHolder, T item);

    public void clear() {
        if (mData != null && !mData.isEmpty()) {
            mData.clear();
        }
        // Notifies even when nothing was removed, forcing a full redraw.
        notifyDataSetChanged();
    }

    public int getSize() {
        return mData.isEmpty() ? 0 : mData.size();
    }

    /**
     * Returns true when the item must replace an existing entry rather than be appended: a null
     * item, or one that equals an element already in the list.
     */
    public boolean isCheckAdd(T t) {
        if (t == null) {
            return true;
        }
        if (!mData.isEmpty() && mData.contains(t)) {
            return true;
        }
        return false;
    }

    public void modifyData(int position, T t) {
        if (t != null && mData != null &&
                position < mData.size()) {
            mData.set(position, t);
        }
        // The payload 0 only marks a partial change; this class binds only through the
        // two-argument onBindViewHolder, which RecyclerView calls for payload binds as well, so
        // the row is fully rebound. The notify runs even when the set was skipped.
        notifyItemChanged(position, 0);
    }

    public void add(T t) {
        if (t == null) {
            return;
        }
        if (null == mData) {
            mData = new CopyOnWriteArrayList<>();
        }
        // Example: data [A, B] and add(B2) with B2.equals(B) replaces index 1 and redraws row 1;
        // add(C) appends it and inserts row 2. Null was rejected above, so the indexOf here always
        // finds a match.
        if (isCheckAdd(t)) {
            int intOfIndex = mData.indexOf(t);
            mData.set(intOfIndex, t);
            notifyItemChanged(intOfIndex, 0);
        } else {
            mData.add(t);
            notifyItemInserted(mData.size() - 1);
        }
    }

    public void addFirst(T t) {
        if (t == null) {
            return;
        }
        if (null == mData) {
            mData = new CopyOnWriteArrayList<>();
        }
        // Same merge as add, except a new item goes to index 0 and shifts existing rows down; an
        // item already present is replaced where it stands and is not moved to the front.
        if (isCheckAdd(t)) {
            int intOfIndex = mData.indexOf(t);
            mData.set(intOfIndex, t);
            notifyItemChanged(mData.indexOf(t), 0);
        } else {
            mData.add(0, t);
            notifyItemInserted(0);
        }
    }

    public void remove(int position) {
        if (mData != null) {
            // Removes by index, so an out-of-range position throws before any notification.
            mData.remove(position);
        }
        notifyItemRemoved(position);
    }

    public void remove(T t) {
        if (mData != null) {
            // Removes only the first element equal to t; since its index is not tracked, the whole
            // list is refreshed.
            mData.remove(t);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changing it directly bypasses the notifications these
     * methods send.
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces the contents of the current list rather than adopting the given one, so values
     * stays independent; a null or empty values leaves the adapter empty.
     */
    public void resetDataList(List<T> values) {
        if (null == mData) {
            mData = new CopyOnWriteArrayList<>();
        }
        if (!mData.isEmpty()) {
            mData.clear();
        }
        if (values != null && !values.isEmpty()) {
            mData.addAll(values);
        }
        notifyDataSetChanged();
    }

    public void replayDataList(List<T> values) {
        if (null == mData) {
            mData = new CopyOnWriteArrayList<>();
        }
        // An empty list takes everything in one bulk add with one full refresh; otherwise items
        // are merged one by one with the same replace-or-append rule as add.
        if (mData.isEmpty()) {
            mData.addAll(values);
            notifyDataSetChanged();
        } else {
            for (T t :
                    values) {
                // A replaced row is redrawn at its current index; an appended one is inserted.
                if (isCheckAdd(t)) {
                    int intOfIndex = mData.indexOf(t);
                    mData.set(intOfIndex, t);
                    notifyItemChanged(intOfIndex, 0);
                } else {
                    mData.add(t);
                    notifyItemInserted(mData.size() - 1);
                }
            }
        }
    }

    /**
     * Same merge as add; kept as a separate entry point.
     */
    public void replayAdd(T newValue) {
        add(newValue);
    }

    public void replayFirst(T newValue) {
        addFirst(newValue);
    }

    public T getItem(int position) {
        // Null when there is no list or the position is at or past the end.
        return mData == null ? null : position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Row holder that looks up child views by id, caches them, and applies values according to the
     * widget type recorded in the shared map.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SparseArray<VIEW_TYPE> mViewTypes = null;
        public View mItem;
        public SparseArray<View> mViews;
        public int mTypeid;
        public Context mContext;
        public int mPosition;

        public ViewHolder(Context context, View itemView, SparseArray<VIEW_TYPE> viewTypes) {
            super(itemView);
            mViewTypes = viewTypes;
            mViews = new SparseArray<>();
            // Keeps the application context so the holder does not hold on to a short-lived screen
            // context.
            mContext = context.getApplicationContext();
            // The root's tag stores the holder so bind can recover it; using setTag on the root
            // view elsewhere would break that lookup.
            itemView.setTag(this);
            mItem = itemView;
        }

        /**
         * Gives the holder an empty type map, so every id reads as NONE and the typed setters skip
         * their widget-specific branches.
         */
        public static ViewHolder bind(ViewGroup parent, int layoutRes, int viewType) {
            return bind(parent, layoutRes, viewType, new SparseArray<VIEW_TYPE>());
        }

        public static ViewHolder bind(ViewGroup parent, int layoutRes, int viewType, SparseArray<VIEW_TYPE> viewTypes) {
            // Each call inflates a new view; a holder is built whenever its root carries no tag,
            // and mTypeid is set only on that path.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            ViewHolder vh = (ViewHolder) inflate.getTag();
            if (vh == null) {
                vh = new ViewHolder(parent.getContext(), inflate, viewTypes);
                vh.mTypeid = viewType;
            }

            return vh;
        }

        public int getItemPosition() {
            return mPosition;
        }

        /**
         * Caches by id; an id that is not found stores null, so the next call misses the cache and
         * searches the tree again. The cast is unchecked, so a wrong target type fails at the
         * caller's assignment.
         */
        public <T extends View> T getView(int id) {
            View v = mViews.get(id);
            if (v == null) {
                v = mItem.findViewById(id);
                mViews.put(id, v);
            }

            return (T) v;
        }

        public ViewHolder setText(View view, String content, VIEW_TYPE viewType) {
            // Null or empty content leaves the old text in place, so a recycled row can show a
            // previous item's text unless the binder clears it another way.
            if (!TextUtils.isEmpty(content) && (view != null)) {

                switch (viewType) {
                    case TEXT:
                        ((TextView) view).setText(content);
                        break;
                    case SPINNER:
                        break;
                    case SWITCH:
                        ((Switch) view).setText(content);
                        break;
                    case BUTTON:
                        ((Button) view).setText(content);
                        break;
                    case EDITTEXT:
                        ((EditText) view).setText(content);
                        break;
                    default:
                        break;
                }
            }

            return this;
        }

        /**
         * The view's recorded type picks the cast; an id missing from the type map is NONE and
         * nothing is written.
         */
        public ViewHolder setText(int id, String content) {
            View view = getView(id);

            return setText(view, content, getViewType(id));
        }

        public ViewHolder setImageResource(int id, int imageSrc) {
            View view = getView(id);

            return setImageResource(view, imageSrc, getViewType(id));
        }

        public ViewHolder setImageResource(int id, Bitmap bitmap) {
            View view = getView(id);
            // Checks the recorded type before casting, so a non-image id is quietly ignored.
            if (getViewType(id) == VIEW_TYPE.IMAGE) {
                ((ImageView) view).setImageBitmap(bitmap);
            }
            return this;
        }

        public ViewHolder setImageResource(int id, String path) {
            View view = getView(id);
            if (getViewType(id) == VIEW_TYPE.IMAGE) {
                // Sizes the decoded bitmap to the view's current width and height, which are 0
                // until the view has been laid out.
                Bitmap bitmap = BitmapUtils.getFitSampleBitmap(path, view.getWidth(), view.getHeight());
                ((ImageView) view).setImageBitmap(bitmap);
            }
            return this;
        }

        public ViewHolder setBackgrournd(int id, int backgroundSrc) {
            View view = getView(id);
            view.setBackgroundResource(backgroundSrc);
            return this;
        }

        public ViewHolder setNumber(View view, int value, VIEW_TYPE viewType) {
            if (view == null) {
                return this;
            }
            // Each widget reads the number in its own way: a spinner selects that index, a seek
            // bar sets progress, a switch is checked for any non-zero value (2 checks it, 0 clears
            // it); TEXT and other types are ignored.
            switch (viewType) {
                case TEXT:
                    break;
                case SPINNER:
                    ((Spinner) view).setSelection(value);
                    break;
                case SEEKBAR:
                    ((SeekBar) view).setProgress(value);
                    break;
                case SWITCH:
                    ((Switch) view).setChecked(value != 0);
                    break;
                default:
                    break;
            }
            return this;
        }

        public ViewHolder setNumber(int id, int value) {
            View view = getView(id);
            return setNumber(view, value, getViewType(id));
        }

        public ViewHolder setImageResource(View view, int imageSrc, VIEW_TYPE type) {
            if (view == null) {
                return this;
            }
            // Any type other than IMAGE, NONE included, gets the resource as its background
            // instead of its image content.
            if (type != VIEW_TYPE.IMAGE) {
                view.setBackgroundResource(imageSrc);
            } else {
                ((ImageView) view).setImageResource(imageSrc);
            }
            return this;
        }

        public Drawable getDrawable(int drawable) {
            return mContext.getDrawable(drawable);
        }

        public ViewHolder setBackgroundLevId(View view, int resId) {
            if (view != null) {
                if (view.getBackground() != null) {
                    // The resId value is used as the drawable level, not as a resource id, so a
                    // level-list background shows the entry matching that level.
                    view.getBackground().setLevel(resId);
                }
            }
            return this;
        }

        public ViewHolder setEditTextInputType(View view, Object value, VIEW_TYPE viewType) {
            if (view == null) {
                return this;
            }
            switch (viewType) {
                case EDITTEXT:
                    // Integer values get signed whole-number input and Double or Float get signed
                    // decimal input; any other value type leaves the input type unchanged.
                    if (value instanceof Integer) {
                        ((EditText) view).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    } else if ((value instanceof Double) || (value instanceof Float)) {
                        ((EditText) view).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    }
                    break;
                default:
                    break;
            }
            return this;
        }

        public ViewHolder setEditTextInputType(int id, Object value) {
            View view = getView(id);
            return setEditTextInputType(view, value, getViewType(id));
        }

        public ViewHolder setBackgroundLevId(int id, int resId) {
            View view = getView(id);
            return setBackgroundLevId(view, resId);
        }

        public ViewHolder setRange(View view, String[] values, VIEW_TYPE viewType) {
            if (view == null) {
                return this;
            }
            switch (viewType) {
                case SPINNER:
                    Spinner spinnerview = (Spinner) view;
                    // Builds a fresh ArrayAdapter on each call, resetting the spinner's entries to
                    // values with the themed drop-down layout.
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, R.layout.item_custom_spinner_text, values);
                    arrayAdapter.setDropDownViewResource(Util.getSpinnerDropdownRes(SystemUtils.THEME_COLOR));
                    spinnerview.setAdapter(arrayAdapter);
                    break;
                case SEEKBAR:
                    SeekBar seekbar = (SeekBar) view;
                    // values must hold at least two numeric strings; a SeekBar counts from 0, so
                    // the bar only stores the width of the span. Example: values {"10", "50"}
                    // gives max 40, and callers add 10 to progress to get the real value.
                    int min = Integer.valueOf(values[0]);
                    int max = Integer.valueOf(values[1]);
                    int range = max - min;
                    seekbar.setMax(range);
                    break;
                case EDITTEXT:
                    ((EditText) view).setFilters(new InputFilter[]{new InputFilterMinMax(values[0], values[1])});
                    break;
                default:
                    break;
            }

            return this;
        }

        public void setHandleClickView(View subItem, int resId, VIEW_TYPE viewType) {
            // The cases fall through on purpose: TEXT gets long-click forwarding plus the touch
            // and click setup, EDITTEXT gets touch plus click, the other types get only click, and
            // SEEKBAR turns the row click off.
            switch (viewType) {
                case TEXT:
                    mItem.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (subItem != null) {
                                return subItem.performLongClick();
                            }
                            return false;
                        }
                    });
                    // falls through to the touch and click setup
                case EDITTEXT:
                    // Returns false so the touch still reaches normal click handling after the row
                    // has been made focusable and given focus.
                    mItem.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            mItem.setFocusable(true);
                            mItem.setFocusableInTouchMode(true);
                            mItem.requestFocus();
                            return false;
                        }
                    });
                    // falls through to the click setup
                case IMAGE:
                case BUTTON:
                case SPINNER:
                case SWITCH:
                case NONE:
                default:
                    mItem.setClickable(true);
                    // A default background is supplied only when the row has none, so that
                    // setBackgroundLevId below has a drawable whose level it can set.
                    if (mItem.getBackground() == null) {
                        mItem.setBackgroundResource((R.drawable.bg_item_config_lev));
                    }
                    setBackgroundLevId(mItem, resId);
                    mItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (subItem != null) {
                                subItem.performClick();
                            }
                        }
                    });
                    break;
                case SEEKBAR:
                    // A seek-bar row is not clickable and drops its background so it shows no row
                    // highlight and taps go to the bar itself.
                    mItem.setClickable(false);
                    mItem.setBackground(null);
                    break;
            }
        }

        public void setHandleClickView(int id, int resId) {
            View subItem = getView(id);
            setHandleClickView(subItem, resId, getViewType(id));
        }

        public ViewHolder setRange(int id, String[] values) {
            View view = getView(id);
            return setRange(view, values, getViewType(id));
        }

        public void setVisibility(int visibility) {
            // Assumes the item view's layout params are RecyclerView.LayoutParams; the cast throws
            // otherwise.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            itemView.setVisibility(visibility);
            // Visible restores wrap-content height and full width; any other value collapses the
            // row to 0 by 0 and marks it GONE so it takes no space in the list.
            if (visibility == View.VISIBLE) {
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                params.width = RecyclerView.LayoutParams.FILL_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            itemView.setLayoutParams(params);
        }

        public void setVisibility(int id, int visibility) {
            View view = getView(id);
            setVisibility(view, visibility);
        }

        public void setVisibility(View view, int visibility) {
            if (view != null) {
                // Skips the call when the view already has that visibility.
                if (view.getVisibility() != visibility) {
                    view.setVisibility(visibility);
                }
            }
        }

        public void viewNegate(int id) {
            View view = getView(id);
            // Toggles between VISIBLE and GONE; an INVISIBLE view counts as not visible and
            // becomes VISIBLE.
            view.setVisibility((view.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
        }

        public ViewHolder setOnItemSelectedListener(Spinner view, AdapterView.OnItemSelectedListener listener) {
            if (view != null) {
                view.setOnItemSelectedListener(listener);
                // Called after the listener is attached whenever the spinner is not null.
                HideNavBarUtil.avoidSpinnerDropdownFocus(view);
            }
            return this;
        }

        public ViewHolder setOnItemSelectedListener(int id, AdapterView.OnItemSelectedListener listener) {
            // The type check guards the Spinner cast, so ids of any other kind are ignored.
            if (getViewType(id) == VIEW_TYPE.SPINNER) {
                Spinner view = (Spinner) getView(id);
                setOnItemSelectedListener(view, listener);
            }
            return this;
        }

        public VIEW_TYPE getViewType(int id) {
            VIEW_TYPE viewType = mViewTypes.get(id);
            // Ids not recorded in the shared map read as NONE instead of null, so callers can
            // switch on the result directly.
            return viewType == null ? VIEW_TYPE.NONE : viewType;
        }

        public ViewHolder setOnClickListener(View view, View.OnClickListener listener) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
            return this;
        }

        public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
            View view = getView(id);
            return setOnClickListener(view, listener);
        }

        public ViewHolder setOnLongClickListener(View view, View.OnLongClickListener listener) {
            if (view != null) {
                view.setOnLongClickListener(listener);
            }
            return this;
        }

        public ViewHolder setOnLongClickListener(int id, View.OnLongClickListener listener) {
            View view = getView(id);
            return setOnLongClickListener(view, listener);
        }

        public ViewHolder setOnSeekBarChangeListener(View view, SeekBar.OnSeekBarChangeListener listener,
                                                     VIEW_TYPE viewType) {
            switch (viewType) {
                case SEEKBAR:
                    if (view != null) {
                        ((SeekBar) view).setOnSeekBarChangeListener(listener);
                    }
                    break;
                default:
                    break;
            }
            return this;
        }

        public ViewHolder setOnSeekBarChangeListener(int id, SeekBar.OnSeekBarChangeListener listener) {
            View view = getView(id);
            return setOnSeekBarChangeListener(view, listener, getViewType(id));
        }

        public ViewHolder setOnFocusChangedListener(int id, View.OnFocusChangeListener listener) {
            View view = getView(id);
            return setOnFocusChangedListener(view, listener, getViewType(id));
        }

        public ViewHolder setOnFocusChangedListener(View view, final View.OnFocusChangeListener listener,
                                                    VIEW_TYPE viewType) {

            // Requires both an actual EditText and the EDITTEXT type before wiring; otherwise
            // nothing is set.
            if (view instanceof EditText) {
                if (viewType.equals(VIEW_TYPE.EDITTEXT)) {
                    final EditText editText = (EditText) view;
                    editText.setOnFocusChangeListener(listener);
                    // A tap makes the field focusable again, focuses it and opens the soft
                    // keyboard through Util.
                    editText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditText editText = (EditText) v;
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            Util.showSoftInputMethod(mContext, v);
                        }
                    });
                }

            }
            return this;
        }

        public ViewHolder addTextChangedListener(int id, TextChangedListener textWatcher) {
            View view = getView(id);
            VIEW_TYPE viewType = getViewType(id);
            // Only fields recorded as EDITTEXT get the watcher; other ids are ignored.
            switch (viewType) {
                case EDITTEXT:
                    ((EditText) view).addTextChangedListener(textWatcher);
                    break;
                default:
                    break;
            }
            return this;
        }

        /**
         * Sets the tag of the child view with this id; the root view's tag stays reserved for the
         * holder itself.
         */
        public ViewHolder setTag(int id, Object o) {
            View view = getView(id);
            view.setTag(o);
            return this;
        }

        public ViewHolder setOnTouchListener(View view, View.OnTouchListener listener) {
            if (view != null) {
                view.setOnTouchListener(listener);
            }
            return this;
        }
    }

    /**
     * TextWatcher base whose constructors cast the given view to EditText and optionally set its
     * input type; subclasses only implement changeFinish.
     */
    public static abstract class TextChangedListener implements TextWatcher {
        public int max, min;
        public EditText mEdit = null;

        /**
         * Argument order is max then min; this form also switches the field to plain number input.
         * The stored bounds are kept for subclasses to read.
         */
        public TextChangedListener(View editText, int max, int min) {
            this.mEdit = (EditText) editText;
            this.mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.max = max;
            this.min = min;
        }

        /**
         * Sets whatever InputType flags the caller passes, without storing any bounds.
         */
        public TextChangedListener(View editText, int type) {
            this.mEdit = (EditText) editText;
            this.mEdit.setInputType(type);
        }

        public TextChangedListener(View editText) {
            this.mEdit = (EditText) editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Only logs the pending change; no state is kept between the three callbacks.
            StringUtil.logBuilderIntValue(new StringBuilder().append("beforeTextChanged function start s:" + s)
                    .append(",count:" + count)
                    .append(",after:"), after, TAG);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.i(TAG, "onTextChanged function start s:" + s + ",start:" + start + ",before:" + before + ",count:" + count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtil.i(TAG, "afterTextChanged function start s:" + s);
            // Each completed edit is passed on to the subclass after logging.
            changeFinish(s);
        }

        public abstract void changeFinish(Editable s);
    }

    /**
     * Range filter for number input: an edit is kept only when the text it produces parses as a
     * number inside the range.
     */
    public static class InputFilterMinMax implements InputFilter {
        public double min, max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public InputFilterMinMax(String min, String max) {
            LogUtil.i(TAG, "min:" + min + ",max:" + max);
            // Non-numeric strings throw NumberFormatException here, during setRange on an
            // EditText.
            this.min = Double.valueOf(min);
            this.max = Double.valueOf(max);
        }

        @Override
        public CharSequence filter (CharSequence source, int start, int end, Spanned dest,
        int dstart, int dend){
            try {
                String targetStr = dest.toString() + source.toString();
                LogUtil.i(TAG, "filter.targetStr:" + targetStr);
                // Returning null accepts the edit unchanged; any parse failure or a value above the
                // range falls through to return an empty string, which drops the typed characters.
                // The lower bound is taken down to 0, so the first digits of a value above a
                // minimum of 10 or more can be typed; the focus listeners check the whole range.
                if (targetStr.length() > 0 && isInRange(Math.min(0, Math.min(this.min, this.max)), Math.max(this.min, this.max), Double.valueOf(targetStr))) {
                    return null;
                }
            } catch (Exception e) {
            }
            return "";
        }

        /**
         * Inclusive check that works whichever bound comes first: isInRange(100, 0, 50) and
         * isInRange(0, 100, 50) are both true.
         */
        private boolean isInRange(double a, double b, double c) {

            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }

    }
}
