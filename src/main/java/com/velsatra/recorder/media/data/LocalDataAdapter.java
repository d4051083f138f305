/*
 * Operations a media data source offers: access and edits by position, lookup by content URI, undo
 * of the last removal, adding newly captured photos and videos, and starting a background load.
 */
package com.velsatra.recorder.media.data;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public interface LocalDataAdapter {
    public int getTotalNumber();
    public LocalData getLocalData(int i);
    public void insertData(LocalData data);
    public void removeData(Context context, int pos);
    public int findDataByContentUri(Uri uri);
    public void updateData(int pos, LocalData data);
    public void flush();
    public boolean undoDataRemoval();
    public void addNewPhoto(ContentResolver cr, Uri uri);
    public void addNewVideo(ContentResolver resolver, Uri uri);
    public void requestLoad(ContentResolver cr, String sel, long orderId, String folder);
}
