/*
 * Rebuilds SearchQuery objects from an Android Parcel through SearchQuery's Parcel constructor,
 * and creates typed SearchQuery arrays for the parcel framework.
 */
package com.quatenia.data;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchQueryCreator implements Parcelable.Creator
{
    public SearchQueryCreator() {
    }

    public SearchQuery readSearchQuery(Parcel in) {
        return new SearchQuery(in);
    }

    public SearchQuery[] newSearchQueryArray(int size) {
        return new SearchQuery[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readSearchQuery(in);
    }

    @Override
    public Object[] newArray(int size) {
        // Returns a SearchQuery[] with null slots, not a plain Object[].
        return newSearchQueryArray(size);
    }
}
