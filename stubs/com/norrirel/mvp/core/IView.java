// Stand-in for the norrirel MVP kit's view (com.norrirel.mvp.core.IView): a page a presenter drives.
package com.norrirel.mvp.core;

public interface IView {
}
