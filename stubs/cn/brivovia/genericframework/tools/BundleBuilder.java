// Stand-in for the maker's generic framework (cn.brivovia.genericframework): fluent Bundle building.
package cn.brivovia.genericframework.tools;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public class BundleBuilder {
    public final Bundle bundle = new Bundle();

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder putParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public BundleBuilder putParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        bundle.putParcelableArrayList(key, value);
        return this;
    }

    public BundleBuilder put(String key, String value) {
        return putString(key, value);
    }

    public BundleBuilder put(String key, int value) {
        return putInt(key, value);
    }

    public BundleBuilder put(String key, Parcelable value) {
        return putParcelable(key, value);
    }

    public Bundle build() {
        return bundle;
    }

    public Bundle create() {
        return bundle;
    }
}
