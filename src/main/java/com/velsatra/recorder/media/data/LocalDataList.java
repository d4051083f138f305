/*
 * Holds media entries in two views: an ordered list guarded by synchronizing on the list object,
 * and a ConcurrentHashMap from content URI to entry for fast lookup. Each add, set and remove
 * updates the list under that lock and then the map outside it, so a reader between the two steps
 * can see them differ. Calls by position go through the list, calls by URI through the map, and
 * indexOf uses the map as a quick membership test before scanning the list.
 */
package com.velsatra.recorder.media.data;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalDataList {

    public List<LocalData> mList = null;
    public Map<Uri, LocalData> mUriMap = null;

    /**
     * Returns the live list, not a copy; the lock covers only reading the field, so callers
     * iterating it get no locking from here.
     */
    public List<LocalData> getmList() {
        synchronized (mList) {
            return mList;
        }
    }

    public Map<Uri, LocalData> getmUriMap() {
        return mUriMap;
    }

    /**
     * Lets ArrayList.indexOf match by content URI: indexOf calls the wrapper's equals on each
     * element, which is true for any LocalData whose getContentUri equals mUri.
     */
    public static class UriWrapper {
        public final Uri mUri;

        public UriWrapper(Uri uri) {
            mUri = uri;
        }

        @Override
        public boolean equals(Object object) {
            return (object instanceof LocalData)
                    && mUri.equals(((LocalData) object).getContentUri());
        }
    }

    public LocalDataList() {
        mList = new ArrayList<LocalData>();
        mUriMap = new ConcurrentHashMap<Uri, LocalData >();
    }

    // Insert with the order specified by the implementation of Comparable<T>.
    public static <T extends Comparable<T>> int addInOrder(List<T> list, T t) {
        // The list must already be sorted. A miss returns -(insertionPoint)-1, which -index-1
        // undoes; e.g. 4 in [1,3,5] gives -3 and index 2. A hit inserts just after the matched
        // element, e.g. 3 goes to index 2.
        int index = Collections.binarySearch(list, t);
        if (index < 0) {
            index = -index - 1;
        } else {
            index++;
        }
        list.add(index, t);
        return index;
    }

    private LocalData removeList(int index) {
        synchronized (mList) {
            return mList.remove(index);
        }
    }

    private void removeList(LocalData object) {
        synchronized (mList) {
            mList.remove(object);
        }
    }

    public void add(LocalData object) {
        synchronized (mList) {
            mList.add(object);
        }
        mUriMap.put(object.getContentUri(), object);
    }

    public void add(int index, LocalData object) {
        synchronized (mList) {
            mList.add(index, object);
        }
        mUriMap.put(object.getContentUri(), object);
    }


    public void set(int index, LocalData object) {
        synchronized (mList) {
            mList.set(index, object);
        }
        mUriMap.put(object.getContentUri(), object);
    }


    public void sort(Comparator<LocalData> comparetor) {
        synchronized (mList) {
            // Sorts a copy and writes it back under the lock, so readers that synchronize on mList
            // never see a half-sorted list; the map needs no change because membership is
            // unchanged.
            ArrayList<LocalData> temp =
                    new ArrayList<LocalData>((Collection<? extends LocalData>) Arrays.asList(mList.toArray(new LocalData[0])));
            Collections.sort((List<LocalData>) temp, comparetor);
            mList.clear();
            mList.addAll((Collection<? extends LocalData>) temp);
        }
    }

    public void clearLocalData() {
        synchronized (mList) {
            if (mList != null && !mList.isEmpty()) {
                mList.clear();
            }
        }
        if (mUriMap != null && !mUriMap.isEmpty()) {
            mUriMap.clear();
        }
    }


    public LocalData get(int index) {
        synchronized (mList) {
            return mList.get(index);
        }
    }

    public LocalData get(Uri uri) {
        return mUriMap.get(uri);
    }

    /**
     * An invalid index throws from ArrayList.remove before the map is touched.
     */
    public LocalData remove(int index) {
        LocalData data = removeList(index);
        mUriMap.remove(data.getContentUri());
        return data;
    }

    /**
     * Returns null and changes nothing when the URI is not in the map.
     */
    public LocalData remove(Uri uri) {
        LocalData object = get(uri);
        if (object != null) {
            removeList(object);
            mUriMap.remove(object.getContentUri());
        }

        return object;
    }

    public int size() {
        synchronized (mList) {
            return mList.size();
        }
    }

    public int indexOf(Uri uri) {
        // The map check skips the linear scan for unknown URIs; a known one is found through
        // UriWrapper equality, giving its first matching position.
        if (mUriMap.containsKey(uri)) {
            synchronized (mList) {
                return mList.indexOf(new UriWrapper(uri));
            }
        }

        return -1;
    }

    // Locking only checks that the entry is media data; it keeps no lock state.
    public void lock(int index) {
        LocalData object = get(index);
        if (object != null) {
            LocalMediaData mediaData = (LocalMediaData) object;
        }
    }

    public void unlock(int index) {
        LocalData object = get(index);
        if (object != null) {
            LocalMediaData mediaData = (LocalMediaData) object;
        }
    }

    /**
     * A URI not in the map does nothing; an entry that is not LocalMediaData makes the cast throw
     * ClassCastException.
     */
    public void lock(Uri uri) {
        LocalData object = mUriMap.get(uri);
        if (object != null) {
            LocalMediaData mediaData = (LocalMediaData) object;
        }
    }

    public void unlock(Uri uri) {
        LocalData object = mUriMap.get(uri);
        if (object != null) {
            LocalMediaData mediaData = (LocalMediaData) object;
        }
    }

}
