// Stand-in for the maker's generic framework (cn.brivovia.genericframework): the reply of a message.
package cn.brivovia.genericframework.basic;

import android.os.Bundle;

public abstract class IResultListener {
    public abstract void onResult(Bundle bundle);
}
