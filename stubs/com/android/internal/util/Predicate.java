// Stand-in for Android's hidden com.android.internal.util.Predicate, removed in API 30 and still
// called by ACRA 4.9.2: without it ACRA.init fails on newer Android.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
