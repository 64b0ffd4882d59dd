/*
 * Maps raw resource ids to SvgIcon drawers. createIcon builds a fresh instance for each of seven
 * known ids. getCachedIcon keeps one instance per id in a SparseArray and builds it through
 * createIcon on first request.
 */
package com.ct.rantu.download.ui.svg;

import android.util.SparseArray;

import com.ct.rantu.R;
import com.ct.rantu.download.icons.ChevronDownIcon;
import com.ct.rantu.download.icons.CloseIcon;
import com.ct.rantu.download.icons.DeleteIcon;
import com.ct.rantu.download.icons.DropdownIcon;
import com.ct.rantu.download.icons.ExpandIcon;
import com.ct.rantu.download.icons.GridIcon;
import com.ct.rantu.download.icons.WifiIcon;
import com.ct.rantu.libraries.svg.SvgIcon;
import com.ct.rantu.libraries.svg.SvgIconProvider;

public class IconFactory implements SvgIconProvider {
    /**
     * Filled only by getCachedIcon; no entry is ever removed.
     */
    private final SparseArray<SvgIcon> iconCache = new SparseArray<>();

    @Override
    public SvgIcon createIcon(int iconId) {
        SvgIcon icon;
        switch (iconId) {
            case R.raw.downloadpage_icon_delete:
                icon = new CloseIcon();
                break;
            case R.raw.download_temp:
                icon = new GridIcon();
                break;
            case R.raw.r2_arrow_down:
                icon = new ChevronDownIcon();
                break;
            case R.raw.downloadpage_icon_wifi:
                icon = new WifiIcon();
                break;
            case R.raw.downloadpage_icon_open_list:
                icon = new ExpandIcon();
                break;
            case R.raw.downloadpage_icon_uninstall:
                icon = new DeleteIcon();
                break;
            case R.raw.downloadpage_icon_open_intro:
                icon = new DropdownIcon();
                break;
            // Any other id yields null.
            default:
                icon = null;
                break;
        }
        return icon;
    }

    @Override
    public SvgIcon getCachedIcon(int iconId) {
        SvgIcon icon;
        // indexOfKey is tested instead of a null check on get, so a null result for an unknown id
        // is cached too; later requests for that id return null without calling createIcon again.
        if (iconCache.indexOfKey(iconId) >= 0) {
            icon = iconCache.get(iconId);
        } else {
            iconCache.put(iconId, createIcon(iconId));
            icon = iconCache.get(iconId);
        }
        return icon;
    }
}
